package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 图片资源加载：路径形如 "assets/pic/x.png"，先经 class loader 读 jar 内资源，失败再读 Android assets
 */
public final class ResourceLoader {

	private static ResourceLoader instance = null;
	private final Context context;

	private ResourceLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ResourceLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceLoader(context);
		}
		return instance;
	}

	/**
	 * 原尺寸图片（1 像素对 1 像素），读不到返回 null
	 */
	public Drawable getDrawable(String assetPath) {
		return getScaledDrawable(assetPath, 1f);
	}

	/**
	 * 按 scale 缩放后的图片，读不到返回 null
	 */
	public Drawable getScaledDrawable(String assetPath, float scale) {
		Bitmap bitmap = loadBitmap(assetPath);
		if (bitmap == null) {
			return null;
		}
		if (scale > 0 && scale != 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private Bitmap loadBitmap(String assetPath) {
		InputStream in = null;
		try {
			in = ResourceLoader.class.getClassLoader().getResourceAsStream(assetPath);
			if (in == null) {
				in = context.getAssets().open(assetPath.startsWith("assets/") ? assetPath.substring(7) : assetPath);
			}
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.debug("ResourceLoader", "cannot load " + assetPath + " " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
	}
}
