package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.MotionEvent;
import android.view.View;

/**
 * BrowserDialog 返回按钮的按下效果。
 */
final class BackTouchListener2 implements View.OnTouchListener {
	final BrowserDialog dialog;

	BackTouchListener2(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return BackTouchListener.press(view, event);
	}
}
