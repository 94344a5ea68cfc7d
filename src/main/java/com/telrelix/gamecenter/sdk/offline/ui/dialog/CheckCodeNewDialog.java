/*
 * Modal code-entry dialog built with BaseDialog's panel helpers. A single click handler tells OK
 * from Cancel by comparing the clicked view with the stored okButton.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * Asks for a verification code; OK reports (1, code), Cancel reports (0, "").
 */
public class CheckCodeNewDialog extends BaseDialog implements View.OnClickListener {

	private final CheckCodeListener listener;
	private final EditText codeEdit;
	private final Button okButton;

	public CheckCodeNewDialog(Context context, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Dialog);
		// This must come before setContentView. BaseDialog sets no content, so calling it here
		// after super() is allowed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside taps cannot close the dialog, so the listener hears a result
		// only through OK or Cancel.
		setCancelable(false);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, "请输入验证码", 18);
		codeEdit = new EditText(context);
		codeEdit.setSingleLine(true);
		panel.addView(codeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout row = addRow(panel);
		okButton = addButton(row, "确定", this);
		addButton(row, "取消", this);
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		// Empty or whitespace-only input on OK keeps the dialog open with an error. Cancel skips
		// this check.
		if (v == okButton && code.length() == 0) {
			codeEdit.setError("验证码不能为空");
			return;
		}
		// The dialog is dismissed before the listener runs, for both buttons.
		dismiss();
		if (listener != null) {
			if (v == okButton) {
				listener.onResult(1, code);
			} else {
				listener.onResult(0, "");
			}
		}
	}
}
