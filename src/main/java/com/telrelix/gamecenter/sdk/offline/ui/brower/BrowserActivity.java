/*
 * Shows a web page inside a full-screen activity, with an optional title bar and a row of up to
 * four link buttons. The launching intent supplies the page address, the title, the button titles
 * and links, and the display mode; loadResource reads those extras and setupWidgets builds the
 * views. onCreate adds app, locale, screen and account token parameters to the address before
 * loading it, sometimes through a bundled local page. The static instance lets other code reach
 * the activity on screen, and setData and setUrl change the title and bars later. The back key
 * walks the web history while stepping over local file pages, and an image returned from another
 * activity is passed to the page's script bridge for upload.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.account.ButtonInfo;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.LTActivity;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ResourceLoader;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class BrowserActivity extends LTActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the closing activity,
     * so it always refers to the most recently created live instance.
     */
    private static BrowserActivity instance = null;

    // 正在显示的浏览器界面，没有时为 null
    public static BrowserActivity getInstance() {
        return instance;
    }

    /**
     * Request code matched in onActivityResult; a result under any other request code is ignored.
     */
    public static final int RESULT_CODE = 1001;
    public static final String HOME_PAGE_URL = "home_page_url";
    public static final String HOME_PAGE_TITLE = "home_page_title";
    public static final String SCREEN = "screen";
    public static final String FULL_SCREEN = "full_screen";
    /**
     * Both extras hold string array lists of equal meaning by position: key i pairs with value i.
     */
    public static final String PARAM_KEYS = "param_key";
    public static final String PARAM_VALUES = "param_values";
    // 积分页标识
    public static final int SCORE_PAGE = 1;
    // 奖品页标识
    public static final int PRIZE_PAGE = 2;
    // 得积分页标识
    public static final int HISTORY_SCORE_PAGE = 3;

    public static final String BTN_TITLE_1 = "btn_title_1";
    public static final String BTN_TITLE_2 = "btn_title_2";
    public static final String BTN_TITLE_3 = "btn_title_3";
    public static final String BTN_TITLE_4 = "btn_title_4";
    public static final String BTN_URL_1 = "btn_url_1";
    public static final String BTN_URL_2 = "btn_url_2";
    public static final String BTN_URL_3 = "btn_url_3";
    public static final String BTN_URL_4 = "btn_url_4";
    public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";

    public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";
    /**
     * Static, so the change made in onCreate stays in effect for every later instance in the same
     * process until other code sets it back.
     */
    public static boolean isShowErrorPage = true;

    // 根布局
    private RelativeLayout contentRoot = null;

    // 底部layout
    LinearLayout buttonRow = null;
    // Web显示容器
    LTWebView webView = null;
    // 返回按钮
    ImageView backButton = null;
    // 刷新按钮
    ImageView refreshButton = null;
    // 自定义按钮1
    Button customButton1 = null;
    // 自定义按钮2
    Button customButton2 = null;
    // 自定义按钮3
    Button customButton3 = null;
    // 自定义按钮4
    Button customButton4 = null;

    /**
     * Also assigned in onCreate, so it is available whichever of the two runs first.
     */
    ResourceLoader resourceLoader = null;

    // 标题
    TextView titleView = null;

    // 首页地址
    private String homeUrl = null;

    // 首页标题
    String homeTitle = null;
    // 四个按钮的文字
    String buttonTitle1 = "";
    String buttonTitle2 = "";
    String buttonTitle3 = "";
    String buttonTitle4 = "";
    // 四个按钮的链接
    String buttonUrl1 = "";
    String buttonUrl2 = "";
    String buttonUrl3 = "";
    String buttonUrl4 = "";

    // 展示方式，full_screen 时不显示顶部和底部栏
    private String screenMode = "";

    private CookieManager cookieManager = null;

    private boolean showDefaultPage = false;

    private String defaultPageUrl = null;

    /**
     * Holds the last entry processed by setData, so it keeps the final list item after the loop.
     */
    private ButtonInfo currentItem = null;

    /**
     * 组织url，附加自定义参数、应用信息、屏幕信息和token
     */
    private String buildUrl(String url, Bundle params) {
        String sUrl = url;
        if (!sUrl.contains("?")) {
            sUrl = sUrl + "?";
        }
        if (params != null && params.containsKey(PARAM_KEYS) && params.containsKey(PARAM_VALUES)) {
            // 有自定义参数的情况
            ArrayList<String> keys = params.getStringArrayList(PARAM_KEYS);
            ArrayList<String> values = params.getStringArrayList(PARAM_VALUES);
            // Uses the shorter list's length, so three keys with two values send only the first
            // two pairs and the extra key is dropped.
            int count = keys.size() > values.size() ? values.size() : keys.size();
            for (int index = 0; index < count; index++) {
                sUrl = appendParam(sUrl, keys.get(index), values.get(index));
            }
        }
        sUrl = appendParam(sUrl,"appid",String.valueOf(Global.appId));
        sUrl = appendParam(sUrl, "api", String.valueOf(Constants.api));
        sUrl = appendParam(sUrl, "language", Locale.getDefault().getLanguage());
        sUrl = appendParam(sUrl, "country", Locale.getDefault().getCountry());
        sUrl = appendParam(sUrl, "channel_id", Utils.getChannelId(context));
        sUrl = appendParam(sUrl, "version", Utils.getVersion(context));
        sUrl = appendParam(sUrl, "versionCode", String.valueOf(Utils.getVersionCode(context)));

        // Screen size is measured in pixels from the default display at the moment the URL is
        // built, so it reflects the orientation at load time.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        sUrl = appendParam(sUrl, "width", String.valueOf(dm.widthPixels));
        sUrl = appendParam(sUrl, "height", String.valueOf(dm.heightPixels));
        sUrl = appendParam(sUrl, "densityDpi", String.valueOf(dm.densityDpi));
        sUrl = appendParam(sUrl, "density", String.valueOf(dm.density));
        UserInfo currentAccount = null;
        currentAccount = AccountAPI.getCurrentAccount();

        // Takes the current account's token when there is one; otherwise the last saved login's
        // token, or an empty string when no record exists, and starts an AccountSyncThread with
        // this activity.
        String token = "";
        if( currentAccount != null){
            token = currentAccount.token.value;
        }else{
            token = (AccountAPI.getLastLoginRecord(context)==null?"":AccountAPI.getLastLoginRecord(context).token.value);
            new AccountSyncThread(this).start();
        }

        // Added last, after all other parameters; an empty token is still sent as "token=".
        sUrl = appendParam(sUrl, "token", token);

        return sUrl;
    }

    /**
     * Adds one key=value pair, inserting "&" unless the URL already ends with "&" or "?". Only the
     * value is URL-encoded as UTF-8 (a space becomes "+"); the key goes in as it is, and a null
     * value becomes the text "null".
     */
    private static String appendParam(String url, String key, String value) {
        String sUrl = url;
        if (!sUrl.endsWith("&") && !sUrl.endsWith("?")) {
            sUrl += "&";
        }
        try {
            sUrl += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice this branch is never taken; if it were,
            // the pair would simply be left out and the URL returned unchanged.
            Logger.logException(e);
        }
        return sUrl;
    }

    static boolean isNotEmpty(String value) {
        return value != null && !"".equals(value);
    }

    // 按当前数据刷新标题和底部按钮，只显示有链接的按钮
    static void refreshButtonBar(BrowserActivity activity) {
        // Clears the row first so the method can run again without adding the same button twice,
        // which a view that already has a parent would not allow.
        activity.buttonRow.removeAllViews();
        activity.titleView.setText(activity.homeTitle);
        // Titles are set on all four buttons, but each one is put in the row only when its link is
        // non-empty, so a titled button with no link stays hidden.
        activity.customButton1.setText(activity.buttonTitle1);
        activity.customButton2.setText(activity.buttonTitle2);
        activity.customButton3.setText(activity.buttonTitle3);
        activity.customButton4.setText(activity.buttonTitle4);
        if (isNotEmpty(activity.buttonUrl1)) {
            activity.buttonRow.addView(activity.customButton1);
        }
        if (isNotEmpty(activity.buttonUrl2)) {
            activity.buttonRow.addView(activity.customButton2);
        }
        if (isNotEmpty(activity.buttonUrl3)) {
            activity.buttonRow.addView(activity.customButton3);
        }
        if (isNotEmpty(activity.buttonUrl4)) {
            activity.buttonRow.addView(activity.customButton4);
        }
    }

    // 资源管理器
    @Override
    public void loadResource() {
        // Copies every launch extra into fields; missing extras become null, which replaces the
        // empty-string defaults.
        resourceLoader = ResourceLoader.getInstance(context);
        Intent intent = this.getIntent();
        homeTitle = intent.getStringExtra(HOME_PAGE_TITLE);
        homeUrl = intent.getStringExtra(HOME_PAGE_URL);
        buttonTitle1 = intent.getStringExtra(BTN_TITLE_1);
        buttonTitle2 = intent.getStringExtra(BTN_TITLE_2);
        buttonTitle3 = intent.getStringExtra(BTN_TITLE_3);
        buttonTitle4 = intent.getStringExtra(BTN_TITLE_4);
        buttonUrl1 = intent.getStringExtra(BTN_URL_1);
        buttonUrl2 = intent.getStringExtra(BTN_URL_2);
        buttonUrl3 = intent.getStringExtra(BTN_URL_3);
        buttonUrl4 = intent.getStringExtra(BTN_URL_4);
        screenMode = intent.getStringExtra(SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case RESULT_CODE:
            switch (resultCode) {
            case Activity.RESULT_OK:
                // Reads the returned content URI, decodes it into a bitmap and hands it to the
                // page's script bridge; an unreadable stream or undecodable data shows a failure
                // toast instead.
                if (data != null) {
                    ContentResolver contentResolver = this.getContentResolver();
                    Uri originalUri = data.getData();
                    try {
                        InputStream in = contentResolver.openInputStream(originalUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null) {
                            SDKGameboxToast.getInstance(context).show("头像上传失败");
                            return;
                        }
                        // Rejects only images larger than 512 in both sides: 600×600 is refused,
                        // but 600×400 or 400×600 is accepted.
                        if (bitmap.getWidth() > 512 && bitmap.getHeight() > 512) {
                            String strMSG = Res.getString(context, "lab_pic_large");
                            SDKGameboxToast.getInstance(context).show(strMSG);
                            return;
                        }
                        // Without a script bridge on the web view the image is decoded and then
                        // dropped without any message.
                        JavaScriptInterface caller = webView.getCaller();
                        if (caller != null) {
                            caller.upload(bitmap, new UploadCallback(this, caller));
                        }
                    } catch (IOException e) {
                        SDKGameboxToast.getInstance(context).show("头像上传失败");
                    }
                }
                break;
            default:
                break;
            }
            break;
        }
    }

    // 初始化界面；
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags must be requested before super.onCreate, which may set the content view;
        // feature requests made after that are not accepted.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Replaces any older instance, so getInstance returns the newest browser screen.
        instance = this;
        resourceLoader = ResourceLoader.getInstance(context);

        // 开启COOKIE
        CookieSyncManager.createInstance(context);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Bundle bundle = this.getIntent().getExtras();

        // The default-page mode turns on only when both extras are present; a null page address
        // turns it off, and when it is on, error pages are switched off for all instances through
        // the static flag.
        if (bundle != null && bundle.containsKey(PARAM_IS_SHOW_DEFAULT_PAGE)
                && bundle.containsKey(PARAM_DEFAULT_PAGE_URL)) {
            showDefaultPage = bundle.getBoolean(PARAM_IS_SHOW_DEFAULT_PAGE);
            defaultPageUrl = bundle.getString(PARAM_DEFAULT_PAGE_URL);
            if (defaultPageUrl == null) {
                showDefaultPage = false;
            } else if (showDefaultPage) {
                isShowErrorPage = false;
            }
        }
        // Relies on homeUrl and webView already being set up by the earlier setup steps; both are
        // read here.
        if (showDefaultPage == true) {
            String localUrl = Utils.getLocalUrl(context, "award.zip", "award/shiwu.html", true);
            if (!homeUrl.contains("?")) {
                homeUrl = homeUrl + "?flag=1";
            } else {
                homeUrl = homeUrl + "&flag=1";
            }
            // The whole built remote URL, itself containing "?", is appended as the query of the
            // bundled local page, so the local page receives the remote address as its query text.
            localUrl = localUrl + "?" + buildUrl(homeUrl, bundle);
            webView.getWebView().loadUrl(localUrl);
        } else {
            webView.getWebView().loadUrl(buildUrl(homeUrl, bundle));
        }

        // Listeners are attached after the page load starts; each is given this activity.
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setOnTouchListener(new BackTouchListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        refreshButton.setOnTouchListener(new RefreshTouchListener(this));
        customButton1.setOnClickListener(new CustomButton1ClickListener(this));
        customButton2.setOnClickListener(new CustomButton2ClickListener(this));
        customButton3.setOnClickListener(new CustomButton3ClickListener(this));
        customButton4.setOnClickListener(new CustomButton4ClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before the activity is torn down so no further page loads
        // or callbacks reach a finished screen.
        if (webView.getWebView() != null) {
            webView.getWebView().stopLoading();
            webView.getWebView().destroy();
        }
        // A newer BrowserActivity may already have replaced instance in its own onCreate; clearing
        // only our own reference keeps that newer one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();

    }

    /**
     * Message handler tied to this activity; setData posts to it instead of changing views itself.
     */
    Handler handler = new MessageHandler(this);

    // 自定义的返回键监听，跳过本地页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when a back step is taken inside the WebView; every other path falls
        // through to the default back handling of the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            int backNum = -1;
            WebBackForwardList list = webView.getWebView().copyBackForwardList();
            int index = list.getCurrentIndex();

            if (list == null || list.getSize() == 0 || list.getCurrentItem() == null
                    || list.getCurrentItem().getUrl() == null) {
                return super.onKeyDown(keyCode, event);
            }
            try {
                // When the current page is a local file page and there are more than two history
                // entries, the loop steps back two entries at a time while the entry is still a
                // file page. Example: at index 3 with a file page at 3 and a remote page at 1,
                // backNum ends at -2; with file pages at 3 and 1 it ends at -4.
                if (list.getCurrentItem().getUrl().contains("file:///")) {
                    // With two or fewer entries there is no earlier remote page to return to, so
                    // the default back handling runs.
                    if (!(list.getSize() > 2)) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        WebBackForwardList listtmp = webView.getWebView().copyBackForwardList();
                        int indextmp = listtmp.getCurrentIndex();
                        backNum = 0;
                        while ((indextmp >= 0) && listtmp.getItemAtIndex(indextmp).getUrl().contains("file:///")) {
                            indextmp = indextmp - 2;
                            backNum = backNum - 2;
                        }
                    }
                } else {
                    // For a remote page, stepping back normally goes one entry (backNum stays -1),
                    // but if the previous entry is a local file page it goes back two to skip it;
                    // at the first entry the default back handling runs.
                    if (index > 0) {
                        index = index - 1;
                        if (list.getItemAtIndex(index).getUrl().contains("file:///")) {
                            backNum = -2;
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
                if (backNum < 0) {
                    // canGoBackOrForward rejects a step past the start of the history, such as -4
                    // from index 3, so such a step leaves the decision to the default handler.
                    if (webView.getWebView().canGoBack() && webView.getWebView().canGoBackOrForward(backNum)) {
                        webView.getWebView().goBackOrForward(backNum);
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    if (webView.getWebView().canGoBack()) {
                        webView.getWebView().goBack();
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Updates the title and up to four button titles and links from the list in order; entries
     * past the fourth are ignored. An empty title keeps the current one, but a null title replaces
     * it.
     */
    public void setData(String title, ArrayList<ButtonInfo> buttonTitle) {
        if (!"".equals(title)) {
            homeTitle = title;
        }
        if (buttonTitle != null) {
            for (int i = 0; i < buttonTitle.size(); i++) {
                currentItem = buttonTitle.get(i);
                switch (i) {
                case 0:
                    buttonTitle1 = currentItem.title;
                    buttonUrl1 = currentItem.url;
                    break;
                case 1:
                    buttonTitle2 = currentItem.title;
                    buttonUrl2 = currentItem.url;
                    break;
                case 2:
                    buttonTitle3 = currentItem.title;
                    buttonUrl3 = currentItem.url;
                    break;
                case 3:
                    buttonTitle4 = currentItem.title;
                    buttonUrl4 = currentItem.url;
                    break;
                default:
                    break;
                }
            }
        }
        // The fields are changed here and no view is touched; message code 4 is posted to handler,
        // which was built with this activity.
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Acts only while the title is empty or null. A URL containing "weibo" shows the top bar with
     * a fixed title, a home icon and a close action on the back button; any other URL hides the
     * bar.
     */
    public void setUrl(String url) {
        if (!isNotEmpty(homeTitle)) {
            if (url.contains("weibo")) {
                if (contentRoot != null) {
                    // Removes the bar before adding it again, because adding a view that already
                    // has a parent throws; this also puts the bar last among the root's children.
                    contentRoot.removeView(topBar);
                    homeTitle = Res.getString(context, "lab_hot_weibo");
                    titleView.setText(homeTitle);
                    contentRoot.addView(topBar);
                    backButton.setImageDrawable(resourceLoader.getDrawable("assets/pic/iv_home.png"));
                    // Resets the title field to empty after showing the text, so later calls still
                    // pass the empty-title check and can show or hide the bar again.
                    homeTitle = "";
                    backButton.setOnClickListener(new BrowserCloseListener(this));
                }
            } else {
                if (contentRoot != null) {
                    contentRoot.removeView(topBar);
                }
            }
        }
    }

    // 顶部布局，自定义标题栏，用于放置返回、刷新按钮、和自定文字标题
    private RelativeLayout topBar = null;
    // web容器，用于放置web，方便对web的控制
    private RelativeLayout webContainer = null;

    // 底部布局，用于放置按钮。
    private RelativeLayout bottomBar = null;

    @Override
    // 布局初始化
    public void setupWidgets() {
        titleView = new TextView(context);
        titleView.setText(homeTitle);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParam);
        contentRoot = new RelativeLayout(context);
        contentRoot.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams contentP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentRoot.setLayoutParams(contentP);

        topBar = new RelativeLayout(context);
        topBar.setPadding(0, 0, 0, 0);
        // This id is named in the web container's BELOW rule, so the bar and the rule must keep
        // the same value.
        topBar.setId(0x1017);
        topBar.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_browser.png"));
        RelativeLayout.LayoutParams topBarParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBarParam.addRule(RelativeLayout.CENTER_VERTICAL);
        topBarParam.setMargins(0, 0, 0, 0);
        topBar.setLayoutParams(topBarParam);

        bottomBar = new RelativeLayout(context);
        // This id is named in the web container's ABOVE rule.
        bottomBar.setId(0x4009);
        bottomBar.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_browser.png"));
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(bottomParam);

        webContainer = new RelativeLayout(context);
        webContainer.setPadding(0, 0, 0, 0);
        webContainer.setId(0x400C);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // In full-screen mode the bars are never added, so these two rules point at views missing
        // from the layout; RelativeLayout then ignores them and the container fills the screen.
        containerParams.addRule(RelativeLayout.BELOW, 0x1017);
        containerParams.addRule(RelativeLayout.ABOVE, 0x4009);
        containerParams.setMargins(0, 0, 0, 0);
        webContainer.setLayoutParams(containerParams);

        backButton = new ImageView(context);
        backButton.setImageDrawable(resourceLoader.getDrawable("assets/pic/draw_btn_back_bg.png"));
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backParam);
        refreshButton = new ImageView(context);
        refreshButton.setImageDrawable(resourceLoader.getDrawable("assets/pic/draw_iv_refresh.png"));
        RelativeLayout.LayoutParams refreshParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        refreshParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshParam.addRule(RelativeLayout.CENTER_VERTICAL);
        refreshButton.setLayoutParams(refreshParam);

        // Stops the old WebView if one exists so it stops loading before it is replaced by a fresh
        // one with a new WebViewListener.
        if (webView != null) {
            webView.getWebView().stopLoading();
            webView = null;
        }
        webView = new LTWebView(this, new WebViewListener(this));
        RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webViewParam);
        buttonRow = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        buttonRow.setLayoutParams(layoutParam);

        // All four buttons share one LayoutParams with weight 1, so whichever buttons are in the
        // row split its width equally.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonParam.weight = 1f;
        // The buttons are created here but not put into the row; refreshButtonBar adds only those
        // with links.
        customButton1 = new Button(context);
        customButton1.setText(buttonTitle1);
        customButton1.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_score_btn.png"));
        customButton1.setLayoutParams(buttonParam);
        customButton2 = new Button(context);
        customButton2.setText(buttonTitle2);
        customButton2.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_score_btn.png"));
        customButton2.setLayoutParams(buttonParam);
        customButton3 = new Button(context);
        customButton3.setText(buttonTitle3);
        customButton3.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_score_btn.png"));
        customButton3.setLayoutParams(buttonParam);
        customButton4 = new Button(context);
        customButton4.setText(buttonTitle4);
        customButton4.setBackgroundDrawable(resourceLoader.getDrawable("assets/pic/draw_score_btn.png"));
        customButton4.setLayoutParams(buttonParam);

        // 顶部栏
        topBar.addView(backButton);
        topBar.addView(refreshButton);
        topBar.addView(titleView);

        // 网页容器
        webContainer.addView(webView);

        // 底部栏
        bottomBar.addView(buttonRow);

        // 根布局
        if (!FULL_SCREEN.equals(screenMode)) {
            // 全屏模式下不加载顶部和底部栏
            contentRoot.addView(topBar);
            contentRoot.addView(bottomBar);
        }
        // The web container is added after the bars, so it is drawn above them where they overlap.
        contentRoot.addView(webContainer);

        // Every field used by onCreate's listeners and page load is set by this method, so it must
        // run before those lines.
        setContentView(contentRoot);
    }

}
