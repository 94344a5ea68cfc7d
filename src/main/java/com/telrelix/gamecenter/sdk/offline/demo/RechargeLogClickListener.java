/*
 * Demo click handler for a type 3 log. It calls initLogT(3), then sets sample charge fields: money
 * 6.0, charge id 3, level 3 with max level 5, path 2 and a hero list string. It ends with
 * sendLogT.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class RechargeLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	RechargeLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(3);
		LogAPI.setChargeMoney(6.0f);
		LogAPI.setChargeChargeId(3);
		LogAPI.setChargeHeroId("12_3,1_4");
		LogAPI.setChargeLevel(3);
		LogAPI.setChargeMaxLevel(5);
		LogAPI.setChargePath(2);
		
		LogAPI.sendLogT(3,"");
	}
}
