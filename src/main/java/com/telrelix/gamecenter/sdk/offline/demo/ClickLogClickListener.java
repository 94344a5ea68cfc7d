/*
 * Demo click handler for a type 7 log. It starts with initLogT(7), sets sample click page and
 * target id values, and ends with sendLogT using the same type number.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class ClickLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	ClickLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(7);
		LogAPI.setClickPage(1);
		LogAPI.setClickTargetId(12);
		
		LogAPI.sendLogT(7,"");
	}
}
