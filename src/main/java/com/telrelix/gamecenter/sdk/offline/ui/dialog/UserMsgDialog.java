/*
 * Opens with a loading line, fetches messages on a worker thread and posts the parsed list to
 * showMessages on the main thread, which either shows the empty text or installs the adapter.
 * items keeps that list for the dialog's life. When the dialog stops, messages left at state 1 are
 * saved by id. The listener is set only by the listener constructor, after the loading thread has
 * already started.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.listener.UserMsgListener;
import com.telrelix.gamecenter.sdk.offline.ui.adapter.UserMsgAdapter;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;

/**
 * The player's messages: loaded from the game server (fetchMessages, parsed by UserMsg.parse) on a
 * worker thread and shown with UserMsgAdapter. Mode 0 hands rewards and PK requests to the Java
 * listener (or by reflection), mode 1 to Unity. Messages marked handled are saved on close.
 */
public class UserMsgDialog extends BaseDialog {

	private final int iconCount;
	private final int mode;
	private UserMsgListener listener = null;
	private ArrayList<UserMsg> items = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ListView listView;
	private final TextView stateText;

	public UserMsgDialog(Context context, int iconCount, int mode) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero or a negative count falls back to 6 icons.
		this.iconCount = iconCount > 0 ? iconCount : 6;
		this.mode = mode;
		LinearLayout panel = newPanel();
		addText(panel, "消息", 20);
		stateText = addText(panel, "正在加载...", 14);
		listView = new ListView(context);
		panel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayHeight * 3 / 5));
		addButton(addRow(panel), "关闭", new CloseClickListener(this));
		setContentView(panel);
		new Thread() {
			@Override
			public void run() {
				ArrayList<UserMsg> result = null;
				try {
					// A thrown fetch or parse leaves result null, which showMessages treats like
					// an empty list.
					result = UserMsg.parse(new GameApiClient(UserMsgDialog.this.context).fetchMessages(SdkAPI.getToken()));
				} catch (Exception e) {
					Logger.logException(e);
				}
				final ArrayList<UserMsg> list = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showMessages(list);
					}
				});
			}
		}.start();
	}

	public UserMsgDialog(Context context, int iconCount, UserMsgListener listener) {
		// Delegates with mode 0; the listener is assigned only after the delegated constructor
		// returns, so it is null until then.
		this(context, iconCount, 0);
		this.listener = listener;
	}

	public UserMsgListener getListener() {
		return listener;
	}

	private void showMessages(ArrayList<UserMsg> list) {
		// Stored even when null or empty so onStop can tell whether there is anything to save.
		items = list;
		if (list == null || list.isEmpty()) {
			stateText.setText("暂无消息");
			return;
		}
		stateText.setVisibility(View.GONE);
		UserMsgAdapter adapter = new UserMsgAdapter(context, list, mode, iconCount, this);
		// One zeroed int per message, the starting selection state handed to the adapter.
		adapter.setSelectItem(new int[list.size()]);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// null when loading failed or has not finished by the time the dialog stops.
		if (items != null) {
			for (UserMsg msg : items) {
				if (msg.state == 1) {
					UserMsg.save(msg.msgId);
				}
			}
		}
	}
}
