package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * Generic message: type 0 shows only an OK button, any other type asks with OK and Cancel. The
 * choice goes to the listener (1 = OK, 0 = Cancel).
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {

	private final CheckCodeListener listener;
	private final Button okButton;

	public MessageDialog(Context context, int type, String text, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the listener always gets 1 or 0 from a button press.
		setCancelable(false);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, text, 16);
		LinearLayout row = addRow(panel);
		okButton = addButton(row, "确定", this);
		// With type 0 only OK exists, so that listener can only receive 1.
		if (type != 0) {
			addButton(row, "取消", this);
		}
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onResult(v == okButton ? 1 : 0, "");
		}
	}
}
