/*
 * Keeps the running Application in a static field. At attachBaseContext and at onCreate it calls,
 * by reflection, the matching static method on each supported platform class.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Application;
import android.content.Context;

import com.telrelix.PaymentSdkV2.model.PlatformAdapter;

import java.lang.reflect.Method;

/**
 * 支付SDK的Application: 保存实例, 并调用各支付平台的 Application 回调
 * (PlatformXX.attachBaseContextOfApplication / onCreateOfApplication)
 */
public class PaymentBaseApplication extends Application {

	private static Application mApplication;

	public static Application getApplication() {
		return mApplication;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This is set before the platform calls so that a platform can already use getApplication
		// while attaching.
		mApplication = this;
		callPlatforms("attachBaseContextOfApplication", base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		callPlatforms("onCreateOfApplication", this);
	}

	/**
	 * 调用每个支持平台的静态方法 name(Context), 平台没有该方法时跳过
	 */
	private static void callPlatforms(String name, Context context) {
		for (String platform : PlatformAdapter.getSupportPlatform()) {
			try {
				// The class name is built from the platform string, so "XX" resolves to PlatformXX
				// in the model package. The static method must take exactly one Context parameter.
				Method method = Class.forName("com.telrelix.PaymentSdkV2.model.Platform" + platform).getMethod(name, Context.class);
				method.invoke(null, context);
			} catch (NoSuchMethodException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
