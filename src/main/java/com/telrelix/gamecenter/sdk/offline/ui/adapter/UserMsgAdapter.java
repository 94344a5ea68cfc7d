/*
 * Builds the rows of a message list in code: each row shows an icon, a sender name, the message
 * text, a checkbox and an action icon chosen by message type and state, plus a reward icon and
 * count for reward messages. Rows are recycled through an Item holder kept as the view tag, so
 * every bind resets the reward views before filling them again. Checkbox marks come from the int
 * array given to setSelectItem, which must be set and cover every position before rows are drawn.
 * Clicks and checkbox changes go to per-row listener objects that get this adapter, and the static
 * call methods reach the host game's class by reflection to add a reward, compare a score or show
 * a user.
 */
package com.telrelix.gamecenter.sdk.offline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.UserMsgDialog;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.JustifyTextView;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

import java.util.ArrayList;

public class UserMsgAdapter extends AbsSDKBaseAdapter {

	/**
	 * Messages shown, one row per element in list order; the constructor's list is held rather
	 * than copied, and a null list gives zero rows.
	 */
	private ArrayList<UserMsg> items = new ArrayList<UserMsg>();
	/**
	 * Selected users keyed by int; this class only clears it and hands it out through getSelect.
	 */
	private SparseArray<UserInfo> selected = new SparseArray<UserInfo>();
	private final int wrapWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int matchWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private final int wrapHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Per-position flags read by getView: 0 draws the unchecked box, any other value the checked
	 * one. It must be set through setSelectItem before the first row is drawn and be at least
	 * getCount() long.
	 */
	int[] selectItem = null;
	/**
	 * Chooses how UserMsgClickListener delivers actions: 0 uses the dialog's listener or the
	 * reflection calls, 1 sends a message to Unity.
	 */
	int mode = 0;
	/**
	 * Number of avatar images cycled through for messages whose type is neither 0 nor 1; it is
	 * used as a modulus, so it must be nonzero when such messages exist.
	 */
	private int iconCount;
	/**
	 * Scale passed to every drawable load, set once in the constructor from the screen width.
	 */
	float iconScale;
	/**
	 * Dialog hosting the list; click handling reads its listener and dismisses it before a PK
	 * starts.
	 */
	UserMsgDialog dialog = null;

	public UserMsgAdapter(Context context, ArrayList<UserMsg> items, int mode, int iconCount, UserMsgDialog dialog) {
		super(context);
		this.items = items;
		this.mode = mode;
		this.dialog = dialog;
		this.iconCount = iconCount;
		// Width bands: 1000 and up keeps full size, 720 to 999 halves icons, narrower screens use
		// 0.4; for example a width of 800 gives 0.5.
		if (screenWidth >= 1000) {
			iconScale = 1.0f;
		} else if (screenWidth >= 720 && screenWidth < 1000) {
			iconScale = 0.5f;
		} else {
			iconScale = 0.4f;
		}
	}

	// The host game's callbacks are looked up by name through ReflectConfig
	static void callCompareScore(int msgId, String data) {
		try {
			// A new instance is made through the target class's no-argument constructor on each
			// call.
			Class<?> target = Class.forName(ReflectConfig.getInstance().getUserClass());
			target.getDeclaredMethod(ReflectConfig.getInstance().getPk(), int.class, String.class)
					.invoke(target.newInstance(), msgId, data);
		} catch (Exception e) {
			// Any failure, from a missing class or method to an exception thrown inside the
			// callback, is only printed, so callers get no signal.
			e.printStackTrace();
		}
	}

	static void callAddItem(String reward) {
		try {
			Class<?> target = Class.forName(ReflectConfig.getInstance().getUserClass());
			// Same lookup as callCompareScore, passing the reward string unchanged to the
			// configured add-item method.
			target.getDeclaredMethod(ReflectConfig.getInstance().getAddUserItem(), String.class)
					.invoke(target.newInstance(), reward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void callShowUser(int id) {
		try {
			Class<?> target = Class.forName(ReflectConfig.getInstance().getUserClass());
			// The id is passed as its decimal string because the configured show-user method is
			// looked up with a String parameter.
			target.getDeclaredMethod(ReflectConfig.getInstance().getShowUser(), String.class)
					.invoke(target.newInstance(), String.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		// Empties only the selected map; the selectItem flags and the message list stay as they
		// are.
		selected.clear();
	}

	@Override
	public int getCount() {
		// Null-safe, so a null list shows as empty and getView is never asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public UserMsg getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the message.
		return position;
	}

	public SparseArray<UserInfo> getSelect() {
		return selected;
	}

	public int[] getSelectItem() {
		return selectItem;
	}

	/**
	 * Holder for the row being bound, reassigned on every getView call; its value between calls
	 * means nothing.
	 */
	private Item holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserMsg SendMsg = items.get(position);
		// This fresh holder is filled only when a new row is built; for a recycled row it is
		// replaced by the one from the tag.
		holder = new Item();
		if (convertView == null) {
			// The row is built entirely in code: the icon and a name/content column on top, then a
			// bar with the checkbox at the left and, from the right, the action icon, the count
			// and the reward icon.
			RelativeLayout root = new RelativeLayout(context);
			convertView = root;
			root.setBackgroundDrawable(assetDrawables.getDrawable("assets/msgImg/mc_cell_bg.9.png"));

			RelativeLayout topView = new RelativeLayout(context);
			topView.setLayoutParams(new RelativeLayout.LayoutParams(wrapWidth, wrapHeight));

			LinearLayout leftView = new LinearLayout(context);
			leftView.setOrientation(LinearLayout.HORIZONTAL);
			// The id lets the bottom bar be placed under this block through its BELOW rule.
			leftView.setId(12308);
			RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(wrapWidth, wrapHeight);
			leftViewParams.setMargins(10, 10, 5, 5);
			leftView.setLayoutParams(leftViewParams);

			holder.ivIcon = new ImageView(context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			holder.ivIcon.setLayoutParams(iconParams);

			LinearLayout infoView = new LinearLayout(context);
			infoView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams infoViewParams = new LinearLayout.LayoutParams(wrapWidth, wrapHeight);
			infoViewParams.setMargins(10, 0, 0, 0);
			infoView.setLayoutParams(infoViewParams);

			holder.tvName = new TextView(context);
			holder.tvName.setTextColor(0xff947131);
			holder.tvName.setTextSize(16);
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(wrapWidth, wrapHeight);
			holder.tvName.setLayoutParams(nameParams);

			holder.tvContent = new JustifyTextView(context);
			holder.tvContent.setTextColor(Color.BLACK);
			holder.tvContent.setTextSize(12);
			// Content is fixed at three lines, so every row reserves space for three lines of
			// text.
			holder.tvContent.setLines(3);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(wrapWidth, wrapHeight);
			holder.tvContent.setLayoutParams(contentParams);

			RelativeLayout bottomView = new RelativeLayout(context);
			bottomView.setPadding(10, 0, 10, 0);
			RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(matchWidth, wrapHeight);
			bottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomViewParams.addRule(RelativeLayout.BELOW, 12308);
			bottomView.setLayoutParams(bottomViewParams);

			holder.checkBox = new CheckBox(context);
			holder.checkBox.setId(20486);
			RelativeLayout.LayoutParams CheckBoxParams = new RelativeLayout.LayoutParams(wrapWidth, wrapHeight);
			CheckBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			CheckBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.checkBox.setLayoutParams(CheckBoxParams);

			holder.countView = new TextView(context);
			holder.countView.setId(20485);
			RelativeLayout.LayoutParams countViewParams = new RelativeLayout.LayoutParams(wrapWidth, wrapHeight);
			// Ids chain the right side: countView sits left of the action icon (20484) and the
			// reward icon left of countView (20485), so these must match the setId calls.
			countViewParams.addRule(RelativeLayout.LEFT_OF, 20484);
			countViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			countViewParams.setMargins(0, 0, 5, 0);
			holder.countView.setLayoutParams(countViewParams);
			holder.countView.setTextColor(0xFFFF6100);
			holder.countView.getPaint().setFakeBoldText(true);
			holder.rewardIcon = new ImageView(context);
			RelativeLayout.LayoutParams rewardIconParams = new RelativeLayout.LayoutParams(wrapWidth, wrapHeight);
			rewardIconParams.addRule(RelativeLayout.LEFT_OF, 20485);
			rewardIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.rewardIcon.setLayoutParams(rewardIconParams);

			holder.actionIcon = new ImageView(context);
			holder.actionIcon.setId(20484);
			RelativeLayout.LayoutParams actionIconParams = new RelativeLayout.LayoutParams(wrapWidth, wrapHeight);
			actionIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			actionIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.actionIcon.setLayoutParams(actionIconParams);

			leftView.addView(holder.ivIcon);
			infoView.addView(holder.tvName);
			infoView.addView(holder.tvContent);
			leftView.addView(infoView);
			bottomView.addView(holder.checkBox);
			bottomView.addView(holder.actionIcon);
			bottomView.addView(holder.countView);
			bottomView.addView(holder.rewardIcon);

			topView.addView(leftView);
			topView.addView(bottomView);
			root.addView(topView);
			// The holder is stored as the tag so a recycled row skips the build and gets its views
			// back.
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}

		holder.tvContent.setText(SendMsg.content);
		// Reward views are reset on every bind because a recycled row may still show an earlier
		// message's reward; only type 1 turns them back on.
		holder.rewardIcon.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);
		holder.countView.setText("");
		holder.countView.setTextColor(0xFFFF6100);

		String url = "";
		// Types 0 and 1 use fixed icons; any other type picks an avatar from iconSeed, e.g.
		// iconSeed -7 with iconCount 5 becomes 7, then 7 % 5 + 1 = 3, giving mc_tou_03.png.
		if (SendMsg.type == 0) {
			url = "assets/msgImg/notice_icon.png";
		} else if (SendMsg.type == 1) {
			url = "assets/msgImg/award_icon.png";
		} else {
			if (SendMsg.iconSeed < 0) {
				// Negated in place on the message itself, so the modulus below is not negative.
				SendMsg.iconSeed = SendMsg.iconSeed * (-1);
			}
			url = "assets/msgImg/mc_tou_0" + (SendMsg.iconSeed % iconCount + 1) + ".png";
		}

		holder.ivIcon.setImageDrawable(assetDrawables.getScaledDrawable(url, iconScale));
		// The sender's name is written in brackets inside the content
		if (SendMsg.content.contains("[")) {
			// Only the text after the first [ and before any second [ is searched for ], e.g. "hi
			// [Bob] wins" gives "Bob] wins" and then "Bob"; with no ] there, or no [ at all, the
			// player's nickname from SdkAPI is shown.
			String[] contents = SendMsg.content.split("\\[", -1);
			if (contents[1].contains("]")) {
				String[] content = contents[1].split("\\]", -1);
				holder.tvName.setText(content[0]);
			} else {
				holder.tvName.setText(SdkAPI.getNickNameT());
			}
		} else {
			holder.tvName.setText(SdkAPI.getNickNameT());
		}

		// Action icon per type: 0 is a view icon, 1 a claim or claimed icon, and 2 to 4 each have
		// their own icon while state is 0 and share one done icon otherwise.
		switch (SendMsg.type) {
		case 0:
			holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_chakan.png", iconScale));
			break;
		case 1:
			// The count is made visible for every reward message; the reward icon appears only
			// when the reward string parses to a known kind.
			holder.countView.setVisibility(View.VISIBLE);
			// For this app id rewards read as kind_amount, with kind 3 drawing the diamond and 2
			// the gold icon, e.g. "3_20" shows the diamond and x20. A comma, or an underscore
			// without exactly two parts, shows the gray gift text; two parts with any other kind
			// leave the count empty.
			if (Global.appId == 1151) {
				if (!SendMsg.reward.contains(",")) {
					// With no underscore nothing is set, so the visible count stays empty, as
					// reset above.
					if (SendMsg.reward.contains("_")) {
						String[] reward = SendMsg.reward.split("_");
						if (reward.length == 2) {
							if (reward[0].equals("3")) {
								holder.rewardIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_diamond.png", iconScale));
								holder.rewardIcon.setVisibility(View.VISIBLE);
								holder.countView.setText("x" + reward[1]);
							} else if (reward[0].equals("2")) {
								holder.rewardIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/award_gold.png", iconScale));
								holder.rewardIcon.setVisibility(View.VISIBLE);
								holder.countView.setText("x" + reward[1]);
							}
						} else {
							holder.countView.setTextColor(Color.GRAY);
							holder.countView.setText(Res.getString(Global.gameContext, "user_msg_libao"));
						}
					}
				} else {
					holder.countView.setTextColor(Color.GRAY);
					holder.countView.setText(Res.getString(Global.gameContext, "user_msg_libao"));
				}
			} else {
				// Other apps read rewards as three parts with the kind in the middle: 1 is
				// diamond, 2 gold, e.g. "a_2_100" shows gold and x100; any other kind or part
				// count, or a comma, gives the gray gift text.
				if (!SendMsg.reward.contains(",")) {
					if (SendMsg.reward.contains("_")) {
						String[] reward = SendMsg.reward.split("_");
						if (reward.length == 3) {
							if (reward[1].equals("1")) {
								holder.rewardIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_diamond.png", iconScale));
								holder.rewardIcon.setVisibility(View.VISIBLE);
								holder.countView.setText("x" + reward[2]);
							} else if (reward[1].equals("2")) {
								holder.rewardIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/award_gold.png", iconScale));
								holder.rewardIcon.setVisibility(View.VISIBLE);
								holder.countView.setText("x" + reward[2]);
							} else {
								holder.countView.setTextColor(Color.GRAY);
								holder.countView.setText(Res.getString(Global.gameContext, "user_msg_libao"));
							}
						} else {
							holder.countView.setTextColor(Color.GRAY);
							holder.countView.setText(Res.getString(Global.gameContext, "user_msg_libao"));
						}
					}
				} else {
					holder.countView.setTextColor(Color.GRAY);
					holder.countView.setText(Res.getString(Global.gameContext, "user_msg_libao"));
				}
			}

			// State 0 means not yet claimed; the click listener sets it to 1 on a claim and
			// refreshes the list.
			if (SendMsg.state == 0) {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_lingqu.png", iconScale));
			} else {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_yilingqu.png", iconScale));
			}
			break;
		case 2:
			if (SendMsg.state == 0) {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_fuchou.png", iconScale));
			} else {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_yitiaozhan.png", iconScale));
			}
			break;
		case 3:
			if (SendMsg.state == 0) {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_tiaozhan.png", iconScale));
			} else {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_yitiaozhan.png", iconScale));
			}
			break;
		case 4:
			if (SendMsg.state == 0) {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_nueta.png", iconScale));
			} else {
				holder.actionIcon.setImageDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_yitiaozhan.png", iconScale));
			}
			break;
		}

		// The checkbox look follows selectItem alone, not the box's own checked state.
		if (selectItem[position] == 0) {
			holder.checkBox.setButtonDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_cb_unselect.png", iconScale));
		} else {
			holder.checkBox.setButtonDrawable(assetDrawables.getScaledDrawable("assets/msgImg/mc_cb_select.png", iconScale));
		}
		// Listeners are made again on every bind so a recycled row reports its current position
		// and message, not the ones it was first built for.
		holder.checkBox.setOnCheckedChangeListener(new UserMsgCheckListener(this, position));
		holder.ivIcon.setOnClickListener(new UserMsgIconListener(this, SendMsg));
		holder.actionIcon.setOnClickListener(new UserMsgClickListener(this, SendMsg));
		return convertView;
	}

	public void setSelectItem(int[] selectItem) {
		// The caller's array is held by reference, so later changes to it show on the next redraw.
		this.selectItem = selectItem;
	}

}
