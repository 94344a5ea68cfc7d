/*
 * Touch feedback that delegates entirely to BackTouchListener.press, so the close button darkens
 * while held and its click still fires.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.MotionEvent;
import android.view.View;

/**
 * BrowserDialog 关闭按钮的按下效果。
 */
final class CloseTouchListener implements View.OnTouchListener {
	final BrowserDialog dialog;

	CloseTouchListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return BackTouchListener.press(view, event);
	}
}
