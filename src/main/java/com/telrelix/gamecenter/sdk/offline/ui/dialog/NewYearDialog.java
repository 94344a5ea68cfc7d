package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.GuaGuaKaView;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

import org.json.JSONObject;

/**
 * New Year scratch card. Scratching more than half of the GuaGuaKaView reveals the prize and
 * getAward hands {"amount","version","date"} to the game once (mode 0 reflection "reward", mode 1
 * Unity "giveUserReward"). showScratchHint and getAward are called from the card's worker thread,
 * so both post to the main thread.
 */
public class NewYearDialog extends BaseDialog {

	/** true once the card was scratched off and the prize given */
	public static boolean isGuaFu = false;
	/** the showing dialog, null when none */
	public static NewYearDialog newYearDialog = null;

	private final int amount;
	private final int version;
	private final String date;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView hintText;

	public NewYearDialog(Context context, int amount, int signInSwitch, int version, String date, boolean showGift) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.debug("NewYearDialog", "amount=" + amount + " signInSwitch=" + signInSwitch + " version=" + version + " date=" + date + " showGift=" + showGift);
		this.amount = amount;
		this.version = version;
		this.date = date;
		// The flag is static and shared, so each new card resets it to be able to pay out again.
		isGuaFu = false;
		LinearLayout panel = newPanel();
		addText(panel, "新春刮刮乐" + (date == null ? "" : "  " + date), 20);
		hintText = addText(panel, "刮开涂层领取奖励", 14);
		GuaGuaKaView card = new GuaGuaKaView(context);
		card.setPrizeText((showGift ? "礼包 x" : "钻石 x") + amount);
		// 480x200 at a 720 px short edge, for example 720x300 on a 1080 px one.
		panel.addView(card, new LinearLayout.LayoutParams(scale(480), scale(200)));
		addButton(addRow(panel), "关闭", new CloseClickListener(this));
		setContentView(panel);
	}

	@Override
	public void show() {
		// Publishes this dialog as the showing one before it appears.
		newYearDialog = this;
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the reference only if no newer dialog has replaced it.
		if (newYearDialog == this) {
			newYearDialog = null;
		}
	}

	public void showScratchHint() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a hint posted by an earlier check must not replace the award text
				if (!isGuaFu) {
					hintText.setText("继续刮，刮开一半以上即可领奖");
				}
			}
		});
	}

	public void getAward() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked and set on the main thread, so repeated calls from the card pay out only
				// once per card.
				if (isGuaFu) {
					return;
				}
				isGuaFu = true;
				hintText.setText("恭喜获得奖励！");
				try {
					JSONObject award = new JSONObject();
					award.put("amount", amount);
					award.put("version", version);
					// date may be null. JSONObject.put with null removes the key, so the game then
					// gets no "date".
					award.put("date", date);
					callGame(Constants.curDeveloperType, ReflectConfig.getInstance().getReward(), "giveUserReward", award.toString());
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		});
	}
}
