/*
 * Shows a full-screen dialog with one clickable image slot per activity item: a horizontal strip
 * in landscape, a vertical list in portrait. show() builds the views, records each slot in
 * imageViews and then starts PicLoadThread, which downloads item images in index order and posts
 * results to picHandler. onPicProcessed counts finished loads in loadedCount and hides the loading
 * spinner and text once the count reaches the number of slots. A click on a slot maps its view id
 * back to the item index and either opens the activity page or shares the item's link to WeChat.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.utils.AnimationUtil;
import com.telrelix.gamecenter.sdk.offline.utils.ImageDownloader;
import com.telrelix.gamecenter.sdk.offline.utils.UrlUtils;
import com.telrelix.wxsdk.api.WXApi;

import java.util.ArrayList;

public class ActivityCenterDialog extends BaseDialog implements
		View.OnClickListener
{

	/**
	 * Set only by the portrait branch of show(); landscape sizing reads displayWidth and
	 * displayHeight directly.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Item list from the constructor; its indexes match the slot view ids and the arg1 index that
	 * PicLoadThread sends.
	 */
	ArrayList<ActivityItem> activities =null;
	
	/**
	 * One image view per item in item order, filled by show(); its size is the target count for
	 * onPicProcessed.
	 */
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageView closeButton = null;

	ImageView loadingView = null;
	TextView loadingText= null;
	
	/**
	 * Fixed at construction from the list size; both the layout loops and PicLoadThread iterate
	 * this many items, so the list must not shrink afterwards.
	 */
	int itemCount = 0;
	
    /**
     * Field initializers run after the BaseDialog constructor, so context holds whatever that
     * constructor left in it.
     */
    ImageDownloader imageDownloader = new ImageDownloader(context);
    
	public ActivityCenterDialog(Context context,ArrayList<ActivityItem> listData)
	{
		// listData must not be null, since its size is read right away.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activities = listData;
		itemCount = activities.size();
	}

	// Counts a finished picture load; hides the loading indicator once all are done
	static void onPicProcessed(ActivityCenterDialog dialog)
	{
		// Equality rather than >= hides the indicator once: with 3 slots the third call hides it
		// and later calls change nothing. The total is reached only if every slot, loaded or not,
		// is counted.
		dialog.loadedCount++;
		if (dialog.loadedCount == dialog.imageViews.size())
		{
			dialog.loadingText.setVisibility(View.GONE);
			dialog.loadingView.setImageDrawable(null);
		}
	}

	/**
	 * Receives PicLoadThread results: what 1 with the bitmap in obj and the slot index in arg1, or
	 * an empty what 2 when a download returned null.
	 */
	Handler picHandler = new PicHandler(this);
	@Override
	public void	onClick(View v)
	{
		try
		{
			int id  = v.getId();
			// Slot views get their loop index as id in show(), so the id is the item's position in
			// activities; an out-of-range id ends in the outer catch.
			ActivityItem item = activities.get(id);
			if(item!=null)
			{
				switch(item.getType())
				{
				case 0://外部链接
					SdkAPI.activityPage(Global.activityList,item.getId());
					break;
				case 1://分享至朋友圈
					try
					{
						int status = item.getShareScene();
						String title = item.getTitle();
						String share_msg = item.getShareUrl();
						String content = UrlUtils.getInstance(context).formatUrl(share_msg);
						if (!content.endsWith("&") && !content.endsWith("?"))
							content = content + "&";
						content = content + "share_type=2&" + "id=" + item.getId();
						// Scene 0 passes false, and any other scene true, in the argument where
						// JsMessageHandler passes jsInterface.shareToTimeline; the next argument
						// is 6 in both calls.
						if (status == 0)
						{
							
							WXApi.sdkShareToWx(context , false, 6, title, content);
							
						} else
						{
							WXApi.sdkShareToWx(context , true, 6,title, content);
						}
					}catch (NoClassDefFoundError e)
					{
						e.printStackTrace();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} 
		
	}
	
	
	@Override
	public void show()
	{
		super.show();
		getWindow().setBackgroundDrawable(drawableLoader.getDrawable("assets/adImg/"+"translate"+".png"));
		// Landscape when the width exceeds the height; a square screen takes the portrait branch.
		if(displayWidth>displayHeight)
		{
			//横屏
			RelativeLayout mailLay = new RelativeLayout(context);
			mailLay.setPadding(scale(40),scale(40),scale(40),scale(40));
			mailLay.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			
			// Content panel is 7/8 of the width by 3/4 of the height, centered in the padded root;
			// on a 1920x1080 display that is 1680x810.
			RelativeLayout.LayoutParams llpC = new RelativeLayout.LayoutParams(displayWidth*7/8,displayHeight*3/4);
			
			RelativeLayout contentLay = new RelativeLayout(context);
			llpC.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLay.setLayoutParams(llpC);
			contentLay.setBackgroundDrawable(drawableLoader.getScaledDrawable("assets/center/"+"draw_activity_center_bg"+".png", density));
			
			closeButton = new ImageView(context);
			RelativeLayout.LayoutParams llpClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llpClose.setMargins(0, scale(30), scale(30), 0);
			closeButton.setLayoutParams(llpClose);
			closeButton.setImageDrawable(drawableLoader.getScaledDrawable("assets/mail/"+"draw_mail_detail_close"+".png",density));
			
			HorizontalScrollView contactScrollView = new HorizontalScrollView(context);
			RelativeLayout.LayoutParams llpS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,displayHeight*3/4);
			llpS.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The strip begins a quarter of the screen height plus scale(80) below the top of the
			// panel, with scale(60) side margins.
			llpS.setMargins(scale(60),displayHeight/4+scale(80),scale(60),0);
			contactScrollView.setLayoutParams(llpS);
			
			LinearLayout contactLayout = new LinearLayout(context);
			contactLayout.setGravity(Gravity.CENTER);
			contactLayout.setOrientation(LinearLayout.HORIZONTAL);
			contactLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			for(int i=0;i<itemCount;i++)
			{
				LinearLayout contactView = new LinearLayout(context);
				contactView.setGravity(Gravity.CENTER);
				// The loop index as view id is how onClick finds the item; the ids only need to be
				// distinct among the strip's children.
				contactView.setId(i);
				contactView.setOnClickListener(this);
				contactView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				
				contactLayout.addView(contactView);
				
				ImageView actimg = new ImageView(context);
		
				// Each landscape image is 3/5 of the height wide and 1/5 of the width tall, e.g.
				// 648x384 on 1920x1080.
				actimg.setLayoutParams(new LinearLayout.LayoutParams(displayHeight*3/5,displayWidth*1/5));
				
				contactView.addView(actimg);
				imageViews.add(actimg);
			}
			
			RelativeLayout loadingLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams llpL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpL.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingLayout.setLayoutParams(llpL);

			loadingView = new ImageView(context);
			// The fixed id lets loadingText be placed RIGHT_OF this view inside loadingLayout.
			loadingView.setId(0x5010);
			RelativeLayout.LayoutParams lr1 = new  RelativeLayout.LayoutParams(scale(100),scale(100));
			loadingView.setImageDrawable(drawableLoader.getScaledDrawable("assets/adImg/"+"ad_loading"+".png",density));
			loadingView.setLayoutParams(lr1);
			
			loadingText = new TextView(context);
			loadingText.setText("正在拼命加载中.....");
			loadingText.setTextColor(Color.WHITE);
			loadingText.setTextSize(16);
			RelativeLayout.LayoutParams llpT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpT.addRule(RelativeLayout.CENTER_VERTICAL);
			llpT.addRule(RelativeLayout.RIGHT_OF,0x5010);
			loadingText.setLayoutParams(llpT);
			
			loadingLayout.addView(loadingView);
			loadingLayout.addView(loadingText);
			
			contactScrollView.addView(contactLayout);
			contentLay.addView(contactScrollView);
			contentLay.addView(closeButton);
			mailLay.addView(contentLay);
			mailLay.addView(loadingLayout);
			setContentView(mailLay);
			// The spinner starts rotating only after setContentView has attached it.
			AnimationUtil.getInstance().rotateView(loadingView,0,359,4000,scale(100),scale(100),true);
		
		}else
		{   
			//竖屏
			screenWidth= displayWidth;
			screenHeight = displayHeight;
			
			RelativeLayout mailLay = new RelativeLayout(context);
			mailLay.setPadding(scale(40),scale(40),scale(40),scale(40));
			mailLay.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			
			// The portrait panel is 7/8 of the width by the height minus a quarter of the width,
			// e.g. 945x1650 on 1080x1920.
			RelativeLayout.LayoutParams llpC = new RelativeLayout.LayoutParams(screenWidth*7/8,screenHeight-screenWidth*1/4);
			
			RelativeLayout contentLay = new RelativeLayout(context);
			llpC.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLay.setLayoutParams(llpC);
			contentLay.setBackgroundDrawable(drawableLoader.getScaledDrawable("assets/center/"+"draw_activity_center_bg"+".png", density));
			
			closeButton = new ImageView(context);
			RelativeLayout.LayoutParams llpClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llpClose.setMargins(0, scale(30), scale(30), 0);
			closeButton.setLayoutParams(llpClose);
			closeButton.setImageDrawable(drawableLoader.getScaledDrawable("assets/mail/"+"draw_mail_detail_close"+".png",density));
			
			ScrollView contactScrollView = new ScrollView(context);
			RelativeLayout.LayoutParams llpS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenHeight*3/4);
			llpS.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Top margin is a quarter of the height minus scale(100), so the list starts a little
			// above the quarter mark.
			llpS.setMargins(0,screenHeight/4-scale(100), 0,scale(40));
			contactScrollView.setLayoutParams(llpS);
			
			LinearLayout contactLayout = new LinearLayout(context);
			contactLayout.setGravity(Gravity.CENTER);
			contactLayout.setOrientation(LinearLayout.VERTICAL);
			contactLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			for(int i=0;i<itemCount;i++)
			{
				LinearLayout contactView = new LinearLayout(context);
				contactView.setGravity(Gravity.CENTER);
				contactView.setId(i);
				contactView.setOnClickListener(this);
				LinearLayout.LayoutParams llp1 =new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				llp1.setMargins(0,scale(10),0,0);
				contactView.setLayoutParams(llp1);
				
				
				contactLayout.addView(contactView);
				
				ImageView actimg = new ImageView(context);
		
				// Portrait images are 4/5 of the width by 1/4 of the height, e.g. 864x480 on
				// 1080x1920.
				actimg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*4/5,screenHeight*1/4));
				
				contactView.addView(actimg);
				imageViews.add(actimg);
			}
			
			RelativeLayout loadingLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams llpL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpL.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingLayout.setLayoutParams(llpL);

			loadingView = new ImageView(context);
			loadingView.setId(0x5010);
			RelativeLayout.LayoutParams lr1 = new  RelativeLayout.LayoutParams(scale(100),scale(100));
			loadingView.setImageDrawable(drawableLoader.getScaledDrawable("assets/adImg/"+"ad_loading"+".png",density));
			loadingView.setLayoutParams(lr1);
			
			loadingText = new TextView(context);
			loadingText.setText("正在拼命加载中.....");
			loadingText.setTextColor(Color.WHITE);
			loadingText.setTextSize(16);
			RelativeLayout.LayoutParams llpT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			llpT.addRule(RelativeLayout.CENTER_VERTICAL);
			llpT.addRule(RelativeLayout.RIGHT_OF,0x5010);
			loadingText.setLayoutParams(llpT);
			
			loadingLayout.addView(loadingView);
			loadingLayout.addView(loadingText);
			
			contactScrollView.addView(contactLayout);
			contentLay.addView(contactScrollView);
			contentLay.addView(closeButton);
			mailLay.addView(contentLay);
			mailLay.addView(loadingLayout);
			setContentView(mailLay);
			AnimationUtil.getInstance().rotateView(loadingView,0,359,4000,scale(100),scale(100),true);
			
		}
		// Placed after the branches because each one assigns closeButton; the close view has its
		// own listener, so it never reaches onClick.
		closeButton.setOnClickListener(new CloseClickListener(this));
		

         // Started last, after imageViews holds a view for every index, so each result
         // PicLoadThread posts refers to an existing slot.
         new PicLoadThread(this).start();	
		
	}
	/**
	 * Counted up by onPicProcessed and compared with imageViews.size() to decide when loading is
	 * finished.
	 */
	int loadedCount = 0;

}
