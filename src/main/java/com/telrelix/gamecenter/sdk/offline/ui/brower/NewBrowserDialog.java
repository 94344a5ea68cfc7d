/*
 * Full-screen dialog that loads a web page into an LTWebView inset 40 dip on each side, with a
 * full-size border layer drawn over it and no title bar or buttons. The constructors run
 * loadResource and setupWidgets, publish the static instance, then call loadPage, in the same
 * order as BrowserDialog. buildUrl sends the same values as there, plus app_id, opName, regTime
 * and singing, and a width and height reduced by dip2px(80). getOpName maps the subscriber ID to a
 * short code. getSingInfo with parseSignature reports the decimal serial number of the app's first
 * signing certificate.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.RelativeLayout;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ResourceLoader;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class NewBrowserDialog extends BaseDialog {
	private Context context;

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

	public final static String HOME_PAGE_TITLE = "home_page_title";

	public final static String HOME_PAGE_URL = "home_page_url";

	public final static String SCREEN = "screen";

	/**
	 * Shared by all instances; loadPage sets it to false when a default page is requested.
	 */
	public static boolean isShowErrorPage = true;

	// 指定进入页面，是否显示直接可领取的页面 true:显示,false:不显示
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";
	// 指定进入页面的的链接
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";

	public final static int RESULT_CODE = 1001;

	/**
	 * Set once the widgets are built and cleared by dismiss; the latest dialog replaces any
	 * earlier one.
	 */
	public static Dialog instance = null;

	/**
	 * Built in setupWidgets; loadPage, dismiss and onKeyDown dereference it.
	 */
	private LTWebView webView = null;

	private ResourceLoader resourceLoader = null;

	/**
	 * From HOME_PAGE_URL, which must be present. The default-page path appends flag=1 to this
	 * field itself.
	 */
	private String homeUrl = null;

	private CookieManager cookieManager = null;

	private boolean showDefaultPage = false;// 是否显示直接可领取的页面
	private String defaultPageUrl = null;// 指定进入页面的的链接

	private boolean showCloseButton = false;

	public NewBrowserDialog(Context context, Intent intent) {
		super(context, android.R.style.Theme_Panel);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.context = context;
		this.intent = intent;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// loadResource must come before setupWidgets, which draws through resourceLoader.
		loadResource();
		setupWidgets();
		instance = this;
		loadPage();
	}

	public NewBrowserDialog(Context context, Intent intent, boolean showCloseButton) {
		super(context, android.R.style.Theme_Panel);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.context = context;
		this.intent = intent;
		this.showCloseButton = showCloseButton;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		loadPage();

	}

	/**
	 * Same scheme as in BrowserDialog: add "?" if it is missing, then the caller's pairs matched
	 * by index up to the shorter list, then the fixed values, and the token last.
	 */
	private String buildUrl(String url, Bundle values) {
		if (!url.contains("?")) {
			url += "?";
		}

		if (values != null) {
			if (values.containsKey(PARAM_KEYS)
					&& values.containsKey(PARAM_VALUES)) {
				ArrayList<String> keys = values.getStringArrayList(PARAM_KEYS);
				ArrayList<String> params = values.getStringArrayList(PARAM_VALUES);
				int size = keys.size() > params.size()?params.size():keys.size();
				for (int i = 0; i < size; i++) {
					url = appendParam(url, keys.get(i), params.get(i));
				}
			}
		}

		url = appendParam(url, "appid", String.valueOf(Global.appId));
		// The app id is sent twice, under appid and under app_id.
		url = appendParam(url, "app_id", String.valueOf(Global.appId));
		url = appendParam(url, "api", String.valueOf(Constants.api));
		url = appendParam(url, "language", Locale.getDefault().getLanguage());
		url = appendParam(url, "country", Locale.getDefault().getCountry());
		url = appendParam(url, "channel_id", Utils.getChannelId(context));
		url = appendParam(url, "version", Utils.getVersion(context));
		url = appendParam(url, "versionCode",
				String.valueOf(Utils.getVersionCode(context)));

		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(metric);

		// Width and height are reduced by dip2px(80), matching the 40-dip margin on both sides set
		// in setupWidgets. Example: if dip2px(80) were 240 on a 1080 by 1920 display, the values
		// sent would be 840 and 1680.
		url = appendParam(url, "width", String.valueOf(metric.widthPixels-dip2px(80)));
		url = appendParam(url, "height", String.valueOf(metric.heightPixels-dip2px(80)));
		url = appendParam(url, "densityDpi", String.valueOf(metric.densityDpi));
		url = appendParam(url, "density", String.valueOf(metric.density));
		// One of the codes from getOpName, or NOSIM.
		url = appendParam(url, "opName", getOpName());
		url = appendParam(url, "regTime",""+Global.regTime);
        // Decimal certificate serial from getSingInfo, or "" when it cannot be read.
        url = appendParam(url, "singing",getSingInfo(context));
		
		// 获取用户token
		UserInfo user = AccountAPI.getCurrentAccount();
		String token = "";
		if (user != null) {
			token = user.token.value;
		} else {
			token = AccountAPI.getLastLoginRecord(context) == null ? ""
					: AccountAPI.getLastLoginRecord(context).token.value;

			new NewBrowserRefreshThread(NewBrowserDialog.this).start();
		}
		url = appendParam(url, "token", token);
		return url;
	}

	/**
	 * Adds "&" only when it is needed after "?" or a previous pair. The value is URL-encoded.
	 */
	private static String appendParam(String url, String key, String value) {
		if (!url.endsWith("&") && !url.endsWith("?")) {
			url += "&";
		}

		url += key + "=";
		try {
			// A null value is sent as the text "null". If encoding fails, the pair stays as
			// "key=".
			url += URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}

		return url;
	}

	/**
	 * Same default-page handling as BrowserDialog, but no button listeners are attached here.
	 */
	private void loadPage() {
		resourceLoader = ResourceLoader.getInstance(context);
		CookieSyncManager.createInstance(context);
		cookieManager = CookieManager.getInstance();
		// Cookies are enabled before the first load.
		cookieManager.setAcceptCookie(true);
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle.containsKey(PARAM_IS_SHOW_DEFAULT_PAGE)
					&& bundle.containsKey(PARAM_DEFAULT_PAGE_URL)) {
				showDefaultPage = bundle.getBoolean(PARAM_IS_SHOW_DEFAULT_PAGE);
				defaultPageUrl = bundle.getString(PARAM_DEFAULT_PAGE_URL);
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
			if (!homeUrl.contains("?")) {
				homeUrl += "?flag=1";
			} else {
				homeUrl += "&flag=1";
			}
			String requestUrl = localUrl + "?" + buildUrl(homeUrl, bundle);

			webView.getWebView().loadUrl(requestUrl);
		} else {
			webView.getWebView().loadUrl(buildUrl(homeUrl, bundle));
		}

	}

	@Override
	public void dismiss() {
		// Stops any load in progress, then clears the static instance before the base dismiss
		// runs.
		if (webView.getWebView() != null) {
			webView.getWebView().stopLoading();
		}
		instance = null;
		super.dismiss();
	}

	/**
	 * Returns the code for the first matching prefix of the subscriber ID. Example: an ID starting
	 * with "46006" returns "CU". A null or empty ID, or a SecurityException, gives "NOSIM".
	 */
	public String getOpName() {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi;
		try {
			imsi = telManager.getSubscriberId();
		} catch (SecurityException e) {
			// Android 10 起普通应用无权读取 IMSI
			imsi = null;
		}

		if (imsi != null && !"".equals(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				return "CM";
			}

			if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				return "CU";
			}

			if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				return "CT";
			}

			// Any non-empty ID with a prefix not listed above also yields "CM".
			return "CM";
		} else {
			return "NOSIM";
		}
	}
	
	/**
	 * Any failure, such as a missing package or an empty signature array, is caught and yields "".
	 */
	public String getSingInfo(Context context){
	 	String signNumber = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is used.
            signNumber = parseSignature(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signNumber;
	} 

	/**
	 * Reads only the URL; this dialog shows no title.
	 */
	public void loadResource() {
		resourceLoader = ResourceLoader.getInstance(context);
		homeUrl = intent.getStringExtra(HOME_PAGE_URL);
	}

	/**
	 * Same back-key walk as BrowserDialog. From a file page it steps back two entries per file
	 * page found, and two or fewer entries leave the key to the base dialog. From a remote page
	 * with a file page just before it, it steps back two; otherwise it steps back one. Failures go
	 * to the base dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			WebBackForwardList webBackForwardList = webView.getWebView()
					.copyBackForwardList();
			int currentIndex = webBackForwardList.getCurrentIndex();
			if (webBackForwardList != null
					&& webBackForwardList.getSize() != 0
					&& webBackForwardList.getCurrentItem() != null
					&& webBackForwardList.getCurrentItem().getUrl() != null) {
				try {
					int gobackorforward = -1;
					if (webBackForwardList.getCurrentItem().getUrl()
							.contains("file:///")) {
						if (webBackForwardList.getSize() <= 2) {
							return super.onKeyDown(keyCode, event);
						} else {
							WebBackForwardList list = webView.getWebView()
									.copyBackForwardList();
							int currentIndex2 = list.getCurrentIndex();
							gobackorforward = 0;
							// Example: current index 3 a file page and index 1 a remote page give
							// a step of -2, landing on index 1.
							while (currentIndex2 >= 0
									&& list.getItemAtIndex(currentIndex2)
											.getUrl().contains("file:///")) {

								gobackorforward -= 2;
								currentIndex2 -= 2;
							}
						}
					} else {
						if (currentIndex > 0
								&& webBackForwardList
										.getItemAtIndex(currentIndex - 1)
										.getUrl().contains("file:///")) {
							gobackorforward = -2;
						}
					}

					// The step is taken only if the web view can go that far; otherwise the key
					// falls through to the base dialog.
					if (gobackorforward < 0) {
						if (webView.getWebView().canGoBack()
								&& webView.getWebView().canGoBackOrForward(
										gobackorforward)) {
							webView.getWebView()
									.goBackOrForward(gobackorforward);
							return true;
						}
					} else {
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
	 * The root holds a web view layout with 40-dip margins, then a full-size border layer.
	 * resourceLoader must already be set, which loadResource does first.
	 */
	public void setupWidgets() {

		RelativeLayout rootLayout = new RelativeLayout(context);
		rootLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rlp);
		
		RelativeLayout webViewLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		webviewLayoutParams.setMargins(dip2px(40), dip2px(40), dip2px(40), dip2px(40));
		webViewLayout.setLayoutParams(webviewLayoutParams);
		
		RelativeLayout borderLayout = new RelativeLayout(context);
		borderLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// The background image is scaled by density before it is set.
		borderLayout.setBackgroundDrawable(resourceLoader.getScaledDrawable("assets/adImg/draw_browser_bg.png", density));

		// Null on the first call; only a repeat call stops and replaces a previous web view.
		if (webView != null) {
			webView.getWebView().stopLoading();
			webView = null;
		}

		webView = new LTWebView(context, new NewBrowserWebCallback(this));
		RelativeLayout.LayoutParams wbp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(wbp);
		
		webViewLayout.addView(webView);

		rootLayout.addView(webViewLayout);
		// Added after the web view layout, so the border is drawn on top of it.
		rootLayout.addView(borderLayout);
		setContentView(rootLayout);

		Window dialogWindow = this.getWindow();
		DisplayMetrics metric = context.getResources().getDisplayMetrics();

		WindowManager.LayoutParams wmLayoutParams = dialogWindow
				.getAttributes();
		// The window attributes take the display size in pixels.
		wmLayoutParams.width = metric.widthPixels;
		wmLayoutParams.height = metric.heightPixels;
	}
	 /**
	  * Parses the bytes as an X.509 certificate and returns its serial number in decimal; for
	  * example, serial 4660 gives "4660". A CertificateException yields "".
	  */
	 public String parseSignature(byte[] signature) { 
		    String signNumber = "";
	        try  {  
	            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");  
	            X509Certificate cert = (X509Certificate) certFactory  
	                    .generateCertificate(new ByteArrayInputStream(  
	                            signature));   
	            BigInteger bigInt = cert.getSerialNumber();  
	            signNumber = bigInt.toString();
	            System.out.println("signNumber:"+signNumber);
	            } catch (CertificateException e) { 
	        	e.printStackTrace();  
	        } 
	         
	        return signNumber;  
	    } 
}
