/*
 * Shows a full-screen image read from assets, then closes it after a fixed delay. The asset path
 * is set once at construction. showLoge decodes the image, puts it in an ImageView inside a
 * full-screen dialog, and schedules the close on the main looper.
 */
package com.telrelix.PaymentSdkV2.Logo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 一个LOGO: 全屏显示 assets 中的图片, 片刻后自动关闭
 */
public abstract class AbsLogo {

	// 显示时长(毫秒)
	private static final long SHOW_TIME = 2000;

	// assets 中的图片路径
	protected final String mImagePath;

	protected AbsLogo(String imagePath) {
		mImagePath = imagePath;
	}

	/**
	 * 显示LOGO, 须在UI线程调用; 图片读取失败时抛出异常
	 */
	public void showLoge(final Activity act) throws IOException {
		InputStream in = act.getAssets().open(mImagePath);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		// decodeStream returns null instead of throwing when the bytes cannot be decoded as an
		// image, so that case is turned into an IOException here.
		if (bitmap == null) {
			throw new IOException("bad logo image: " + mImagePath);
		}

		ImageView image = new ImageView(act);
		image.setBackgroundColor(Color.WHITE);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setImageBitmap(bitmap);

		final Dialog dialog = new Dialog(act, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(image);
		dialog.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				// Dismissal is skipped if the user already closed the dialog or the activity is
				// finishing.
				if (dialog.isShowing() && !act.isFinishing()) {
					dialog.dismiss();
				}
			}
		}, SHOW_TIME);
	}
}
