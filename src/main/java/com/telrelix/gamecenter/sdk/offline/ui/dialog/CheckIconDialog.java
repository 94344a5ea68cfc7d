/*
 * Avatar picker with six tappable icons loaded from assets. Each icon's view id is also its
 * number, so onClick can report it without a lookup.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * Lets the player pick one of the avatar icons; reports (1, icon number 1..6), or (0, "") on
 * cancel.
 */
public class CheckIconDialog extends BaseDialog implements View.OnClickListener {

	private final CheckCodeListener listener;

	public CheckIconDialog(Context context, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, "请选择头像", 18);
		LinearLayout icons = addRow(panel);
		for (int i = 1; i <= 6; i++) {
			ImageView icon = new ImageView(context);
			// Id i, from 1 to 6, is what onClick reports. For example, tapping the third icon
			// reports (1, "3").
			icon.setId(i);
			icon.setImageDrawable(drawableLoader.getDrawable("assets/msgImg/mc_tou_0" + i + ".png"));
			icon.setPadding(dip2px(4), dip2px(4), dip2px(4), dip2px(4));
			icon.setOnClickListener(this);
			// Each icon is 90 px on a 720 px short screen edge, scaled to the current screen. On a
			// 1080 px short edge that is 90 * 1080 / 720 = 135 px.
			icons.addView(icon, new LinearLayout.LayoutParams(scale(90), scale(90)));
		}
		addButton(addRow(panel), "取消", this);
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// Only the icons are ImageViews, so any other view, which here is the Cancel button,
			// reports (0, "").
			if (v instanceof ImageView) {
				listener.onResult(1, String.valueOf(v.getId()));
			} else {
				listener.onResult(0, "");
			}
		}
	}
}
