/*
 * Pressed-state feedback for the browser's image buttons. The static press helper is also called
 * by the close, dialog-back and refresh touch listeners.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * BrowserActivity 返回按钮的按下效果。
 */
final class BackTouchListener implements View.OnTouchListener {
	final BrowserActivity activity;

	BackTouchListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return press(view, event);
	}

	/** 按下时压暗图片按钮，抬起或取消时恢复；返回 false，onClick 照常触发 */
	static boolean press(View view, MotionEvent event) {
		// The view must be an ImageView, because the cast assumes it. The filter 0x80000000 is
		// black at alpha 128 out of 255, which is about half strength.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) view).setColorFilter(0x80000000);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			((ImageView) view).clearColorFilter();
		}
		return false;
	}
}
