/*
 * List adapter that builds store rows in code: one horizontal row per StoreItem, with a weighted
 * name and count label, an orange price label and a buy button. Rows are recycled through
 * convertView, and their children are found by index. On each bind the button gets a new
 * StoreConfirmListener that holds this adapter and the row's item.
 */
package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.account.StoreItem;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.StoreDialog;

import java.util.ArrayList;

/**
 * Store rows: name and count, price and a buy button that opens the purchase confirmation.
 */
public class StoreAdapter extends AbsSDKBaseAdapter {

	private final ArrayList<StoreItem> items;
	int mode;
	StoreDialog parentDialog;

	public StoreAdapter(Context context, ArrayList<StoreItem> items, int mode, StoreDialog parentDialog) {
		super(context);
		this.items = items;
		this.mode = mode;
		this.parentDialog = parentDialog;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public StoreItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused exactly as it was built below. Its children are read by index
		// 0, 1 and 2, so the build order of name, price and button must not change.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(10, 5, 10, 5);
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setTextSize(16);
			// A width of 0 with weight 1 lets the name take all the space left after the price and
			// the button.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			TextView price = new TextView(context);
			price.setTextColor(0xFFFF6100);
			price.setTextSize(14);
			price.setPadding(10, 0, 10, 0);
			row.addView(price);
			Button buy = new Button(context);
			buy.setText("购买");
			row.addView(buy);
		}
		StoreItem item = items.get(position);
		((TextView) row.getChildAt(0)).setText(item.name + " x" + item.count);
		((TextView) row.getChildAt(1)).setText(String.valueOf(item.price));
		// The listener is replaced on every bind, so a recycled button acts on the item now shown
		// at this position.
		row.getChildAt(2).setOnClickListener(new StoreConfirmListener(this, item));
		return row;
	}
}
