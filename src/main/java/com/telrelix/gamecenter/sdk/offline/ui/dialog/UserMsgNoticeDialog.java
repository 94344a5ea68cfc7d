package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

/**
 * Shows the text of a notice message.
 */
public class UserMsgNoticeDialog extends ShowInfoDialog {

	public UserMsgNoticeDialog(Context context, String content) {
		super(context, content);
	}
}
