/*
 * Builds the lottery panel. Its draw button starts one server request on a plain worker thread and
 * passes the reply back through a main-looper Handler, because the views may only be changed on
 * the UI thread. The button stays disabled from the tap until the posted result runs, so each
 * dialog has at most one draw in flight.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

import org.json.JSONObject;

/**
 * Lottery page: shows the player's gold and diamonds and draws a prize through the game server
 * (fetchTypeInfo(token, "lottery"), reply {"status":1,"data":prize}); the prize goes to the game
 * as a reward (mode 0 reflection, mode 1 Unity "giveUserReward").
 */
public class LotteryDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Bound to the main looper so posts from the worker thread update the views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView resultText;
	private final Button drawButton;

	public LotteryDialog(Context context, int goldNum, int diamondNum) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = newPanel();
		addText(panel, "幸运抽奖", 20);
		addText(panel, "金币: " + goldNum + "    钻石: " + diamondNum, 16);
		resultText = addText(panel, "点击抽奖试试手气", 14);
		LinearLayout row = addRow(panel);
		drawButton = addButton(row, "抽奖", this);
		addButton(row, "关闭", new CloseClickListener(this));
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		drawButton.setEnabled(false);
		resultText.setText("正在抽奖...");
		new Thread() {
			@Override
			public void run() {
				String prize = null;
				try {
					JSONObject json = new JSONObject(new GameApiClient(context).fetchTypeInfo(SdkAPI.getToken(), "lottery"));
					// Any status above zero counts as a win. If "data" is absent, optString gives
					// an empty prize, which is still shown and handed to the game.
					if (json.optInt("status") > 0) {
						prize = json.optString("data");
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
				// prize stays null when the request or parse throws or the status is zero or
				// below; the final copy lets the anonymous Runnable capture it.
				final String result = prize;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Re-enabled on both outcomes so a failed draw can be tried again.
						drawButton.setEnabled(true);
						if (result == null) {
							resultText.setText("抽奖失败，请稍后重试");
							return;
						}
						resultText.setText("恭喜获得: " + result);
						callGame(Constants.curDeveloperType, ReflectConfig.getInstance().getReward(), "giveUserReward", result);
					}
				});
			}
		}.start();
	}
}
