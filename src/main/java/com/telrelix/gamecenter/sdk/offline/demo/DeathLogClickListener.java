/*
 * Demo click handler that opens a log with initLogT(1), fills every death-log field through the
 * LogAPI setters with fixed sample values, and then sends it with sendLogT. The setters must run
 * between the init and the send.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class DeathLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	DeathLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(1);
		LogAPI.setDeathScore(20);
		LogAPI.setDeathDistance(12);
		LogAPI.setDeathRoadName(12);
		LogAPI.setDeathRevieveCount(0);
		LogAPI.setDeathItemCosts("12_3,1_4");
		LogAPI.setDeathDiamondNum(0);
		LogAPI.setDeathResult(1);
		LogAPI.setDeathItems("12_3,1_4");
		LogAPI.setDeathGameStar(3);
		LogAPI.setDeathCoinCollection(120);
		LogAPI.setDeathGameTime(10);
		LogAPI.setDeathPath(2);
		LogAPI.setDeathHeroId("12_3,1_4");
		
		LogAPI.sendLogT(1,"");
	}
}
