package com.telrelix.gamecenter.sdk.offline.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public final class AnimationUtil {

	private static final AnimationUtil instance = new AnimationUtil();

	public static AnimationUtil getInstance() {
		return instance;
	}

	/**
	 * 绕 (width/2, height/2) 匀速旋转 view；repeat 为 true 时一直转
	 */
	public void rotateView(View view, int fromDegrees, int toDegrees, int durationMs, int width, int height, boolean repeat) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, width / 2f, height / 2f);
		animation.setDuration(durationMs);
		animation.setInterpolator(new LinearInterpolator());
		if (repeat) {
			animation.setRepeatCount(Animation.INFINITE);
		}
		view.startAnimation(animation);
	}
}
