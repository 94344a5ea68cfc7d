package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.listener.UserMsgListener;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.UserMsgNoticeDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class UserMsgClickListener implements View.OnClickListener {
	final UserMsg item;
	final UserMsgAdapter adapter;

	UserMsgClickListener(UserMsgAdapter adapter, UserMsg item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Action per message type. Type 0 shows the notice, type 1 claims a reward, and types 2 to
		// 4 start a PK run by the game. A Java listener given to the dialog takes the reward and
		// the PK in mode 0; without one the game is called by reflection.
		UserMsgListener listener = adapter.dialog != null ? adapter.dialog.getListener() : null;
		switch (item.type) {
		case 0:
			new UserMsgNoticeDialog(adapter.context, item.content).show();
			item.state = 1;
			break;
		case 1:
			// The state is set to 1 before granting and the row is refreshed, so a repeated tap
			// grants nothing more. Modes other than 0 and 1 still mark the reward claimed without
			// granting it.
			if (item.state != 1) {
				item.state = 1;
				if (adapter.mode == 0) {
					adapter.notifyDataSetChanged();
					if (listener != null) {
						listener.onAddUserItem(item.reward);
					} else {
						UserMsgAdapter.callAddItem(item.reward);
					}
				} else if (adapter.mode == 1) {
					adapter.notifyDataSetChanged();
					SingleAPI.sendMessageToUnity("addUserItem", item.reward);
				}
			}
			break;
		case 2:
		case 3:
		case 4:
			if (item.state != 1) {
				// The message dialog is closed before handing off to the game. The state is not
				// changed here, so the button stays active.
				if (adapter.dialog != null && adapter.dialog.isShowing()) {
					adapter.dialog.dismiss();
				}
				if (adapter.mode == 0) {
					if (listener != null) {
						listener.onRevengePK(item.msgId, item.pkData);
					} else {
						UserMsgAdapter.callCompareScore(item.msgId, item.pkData);
					}
				} else if (adapter.mode == 1) {
					JSONObject object;
					try {
						// pkData must be a JSON object; msgId is added to it before sending. If
						// pkData does not parse, the error is only printed and nothing is sent.
						object = new JSONObject(item.pkData);
						object.put("msgId", item.msgId);
						SingleAPI.sendMessageToUnity("revengePKUser", object.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
}
