/*
 * Demo screen with one button per log kind, each wired to a listener that builds and sends a
 * sample log through LogAPI. onCreate builds the whole view tree in code: a vertical LinearLayout
 * holds a weighted ScrollView, which wraps a second vertical LinearLayout with the seven buttons.
 * When Global.gameContext is unset, this activity is installed in its place before any button can
 * fire.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * 类描述：测试
 */
public class LogTest extends Activity {
	
	private Button deathLogButton = null;
	private Button costLogButton = null;
	private Button rechargeLogButton = null;
	private Button clickLogButton = null;
	private Button tempLogButton = null;
	private Button pageJumpLogButton = null;
	private Button exportLogButton = null;

	
	private Context context = null;

	/**
	 * One LayoutParams instance is shared by all seven buttons, so changing it changes every
	 * button's size.
	 */
	LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 单独启动演示时SDK未初始化：日志发送以本Activity为上下文
		if (Global.gameContext == null) {
			Global.gameContext = this;
		}
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// Height WRAP_CONTENT with weight 1 lets the ScrollView take the remaining height of
		// mainLayout.
		ScrollView container = new ScrollView(this);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

		// FrameLayout params because the inner layout's parent is the ScrollView, which is a
		// FrameLayout subclass.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(param);
		
		deathLogButton = new Button(context);
		deathLogButton.setText("死亡日志");
		deathLogButton.setLayoutParams(buttonParams);
		// Each listener receives this activity; the death listener stores it but sends its log
		// through LogAPI's static methods.
		deathLogButton.setOnClickListener(new DeathLogClickListener(this));
		
		costLogButton = new Button(context);
		costLogButton.setText("消耗日志");
		costLogButton.setLayoutParams(buttonParams);
		costLogButton.setOnClickListener(new CostLogClickListener(this));
		
		rechargeLogButton = new Button(context);
		rechargeLogButton.setText("充值日志");
		rechargeLogButton.setLayoutParams(buttonParams);
		rechargeLogButton.setOnClickListener(new RechargeLogClickListener(this));
		
		clickLogButton = new Button(context);
		clickLogButton.setText("点击日志");
		clickLogButton.setLayoutParams(buttonParams);
		clickLogButton.setOnClickListener(new ClickLogClickListener(this));
		
		tempLogButton = new Button(context);
		tempLogButton.setText("临时日志");
		tempLogButton.setLayoutParams(buttonParams);
		tempLogButton.setOnClickListener(new TempLogClickListener(this));
		
		pageJumpLogButton = new Button(context);
		pageJumpLogButton.setText("页面跳转日志");
		pageJumpLogButton.setLayoutParams(buttonParams);
		pageJumpLogButton.setOnClickListener(new PageJumpLogClickListener(this));
		
		exportLogButton = new Button(context);
		exportLogButton.setText("产出日志");
		exportLogButton.setLayoutParams(buttonParams);
		exportLogButton.setOnClickListener(new ExportLogClickListener(this));
		
		// The order of addView sets the order on screen, so the cost button appears above the
		// death button even though it is created second.
		layout.addView(costLogButton);
		layout.addView(deathLogButton);
		layout.addView(rechargeLogButton);
		layout.addView(clickLogButton);
		layout.addView(tempLogButton);
		layout.addView(pageJumpLogButton);
		layout.addView(exportLogButton);


		container.addView(layout);
		mainLayout.addView(container);
		setContentView(mainLayout);

	}
}
