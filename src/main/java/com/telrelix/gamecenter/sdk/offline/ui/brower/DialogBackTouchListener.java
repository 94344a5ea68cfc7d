/*
 * Touch feedback that delegates entirely to BackTouchListener.press, so the dialog's back button
 * darkens while held and its click still fires.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.MotionEvent;
import android.view.View;

/**
 * BrowserDialog 返回按钮的按下效果。
 */
final class DialogBackTouchListener implements View.OnTouchListener {
	final BrowserDialog dialog;

	DialogBackTouchListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return BackTouchListener.press(view, event);
	}
}
