/*
 * Downloads each activity item's image in list order on its own thread and posts each outcome to
 * the dialog's picHandler: what 1 carrying the bitmap with the item index in arg1, or an empty
 * what 2 when getPic returns null.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.graphics.Bitmap;
import android.os.Message;

import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;

final class PicLoadThread extends Thread {

	final ActivityCenterDialog dialog;

	PicLoadThread(ActivityCenterDialog activitycenterdialog)
	{
        super();
        dialog = activitycenterdialog;
	}

	@Override
	public final void run() {
		for (int i = 0; i < dialog.itemCount; i++) {
			ActivityItem activityitem = dialog.activities.get(i);

			Bitmap bitmap = dialog.imageDownloader.getPic(activityitem.getImageUrl());
			if (bitmap != null) {
				Message message = new Message();
				message.obj = bitmap;
				message.arg1 = i;
				message.what = 1;
				dialog.picHandler.sendMessage(message);
			} else {
				dialog.picHandler.sendEmptyMessage(2);
			}
		}

	}

}
