/*
 * Keeps one styled Toast whose text view is reused: show only replaces the text and shows the same
 * toast again.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * SDK 样式的提示（深色圆角底、白字），单例；须在界面线程调用 show。
 */
public class SDKGameboxToast {
	/**
	 * Created by the first getInstance call; later calls ignore the context they pass.
	 */
	private static SDKGameboxToast instance = null;
	private final Toast toast;
	private final TextView textView;

	private SDKGameboxToast(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		// The 0xCC alpha makes the dark grey background partly see-through.
		background.setColor(0xCC333333);
		background.setCornerRadius(8 * density);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
		textView.setBackgroundDrawable(background);
		toast = new Toast(context);
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_SHORT);
	}

	public static SDKGameboxToast getInstance(Context context) {
		if (instance == null) {
			// The application context is preferred so the singleton does not hold on to an
			// activity; the given context is the fallback when none is returned.
			Context app = context.getApplicationContext();
			instance = new SDKGameboxToast(app != null ? app : context);
		}
		return instance;
	}

	public void show(String msg) {
		textView.setText(msg);
		toast.show();
	}
}
