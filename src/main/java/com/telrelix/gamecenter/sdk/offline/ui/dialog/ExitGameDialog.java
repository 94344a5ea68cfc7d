/*
 * Exit confirmation built from BaseDialog helpers. Unlike the code dialogs, it stays cancelable,
 * so the back key or an outside tap closes it with no callback.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.listener.OnExitGameListener;

/**
 * Asks before leaving the game. Confirming tells the listener, or finishes the game's activity
 * when no listener was given; cancelling only closes.
 */
public class ExitGameDialog extends BaseDialog implements View.OnClickListener {

	private final OnExitGameListener listener;
	private final Button okButton;

	public ExitGameDialog(Context context, OnExitGameListener listener) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, "确定要退出游戏吗？", 18);
		LinearLayout row = addRow(panel);
		okButton = addButton(row, "退出", this);
		addButton(row, "取消", this);
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss the dialog first, before any exit action.
		dismiss();
		if (v != okButton) {
			return;
		}
		// A listener, if given, takes over entirely. Without one, the activity is finished only if
		// the context is an Activity; otherwise nothing further happens.
		if (listener != null) {
			listener.onExitGame();
		} else if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
