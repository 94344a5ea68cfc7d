package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Receives PicLoadThread's results: 1 = picture loaded (obj Bitmap, arg1 index), 2 = load failed.
 * Both count towards hiding the loading indicator.
 */
final class PicHandler extends Handler {
	final ActivityCenterDialog dialog;

	/**
	 * Takes the looper of the thread that creates it, and results are handled on that thread.
	 */
	PicHandler(ActivityCenterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// An out-of-range index shows nothing but still counts as processed.
			if (msg.arg1 < dialog.imageViews.size()) {
				dialog.imageViews.get(msg.arg1).setImageBitmap((Bitmap) msg.obj);
			}
			ActivityCenterDialog.onPicProcessed(dialog);
		} else if (msg.what == 2) {
			ActivityCenterDialog.onPicProcessed(dialog);
		}
	}
}
