/*
 * Touch feedback for the refresh button through the shared BackTouchListener.press helper. It
 * tints while pressed and leaves the click to RefreshClickListener.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.MotionEvent;
import android.view.View;

/**
 * BrowserActivity 刷新按钮的按下效果。
 */
final class RefreshTouchListener implements View.OnTouchListener {
	final BrowserActivity activity;

	RefreshTouchListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return BackTouchListener.press(view, event);
	}
}
