package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.biz.ReflectBridge;
import com.telrelix.gamecenter.sdk.offline.utils.ResourceLoader;

/**
 * Base of the SDK dialogs: keeps the context, the screen size and density and the asset drawable
 * loader, all set in the constructor. It sets no content view, so subclasses may still call
 * requestWindowFeature after super().
 */
public class BaseDialog extends Dialog {

	protected Context context;
	protected int screenWidth;
	protected int screenHeight;
	protected int displayWidth;
	protected int displayHeight;
	protected float density;
	protected ResourceLoader drawableLoader;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Both size pairs are taken from these metrics once, so they do not follow later rotations
		// of an open dialog.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		density = dm.density;
		drawableLoader = ResourceLoader.getInstance(context);
	}

	/**
	 * Scales a size given for a 720 px short screen edge to the current screen.
	 */
	protected int scale(int designPx) {
		// Multiplies before dividing to keep precision. Example: on a 1080x1920 screen, scale(90)
		// = 90 * 1080 / 720 = 135.
		return designPx * Math.min(displayWidth, displayHeight) / 720;
	}

	protected int dip2px(int dp) {
		// Adding 0.5 rounds to the nearest pixel instead of truncating. Example: 5 dp at density
		// 2.75 is 13.75, plus 0.5 is 14.25, giving 14 rather than 13.
		return (int) (dp * density + 0.5f);
	}

	// Small builders shared by the compact dialogs of this package

	LinearLayout newPanel() {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundColor(0xFFFFF8E7);
		panel.setPadding(dip2px(16), dip2px(12), dip2px(16), dip2px(12));
		// The panel is at least three quarters of the short screen edge, for example 810 px on a
		// 1080 px wide screen.
		panel.setMinimumWidth(Math.min(displayWidth, displayHeight) * 3 / 4);
		return panel;
	}

	TextView addText(LinearLayout parent, String text, int sizeSp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(sizeSp);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dip2px(6), 0, dip2px(6));
		parent.addView(tv);
		return tv;
	}

	LinearLayout addRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	Button addButton(LinearLayout row, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		// Zero width with weight 1 makes every button in a row share its width equally.
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	/**
	 * Hands data to the game: mode 0 calls the game's method by reflection, mode 1 sends a Unity
	 * message.
	 */
	static void callGame(int mode, String reflectMethod, String unityMethod, String data) {
		// Any mode other than 0 or 1 does nothing.
		if (mode == 0) {
			ReflectBridge.getInstance().invokeNamedMethod(reflectMethod, data);
		} else if (mode == 1) {
			SingleAPI.sendMessageToUnity(unityMethod, data);
		}
	}
}
