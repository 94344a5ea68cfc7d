/*
 * Demo click handler for a type 8 log. It records a sample page move from "main" to "shop" with
 * page type 1 and remark "demo", calling initLogT first and sendLogT last with the same type.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class PageJumpLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	PageJumpLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(8);
		LogAPI.setPageType(1);
		LogAPI.setPageFrom("main");
		LogAPI.setPageTo("shop");
		LogAPI.setPageRemark("demo");
		
		LogAPI.sendLogT(8,"");
	}
}
