/*
 * Template base activity: onCreate sets the context field to the activity itself, then calls the
 * two subclass hooks in a fixed order.
 */
package com.telrelix.gamecenter.sdk.offline.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * SDK 界面基类：onCreate 中设置 context，然后依次加载资源、构建界面。
 */
public abstract class LTActivity extends Activity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Resources are loaded before the widgets are built, so setupWidgets can use whatever
		// loadResource has read.
		loadResource();
		setupWidgets();
	}

	// 读取 intent 参数与资源
	public abstract void loadResource();

	// 构建界面并 setContentView
	public abstract void setupWidgets();
}
