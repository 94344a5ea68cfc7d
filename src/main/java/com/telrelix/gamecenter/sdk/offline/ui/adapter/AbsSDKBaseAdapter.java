package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.BaseAdapter;

import com.telrelix.gamecenter.sdk.offline.utils.ResourceLoader;

/**
 * Base of the SDK list adapters: keeps the context, the screen width, the avatar edge in px and
 * the asset drawable loader.
 */
public abstract class AbsSDKBaseAdapter extends BaseAdapter {

	protected Context context;
	protected int screenWidth;
	protected int iconSize;
	protected ResourceLoader assetDrawables;

	public AbsSDKBaseAdapter(Context context) {
		this.context = context;
		// The shorter edge is used, so the avatar size stays the same after rotation. For example,
		// 1080x1920 gives 1080*96/720 = 144 px.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// avatar edge: 96 px on a 720 px short screen edge
		iconSize = Math.min(dm.widthPixels, dm.heightPixels) * 96 / 720;
		assetDrawables = ResourceLoader.getInstance(context);
	}
}
