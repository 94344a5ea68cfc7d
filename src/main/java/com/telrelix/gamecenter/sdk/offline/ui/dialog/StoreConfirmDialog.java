/*
 * Asks to confirm one purchase. Cancel only dismisses, while buy sends the order on a worker
 * thread and finishes on the main thread, where the game is called, a toast shows and the dialogs
 * close. The mode passed to the constructor, not Constants.curDeveloperType, picks how the item
 * reaches the game.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.account.StoreItem;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

import org.json.JSONObject;

/**
 * Confirms buying one store item. The purchase is sent to the game server as a pay order
 * (submitPayOrder: gid = item id, data = "store", payLimit = count, type = price, token); on
 * success the item goes to the game as "id_count" through addUserItem (mode 0 reflection, mode 1
 * Unity).
 */
public class StoreConfirmDialog extends BaseDialog implements View.OnClickListener {

	private final int mode;
	private final StoreDialog parent;
	private final StoreItem item;
	private final Button okButton;

	public StoreConfirmDialog(Context context, int mode, StoreDialog parent, StoreItem item) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mode = mode;
		this.parent = parent;
		this.item = item;
		LinearLayout panel = newPanel();
		addText(panel, "确定花费 " + item.price + " 购买 " + item.name + " x" + item.count + " 吗？", 16);
		LinearLayout row = addRow(panel);
		okButton = addButton(row, "购买", this);
		addButton(row, "取消", this);
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so anything but okButton is the cancel button.
		if (v != okButton) {
			dismiss();
			return;
		}
		// Stays disabled for the rest of the dialog's life, so a second tap cannot submit another
		// order while the first is pending.
		okButton.setEnabled(false);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// The item price goes in the argument the class comment calls type, and the
					// count is sent as text.
					String reply = new GameApiClient(context).submitPayOrder(item.id, "store", String.valueOf(item.count), item.price, SdkAPI.getToken());
					// A status above zero means success; a thrown request or parse error leaves ok
					// false.
					ok = new JSONObject(reply).optInt("status") > 0;
				} catch (Exception e) {
					Logger.logException(e);
				}
				final boolean success = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							// For example, id 12 and count 3 give "12_3".
							callGame(mode, ReflectConfig.getInstance().getAddUserItem(), "addUserItem", item.id + "_" + item.count);
						}
						SDKGameboxToast.getInstance(context).show(success ? "购买成功" : "购买失败，请稍后重试");
						dismiss();
						// The store list closes only after a successful buy; after a failure only
						// this dialog closes and the player is back on the list.
						if (success && parent != null) {
							parent.dismiss();
						}
					}
				});
			}
		}.start();
	}
}
