package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.widget.CompoundButton;

/**
 * Toggles a row's selection; the checkbox drawable is chosen from selectItem when the row binds.
 */
final class UserMsgCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UserMsgAdapter adapter;
	final int position;

	UserMsgCheckListener(UserMsgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Flips the stored flag instead of using isChecked. The refresh then redraws the checkbox
		// from selectItem.
		adapter.selectItem[position] = adapter.selectItem[position] == 0 ? 1 : 0;
		adapter.notifyDataSetChanged();
	}
}
