package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;

/**
 * Tapping the sender's avatar of a PK message (types 2 to 4) asks the game to show that player
 * ("showUser"), by reflection in mode 0 or as a Unity message in mode 1.
 */
final class UserMsgIconListener implements View.OnClickListener {
	final UserMsgAdapter adapter;
	final UserMsg item;

	UserMsgIconListener(UserMsgAdapter adapter, UserMsg item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Types below 2 ignore the tap. A mode other than 0 or 1 also does nothing.
		if (item.type < 2) {
			return;
		}
		if (adapter.mode == 0) {
			UserMsgAdapter.callShowUser(item.msgId);
		} else if (adapter.mode == 1) {
			SingleAPI.sendMessageToUnity("showUser", String.valueOf(item.msgId));
		}
	}
}
