/*
 * Application subclass that registers the payment SDK environment at startup and keeps itself in a
 * static field.
 */
package com.telrelix.PaymentSdkV2.model;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class UCgameApplication extends Application {

	private static UCgameApplication ucApplication = null;

	@Override
	public void onCreate() {
		super.onCreate();
		ucApplication = this;
		SDKCore.registerEnvironment(this);
	}

	/**
	 * Null until onCreate has run.
	 */
	public static UCgameApplication getInstance() {
		return ucApplication;
	}

}
