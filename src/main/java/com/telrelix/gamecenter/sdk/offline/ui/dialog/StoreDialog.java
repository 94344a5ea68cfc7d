/*
 * Opens with a loading line and an empty list, then fetches the catalogue on a worker thread and
 * posts the parsed items to the main thread. The state text covers three outcomes: failure (null),
 * an empty catalogue, or a filled list. In the last case the text is hidden and the adapter
 * receives the rows, the developer mode and this dialog.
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

import com.telrelix.gamecenter.sdk.offline.account.StoreItem;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.adapter.StoreAdapter;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Store list: the items come from the game server (fetchByType("store"), reply
 * {"status":1,"data":[...]}) on a worker thread and are shown with StoreAdapter; a row's buy
 * button opens StoreConfirmDialog.
 */
public class StoreDialog extends BaseDialog {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ListView listView;
	private final TextView stateText;

	public StoreDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = newPanel();
		addText(panel, "商店", 20);
		stateText = addText(panel, "正在加载...", 14);
		listView = new ListView(context);
		// Width is three quarters of the shorter screen side and height half the screen height; on
		// a 1080 by 1920 portrait screen that is 810 by 960.
		panel.addView(listView, new LinearLayout.LayoutParams(Math.min(displayWidth, displayHeight) * 3 / 4, displayHeight / 2));
		addButton(addRow(panel), "关闭", new CloseClickListener(this));
		setContentView(panel);
		new Thread() {
			@Override
			public void run() {
				final ArrayList<StoreItem> items = loadItems();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// null and empty are told apart so the player sees whether the request
						// failed or the store simply has no items.
						if (items == null || items.isEmpty()) {
							stateText.setText(items == null ? "加载失败" : "暂无商品");
						} else {
							stateText.setVisibility(View.GONE);
							listView.setAdapter(new StoreAdapter(StoreDialog.this.context, items, Constants.curDeveloperType, StoreDialog.this));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Returns null when the request fails.
	 */
	private ArrayList<StoreItem> loadItems() {
		try {
			JSONObject json = new JSONObject(new GameApiClient(context).fetchByType("store"));
			// A status of zero or below is treated like a failed request and returns null.
			if (json.optInt("status") <= 0) {
				return null;
			}
			ArrayList<StoreItem> items = new ArrayList<StoreItem>();
			JSONArray data = json.optJSONArray("data");
			// A missing "data" array yields an empty list, while an element that is not an object
			// makes getJSONObject throw, which fails the whole load.
			for (int i = 0; data != null && i < data.length(); i++) {
				items.add(new StoreItem(data.getJSONObject(i)));
			}
			return items;
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}
}
