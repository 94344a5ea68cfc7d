/*
 * Demo click handler for a type 2 log. After initLogT(2) it sets sample consume fields, with list
 * fields written as strings like "12_3,1_4", then calls sendLogT with the same type number.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class CostLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	CostLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(2);
		LogAPI.setConsumeHeroId("12_3,1_4");
		LogAPI.setConsumeItemId(12);
		LogAPI.setConsumeCardNum(1);
		LogAPI.setConsumeDiamondNum(10);
		LogAPI.setConsumeDistance(120);
		LogAPI.setConsumeMaxLevel(5);
		LogAPI.setConsumePath(2);
		
		LogAPI.sendLogT(2,"");
	}
}
