package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one user message row, kept as the row's tag.
 */
final class Item {
	/**
	 * Filled once when a row is created, then reused as is when that row is recycled.
	 */
	ImageView ivIcon;
	ImageView rewardIcon;
	ImageView actionIcon;
	TextView tvName;
	TextView countView;
	TextView tvContent;
	CheckBox checkBox;
}
