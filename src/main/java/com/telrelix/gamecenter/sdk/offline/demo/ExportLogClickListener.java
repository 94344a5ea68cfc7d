/*
 * Demo click handler for a type 5 log. It calls initLogT(5), sets sample output type, game mode
 * and items, then calls sendLogT with the same type number.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.LogAPI;

final class ExportLogClickListener implements
		android.view.View.OnClickListener {
	final LogTest activity;

	ExportLogClickListener(LogTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		LogAPI.initLogT(5);
		LogAPI.setOutputType(1);
		LogAPI.setOutputGameMode(1);
		LogAPI.setOutputItems("12_3,1_4");
		
		LogAPI.sendLogT(5,"");
	}
}
