/*
 * Demo click handler for a type 6 log. After initLogT(6) it sets a sample snap type, level, hero
 * and item list strings and pet id, then calls sendLogT with the same type number.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class TempLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	TempLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(6);
		LogAPI.setSnapType(1);
		LogAPI.setSnapLevel(3);
		LogAPI.setSnapHeroId("12_3,1_4");
		LogAPI.setSnapItems("12_3,1_4");
		LogAPI.setSnapPetId("2");
		
		LogAPI.sendLogT(6,"");
	}
}
