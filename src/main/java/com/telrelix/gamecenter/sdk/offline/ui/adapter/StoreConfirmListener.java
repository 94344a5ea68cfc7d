/*
 * Click handler for one store item: each click opens a new StoreConfirmDialog built from the
 * owning adapter's context, mode and parent dialog, plus the item captured at construction.
 */
package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.account.StoreItem;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.StoreConfirmDialog;

final class StoreConfirmListener implements View.OnClickListener {
	final StoreItem item;
	final StoreAdapter adapter;

	StoreConfirmListener(StoreAdapter adapter, StoreItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		new StoreConfirmDialog(adapter.context, adapter.mode, adapter.parentDialog, item).show();
	}
}
