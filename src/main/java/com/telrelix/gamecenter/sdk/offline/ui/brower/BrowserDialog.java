/*
 * Full-screen dialog that loads a web page into an LTWebView. It takes the base URL and optional
 * title from the launching Intent and appends app, locale, display and login-token values as query
 * parameters. Both constructors run loadResource, which reads the extras, and setupWidgets, which
 * builds the layout and the web view. They then publish the static instance and call loadPage,
 * which loads the URL and wires the close and back buttons. When the extras request the default
 * page, the built remote URL is handed to a local award page instead. The back key walks web
 * history while skipping local file pages, and dismiss clears instance.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ResourceLoader;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class BrowserDialog extends BaseDialog {
	/**
	 * Launching context, used for the views, for system services and for the values buildUrl
	 * reports.
	 */
	private Context context;

	/**
	 * Source of every extra this dialog reads: title, home URL, URL parameters and the
	 * default-page pair.
	 */
	private Intent intent;

	// 奖品页
	public final static int PRIZE_PAGE = 2;

	// 积分规则页
	public final static int SCORE_PAGE = 1;

	// 历史积分
	public final static int HISTORY_SCORE_PAGE = 3;

	// 用于传入需要拼接在url的参数的key
	public final static String PARAM_KEYS = "param_key";
	// 用于传入需要拼接在url的参数的value
	public final static String PARAM_VALUES = "param_values";

	/**
	 * Extra key for the title text; a non-empty title makes setUrl do nothing.
	 */
	public final static String HOME_PAGE_TITLE = "home_page_title";

	/**
	 * Extra key for the base page URL. It must be present, because loadPage and buildUrl call
	 * contains on it.
	 */
	public final static String HOME_PAGE_URL = "home_page_url";

	public final static String SCREEN = "screen";

	/**
	 * Shared by all instances; within this class only loadPage writes it, and only to false, when
	 * a default page is requested.
	 */
	public static boolean isShowErrorPage = true;

	// 指定进入页面，是否显示直接可领取的页面 true:显示,false:不显示
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";
	// 指定进入页面的的链接
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";

	public final static int RESULT_CODE = 1001;

	/**
	 * Latest dialog built. The constructors set it after the widgets exist and dismiss sets it to
	 * null, so a second dialog replaces the first here.
	 */
	public static Dialog instance = null;

	/**
	 * Holds the back button and the title view. Its id 0x1017 is the target of the web container's
	 * BELOW rule, so once setUrl adds the bar the page is laid out under it.
	 */
	private RelativeLayout titleBar = null;

	private RelativeLayout webContainer = null;

	private RelativeLayout rootLayout = null;

	/**
	 * Created by setupWidgets; loadPage, dismiss and onKeyDown all dereference it, so setupWidgets
	 * must run before them.
	 */
	LTWebView webView = null;

	ImageView closeButton = null;

	ImageView backButton = null;

	ResourceLoader resourceLoader = null;

	private TextView titleView = null;

	/**
	 * Read from HOME_PAGE_URL. In the default-page case loadPage appends flag=1 to this field
	 * itself, not to a copy.
	 */
	private String homeUrl = null;

	/**
	 * From HOME_PAGE_TITLE. setUrl sets it to "" after a weibo match, so its title-bar logic still
	 * runs on later calls.
	 */
	private String title = null;

	private CookieManager cookieManager = null;

	private boolean showDefaultPage = false;// 是否显示直接可领取的页面
	private String defaultPageUrl = null;// 指定进入页面的的链接

	/**
	 * Only the three-argument constructor sets it, and it must be set before setupWidgets, which
	 * decides from it whether the close button is attached.
	 */
	private boolean showCloseButton = false;

	public BrowserDialog(Context context, Intent intent) {
		super(context, android.R.style.Theme_Panel);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.context = context;
		this.intent = intent;
		// requestWindowFeature has to come before setContentView, which happens inside
		// setupWidgets.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// loadResource runs first because setupWidgets reads title and resourceLoader.
		loadResource();
		setupWidgets();
		// instance is published before loadPage, so it is already set while the first load starts.
		instance = this;
		loadPage();
	}

	public BrowserDialog(Context context, Intent intent, boolean showCloseButton) {
		super(context, android.R.style.Theme_Panel);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.context = context;
		this.intent = intent;
		// Stored before setupWidgets, which reads it when placing the close button.
		this.showCloseButton = showCloseButton;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		loadPage();

	}

	private String buildUrl(String url, Bundle values) {
		if (!url.contains("?")) {
			url += "?";
		}

		if (values != null) {
			if (values.containsKey(PARAM_KEYS)
					&& values.containsKey(PARAM_VALUES)) {
				ArrayList<String> keys = values.getStringArrayList(PARAM_KEYS);
				ArrayList<String> params = values.getStringArrayList(PARAM_VALUES);
				// Pairs are matched by index and cut to the shorter list. With 3 keys and 2
				// values, 2 pairs are sent and the extra key is dropped.
				int size = keys.size() > params.size()?params.size():keys.size();
				for (int i = 0; i < size; i++) {
					url = appendParam(url, keys.get(i), params.get(i));
				}
			}
		}

		url = appendParam(url, "appid", String.valueOf(Global.appId));
		url = appendParam(url, "api", String.valueOf(Constants.api));
		url = appendParam(url, "language", Locale.getDefault().getLanguage());
		url = appendParam(url, "country", Locale.getDefault().getCountry());
		url = appendParam(url, "channel_id", Utils.getChannelId(context));
		url = appendParam(url, "version", Utils.getVersion(context));
		url = appendParam(url, "versionCode",
				String.valueOf(Utils.getVersionCode(context)));

		// Reports the metrics of the default display, not the dialog's own size.
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(metric);

		url = appendParam(url, "width", String.valueOf(metric.widthPixels));
		url = appendParam(url, "height", String.valueOf(metric.heightPixels));
		url = appendParam(url, "densityDpi", String.valueOf(metric.densityDpi));
		url = appendParam(url, "density", String.valueOf(metric.density));

		// 获取用户token
		UserInfo user = AccountAPI.getCurrentAccount();
		// The token comes from the current account, otherwise from the last login record,
		// otherwise it stays "".
		String token = "";
		if (user != null) {
			token = user.token.value;
		} else {
			token = AccountAPI.getLastLoginRecord(context) == null ? ""
					: AccountAPI.getLastLoginRecord(context).token.value;

			// Started only when no account is current; the URL is returned without waiting for the
			// thread.
			new BrowserRefreshThread(BrowserDialog.this).start();
		}
		url = appendParam(url, "token", token);
		return url;
	}

	/**
	 * Adds "&" only when the URL does not already end in "?" or "&". For example, "a?" becomes
	 * "a?k=v", and then "a?k=v&k2=v2". Values are URL-encoded; keys are added as they are.
	 */
	private static String appendParam(String url, String key, String value) {
		if (!url.endsWith("&") && !url.endsWith("?")) {
			url += "&";
		}

		url += key + "=";
		try {
			// String.valueOf turns a null value into the text "null", so it is sent as key=null.
			// If encoding fails, the pair is left as "key=" with nothing after it.
			url += URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}

		return url;
	}

	/**
	 * Needs homeUrl and webView from the earlier constructor steps. The default-page request is
	 * recognised only from this dialog's Intent extras.
	 */
	private void loadPage() {
		resourceLoader = ResourceLoader.getInstance(context);
		// Cookie support is set up and cookies are accepted before the first loadUrl, so the first
		// response can already store cookies.
		CookieSyncManager.createInstance(context);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Null when the Intent has no extras; buildUrl then adds only the fixed values.
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle.containsKey(PARAM_IS_SHOW_DEFAULT_PAGE)
					&& bundle.containsKey(PARAM_DEFAULT_PAGE_URL)) {
				showDefaultPage = bundle.getBoolean(PARAM_IS_SHOW_DEFAULT_PAGE);
				defaultPageUrl = bundle.getString(PARAM_DEFAULT_PAGE_URL);
				// A default-page request counts only when both keys are present, the flag is true
				// and the URL string is non-null. When it counts, the error page is switched off for
				// every instance, because isShowErrorPage is static.
				if (null == defaultPageUrl) {
					showDefaultPage = false;
				} else if (showDefaultPage) {
					isShowErrorPage = false;
				}
			}
		}

		if (showDefaultPage) {
			// url参数中加flag，跳转页面自己判断flag
			String localUrl = Utils.getLocalUrl(context, "award.zip",
					"award/shiwu.html", true);
			// The flag is written into the field, so homeUrl keeps flag=1 afterwards.
			if (!homeUrl.contains("?")) {
				homeUrl += "?flag=1";
			} else {
				homeUrl += "&flag=1";
			}
			// The whole built remote URL, its values URL-encoded, becomes the query string of the
			// local award page.
			String requestUrl = localUrl + "?" + buildUrl(homeUrl, bundle);

			webView.getWebView().loadUrl(requestUrl);
		} else {
			webView.getWebView().loadUrl(buildUrl(homeUrl, bundle));
		}

		// Listeners are attached after the load call. Both buttons already exist because
		// setupWidgets ran first.
		closeButton.setOnClickListener(new CloseClickListener(this));
		closeButton.setOnTouchListener(new CloseTouchListener(this));

		backButton.setOnClickListener(new DialogBackClickListener(this));
		backButton.setOnTouchListener(new DialogBackTouchListener(this));

	}

	/**
	 * Stops any load in progress and clears the static instance before the base dismiss runs.
	 */
	@Override
	public void dismiss() {
		if (webView.getWebView() != null) {
			webView.getWebView().stopLoading();
		}
		instance = null;
		super.dismiss();
	}

	public void loadResource() {
		resourceLoader = ResourceLoader.getInstance(context);
		title = intent.getStringExtra(HOME_PAGE_TITLE);
		homeUrl = intent.getStringExtra(HOME_PAGE_URL);
	}

	/**
	 * Handles only the down action of the back key; every other key, and any failure, goes to the
	 * base dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			WebBackForwardList webBackForwardList = webView.getWebView()
					.copyBackForwardList();
			// Read before the null test below. That test also requires a non-empty history and a
			// current URL.
			int currentIndex = webBackForwardList.getCurrentIndex();
			if (webBackForwardList != null
					&& webBackForwardList.getSize() != 0
					&& webBackForwardList.getCurrentItem() != null
					&& webBackForwardList.getCurrentItem().getUrl() != null) {
				try {
					// The default step is one page back.
					int gobackorforward = -1;
					if (webBackForwardList.getCurrentItem().getUrl()
							.contains("file:///")) {
						// With two or fewer history entries, the key is passed to the base dialog
						// instead of navigating.
						if (webBackForwardList.getSize() <= 2) {
							return super.onKeyDown(keyCode, event);
						} else {
							WebBackForwardList list = webView.getWebView()
									.copyBackForwardList();
							int currentIndex2 = list.getCurrentIndex();
							gobackorforward = 0;
							// Steps back two entries at a time while each entry reached is a file
							// page, adding -2 each time. Example: with 5 entries, current index 4
							// a file page and index 2 a remote page, the step is -2 and lands on
							// index 2. If index 2 were also a file page, the step would be -4 and
							// land on index 0.
							while (currentIndex2 >= 0
									&& list.getItemAtIndex(currentIndex2)
											.getUrl().contains("file:///")) {

								gobackorforward -= 2;
								currentIndex2 -= 2;
							}
						}
					} else {
						// From a remote page, a file page directly before it is skipped by
						// stepping back two.
						if (currentIndex > 0
								&& webBackForwardList
										.getItemAtIndex(currentIndex - 1)
										.getUrl().contains("file:///")) {
							gobackorforward = -2;
						}
					}

					// A negative step is taken only if the web view reports it can go that far;
					// otherwise the key falls through to the base dialog.
					if (gobackorforward < 0) {
						if (webView.getWebView().canGoBack()
								&& webView.getWebView().canGoBackOrForward(
										gobackorforward)) {
							webView.getWebView()
									.goBackOrForward(gobackorforward);
							return true;
						}
					} else {
						// A step of 0 falls back to a single goBack.
						if (webView.getWebView().canGoBack()) {
							webView.getWebView().goBack();
							return true;
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts only when no title was supplied. A URL containing "weibo" re-adds the title bar with a
	 * resource label and gives the close button a HomeClickListener. Any other URL takes the title
	 * bar out.
	 */
	public void setUrl(String url) {
		if (!(title != null && !"".equals(title))) {
			if (url.contains("weibo")) {
				if (rootLayout != null) {
					// The bar is removed before it is added again, because addView throws if the
					// view already has a parent.
					rootLayout.removeView(titleBar);
					title = Res.getString(context, "lab_hot_weibo");
					titleView.setText(title);
					rootLayout.addView(titleBar);
					closeButton
							.setImageDrawable(resourceLoader
									.getDrawable("assets/pic/iv_home.png"));
					// Clearing title keeps the check above true, so later calls reach this logic
					// again.
					title = "";
					closeButton.setOnClickListener(new HomeClickListener(this));
				}
			} else {
				if (rootLayout != null) {
					rootLayout.removeView(titleBar);
				}
			}
		}
	}

	/**
	 * Builds the root layout, the title bar and the web container, creates the web view with a
	 * BrowserWebCallback and sets the root as content. title and resourceLoader must already be
	 * loaded.
	 */
	public void setupWidgets() {
		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		titleView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleLp);

		rootLayout = new RelativeLayout(context);
		rootLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams rootLayoutLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutLayoutParams);

		titleBar = new RelativeLayout(context);
		titleBar.setPadding(0, 0, 0, 0);

		// Same id that the web container's BELOW rule below refers to.
		titleBar.setId(0x1017);

		RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		titleBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBarLayoutParams.setMargins(0, 0, 0, 0);
		titleBar.setLayoutParams(titleBarLayoutParams);

		webContainer = new RelativeLayout(context);
		webContainer.setPadding(0, 0, 0, 0);
		webContainer.setId(0x400c);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, 0x1017);
		params.addRule(RelativeLayout.ABOVE, 0x4009);

		params.setMargins(0, 0, 0, 0);

		webContainer.setLayoutParams(params);

		closeButton = new ImageView(context);
		// 横屏与竖屏使用不同的关闭图标
		if (screenWidth > screenHeight) {
			closeButton.setImageDrawable(resourceLoader
					.getDrawable("assets/adImg/ad_close_landscape.png"));
		} else {
			closeButton
					.setImageDrawable(resourceLoader
							.getDrawable("assets/adImg/chacha.png"));
		}
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 20 dip of margin on every side, converted with dip2px.
		closeLayoutParams.setMargins(dip2px(20), dip2px(20), dip2px(20), dip2px(20));
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeLayoutParams);

		backButton = new ImageView(context);
		backButton.setImageDrawable(resourceLoader.getDrawable("assets/pic/draw_btn_back_bg.png"));
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backLayoutParams);
		// 标题栏：返回按钮和标题（只在微博页面时加入根布局，见 setUrl）
		titleBar.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_browser.png"));
		titleBar.addView(backButton);
		titleBar.addView(titleView);

		// On the first call webView is still null, so this branch matters only if setupWidgets
		// runs again on the same dialog.
		if (webView != null) {
			webView.getWebView().stopLoading();
			webView = null;
		}

		webView = new LTWebView(context, new BrowserWebCallback(this));
		RelativeLayout.LayoutParams wbp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(wbp);
		webContainer.addView(webView);
		// Without the three-argument constructor's flag, the close button is built but never
		// placed on screen.
		if (showCloseButton) {
			webContainer.addView(closeButton);
		}

		rootLayout.addView(webContainer);
		setContentView(rootLayout);

		Window dialogWindow = this.getWindow();
		DisplayMetrics metric = context.getResources().getDisplayMetrics();

		WindowManager.LayoutParams wmLayoutParams = dialogWindow
				.getAttributes();
		// The window attributes are sized to the display metrics in pixels.
		wmLayoutParams.width = metric.widthPixels;
		wmLayoutParams.height = metric.heightPixels;
	}

}
