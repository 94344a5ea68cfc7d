package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrelix.gamecenter.sdk.offline.biz.MoneyTreeManager;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

/**
 * Money-tree page. When isShowCharge is set it offers the charge point kept by MoneyTreeManager;
 * taking it hands the charge point to the game ("discountForTree": mode 0 reflection, mode 1
 * Unity).
 */
public class MoneyTreeDialog extends BaseDialog implements View.OnClickListener {

	private final String chargePoint;

	public MoneyTreeDialog(Context context, boolean isShowCharge) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String point = MoneyTreeManager.getInstance(context).getChargePoint();
		// Empty when no charge point is kept. The button label then trims to the bare word.
		chargePoint = point == null ? "" : point;
		LinearLayout panel = newPanel();
		addText(panel, "摇钱树", 20);
		addText(panel, "每天都来摇一摇，金币领不停", 14);
		LinearLayout row = addRow(panel);
		// Without isShowCharge only the close button exists, and onClick never runs.
		if (isShowCharge) {
			addButton(row, ("充值 " + chargePoint).trim(), this);
		}
		addButton(row, "关闭", new CloseClickListener(this));
		setContentView(panel);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Sent even when chargePoint is empty.
		callGame(Constants.curDeveloperType, ReflectConfig.getInstance().getDiscountForTree(), "discountForTree", chargePoint);
	}
}
