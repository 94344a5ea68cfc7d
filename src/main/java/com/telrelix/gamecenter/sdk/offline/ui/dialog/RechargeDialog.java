/*
 * Asks whether to go to recharge and reports the answer through a CheckCodeListener, dismissing
 * itself before the callback.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * Recharge confirmation; the player's choice goes to the listener (1 = recharge, 0 = cancel).
 */
public class RechargeDialog extends BaseDialog implements View.OnClickListener {

	private final CheckCodeListener listener;
	private final Button okButton;

	public RechargeDialog(Context context, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key cannot close it without the listener getting a choice.
		setCancelable(false);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, "是否前往充值？", 16);
		LinearLayout row = addRow(panel);
		okButton = addButton(row, "充值", this);
		addButton(row, "取消", this);
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// Buttons are told apart by identity: any view other than okButton, here only the
			// cancel button, reports 0.
			listener.onResult(v == okButton ? 1 : 0, "");
		}
	}
}
