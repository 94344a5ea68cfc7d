/*
 * Displays any given text in the standard panel with a single close button.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a text with a close button.
 */
public class ShowInfoDialog extends BaseDialog {

	public ShowInfoDialog(Context context, String text) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = newPanel();
		TextView textView = addText(panel, text, 16);
		// Capped at twelve lines; the scrolling movement method lets longer text scroll inside the
		// view instead of growing the dialog.
		textView.setMaxLines(12);
		textView.setMovementMethod(new ScrollingMovementMethod());
		addButton(addRow(panel), "关闭", new CloseClickListener(this));
		setContentView(panel);
	}
}
