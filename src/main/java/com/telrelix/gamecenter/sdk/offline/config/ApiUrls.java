/*
 * Holds every server endpoint and web page address the SDK uses as public static strings, each
 * derived from one base address. The static block fills them when the class loads, and setBaseUrl
 * can rebuild the whole set later after making sure the base ends in a slash. The two helpers at
 * the end derive local storage names from Global.appId instead.
 */
package com.telrelix.gamecenter.sdk.offline.config;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * 服务器地址. 所有接口和网页地址都由一个基础地址BASE_URL加路径构成, 由setBaseUrl统一设置;
 * 默认基础地址可用系统属性gamecenter.server改变.
 */
public final class ApiUrls {

	/** 基础地址, 以"/"结尾 */
	public static String BASE_URL;

	/** 用户账号接口 (UserRequest, TokenInfoRequest, AppInfoRequest) */
	public static String USER_INFO_URL;
	/**
	 * Like every field here, this is a plain static, not final. The static block fills it before
	 * any outside read, any code may reassign it, and each setBaseUrl call rebuilds it from the
	 * new base.
	 */
	public static String LOGIN_URL;
	public static String USER_BY_TOKEN_URL;
	public static String CHANGE_PASSWORD_URL;
	public static String CHANGE_USERNAME_URL;
	/**
	 * Resolves to user/update_avatar, an API call; uploadAvatarUrl is the web page at
	 * page/upload_avatar.
	 */
	public static String UPDATE_AVATAR_URL;
	public static String UPLOAD_PHOTO_URL;
	/**
	 * Resolves to user/bind_phone, a different endpoint from BIND_PHONE and SUBMIT_PHONE_BINDING
	 * under game/.
	 */
	public static String BIND_PHONE_URL;
	public static String UPDATE_PROFILE_URL;
	public static String CHECK_USERNAME_URL;
	public static String CHECK_EMAIL_URL;
	public static String REGISTER_URL;
	public static String REFRESH_TOKEN_URL;
	public static String FETCH_COIN_URL;
	public static String VERIFY_TOKEN_URL;
	public static String TOKEN_INFO_URL;
	public static String APP_INFO_URL;

	/** 账号和好友接口 (UserApi) */
	public static String loginUrl;
	/**
	 * Resolves to account/password_login; loginUrl is account/login and LOGIN_URL is user/login,
	 * three distinct endpoints whose names differ only in case or wording.
	 */
	public static String passwordLoginUrl;
	public static String addFriendUrl;
	public static String removeFriendUrl;
	/**
	 * Resolves to friend/game_data.
	 */
	public static String submitTokenUrl;
	public static String blockFriendUrl;
	public static String friendGameInfoUrl;

	/** 列表、数据、错误日志接口 (ListApi, PagedListApi, DataApi, ErrorReporter) */
	public static String listUrl;
	public static String pagedListUrl;
	public static String dataFetchUrl;
	public static String dataUploadUrl;
	public static String errorReportUrl;

	/** 游戏接口 (api2.GameApiClient) */
	public static String DEVICE_UUID;
	public static String FETCH_BY_TYPE;
	public static String FETCH_ITEM_BY_ID;
	/**
	 * REDEEM_CDKEY at game/redeem_cdkey and EXCHANGE_CDKEY at game/exchange_cdkey are separate
	 * endpoints.
	 */
	public static String REDEEM_CDKEY;
	public static String SUBMIT_PHONE_BINDING;
	public static String SUBMIT_PAY_ORDER;
	public static String REPORT_EVENT;
	public static String REPORT_PLAY_TIME;
	public static String QUERY_ACCOUNT;
	public static String EXCHANGE_CDKEY;
	/**
	 * SAVE_KEY_VALUE and UPDATE_KEY_VALUE are two separate paths, game/save_key_value and
	 * game/update_key_value.
	 */
	public static String SAVE_KEY_VALUE;
	public static String FETCH_LEVEL_REWARD;
	public static String FETCH_NOTICE;
	public static String FETCH_MESSAGES;
	public static String SUBMIT_SCORE;
	public static String UPDATE_KEY_VALUE;
	public static String FETCH_VIP_INFO;
	public static String FETCH_FRIENDS;
	public static String SUBMIT_RANK_SCORE;
	public static String SUBMIT_DATA;
	public static String REPORT_SCORE;
	public static String FETCH_RANKING;
	public static String FETCH_TASK_LIST;
	public static String SUBMIT_POINTS;
	/**
	 * Pairs with REQUEST_PAY_LIMIT_DATA; storing and requesting use separate game/ paths.
	 */
	public static String STORE_PAY_LIMIT_DATA;
	public static String FETCH_BALANCE;
	public static String FETCH_TYPED_RECORDS;
	public static String FETCH_USER_DETAIL;
	public static String REQUEST_PAY_LIMIT_DATA;
	public static String FETCH_STARTUP_CONFIG;
	public static String FETCH_WALLET;
	public static String UPDATE_NICKNAME;
	/**
	 * Resolves to game/bind_phone, distinct from BIND_PHONE_URL at user/bind_phone.
	 */
	public static String BIND_PHONE;
	public static String FETCH_SETTINGS;
	public static String FETCH_GIFT_INFO;
	public static String FETCH_RECENT_RECORDS;
	public static String SUBMIT_OFFLINE_SCORE;
	public static String FETCH_OFFLINE_INFO;
	public static String FETCH_USER_STATUS;
	public static String SUBMIT_ENCODED_DATA;
	public static String FETCH_SHARE_INFO;
	public static String FETCH_ANNOUNCEMENTS;
	public static String FETCH_LIMITED_LIST;
	public static String SUBMIT_FEEDBACK;
	public static String FETCH_COUNTERS;
	public static String FETCH_TYPE_STATUS;
	public static String FETCH_RECORDS_BY_TYPE;
	public static String FETCH_USER_PROFILE;
	public static String SUBMIT_DATA_BLOB;
	public static String FETCH_TYPE_DETAIL;
	public static String FETCH_FRIEND_PROFILE;
	public static String FETCH_GAME_LIST;
	public static String UPLOAD_DATA;
	public static String FETCH_TYPE_INFO;

	/** 网页地址 (SdkAPI, SingleAPI) */
	public static String kefuUrl;
	public static String Center_Url;
	public static String QQ_Action_Url;
	public static String Bear_Activity_url;
	public static String Bear_to_Recharge;
	public static String Bear_My_Gift;
	/**
	 * Resolves to page/horizontal_rank.
	 */
	public static String Horizontal_Phone_Url;
	public static String Bear_to_type;
	/**
	 * A web page at page/rank; the ranking API is FETCH_RANKING under game/.
	 */
	public static String rankPageUrl;
	public static String sharePageUrl;
	public static String planeActivityUrl;
	public static String planeActivityDetailUrl;
	public static String warRankUrl;
	public static String itemDetailUrl;
	public static String friendsUrl;
	public static String teamDetailUrl;
	public static String addFriendPageUrl;
	public static String getAwardUrl;
	public static String awardPageUrl;
	public static String awardDetailUrl;
	public static String uploadAvatarUrl;
	public static String myTeamUrl;

	/** 系统头像地址前缀, 头像地址为前缀 + 序号 + ".png" */
	public static String systemAvatarBaseUrl;

	static {
		// Runs once, the first time the class is used, so every field holds a URL for the default
		// base before any reader sees it; switching servers means calling setBaseUrl afterwards.
		setBaseUrl(System.getProperty("gamecenter.server", "http://games.example:8100/"));
	}

	/**
	 * 设置基础地址并重新生成所有地址
	 */
	public static void setBaseUrl(String base) {
		// Adds a missing trailing slash so paths join cleanly: "host/api" becomes "host/api/", and
		// LOGIN_URL becomes "host/api/user/login". An empty base becomes "/", which makes every
		// URL root-relative. A null base throws NullPointerException here before any field
		// changes.
		if (!base.endsWith("/"))
			base = base + "/";
		// The URLs below are built from the local, normalized base, not read back from BASE_URL. A
		// caller that copied a URL string earlier keeps the old address after a base change.
		BASE_URL = base;
		// 用户账号接口
		USER_INFO_URL = base + "user/info";
		LOGIN_URL = base + "user/login";
		USER_BY_TOKEN_URL = base + "user/by_token";
		CHANGE_PASSWORD_URL = base + "user/change_password";
		CHANGE_USERNAME_URL = base + "user/change_username";
		UPDATE_AVATAR_URL = base + "user/update_avatar";
		UPLOAD_PHOTO_URL = base + "user/upload_photo";
		BIND_PHONE_URL = base + "user/bind_phone";
		UPDATE_PROFILE_URL = base + "user/update_profile";
		CHECK_USERNAME_URL = base + "user/check_username";
		CHECK_EMAIL_URL = base + "user/check_email";
		REGISTER_URL = base + "user/register";
		REFRESH_TOKEN_URL = base + "user/refresh_token";
		FETCH_COIN_URL = base + "user/coin";
		VERIFY_TOKEN_URL = base + "user/verify_token";
		TOKEN_INFO_URL = base + "user/token_info";
		// The only path under app/, even though it is set with the user endpoints.
		APP_INFO_URL = base + "app/info";
		// 账号和好友接口
		loginUrl = base + "account/login";
		passwordLoginUrl = base + "account/password_login";
		addFriendUrl = base + "friend/add";
		removeFriendUrl = base + "friend/remove";
		submitTokenUrl = base + "friend/game_data";
		blockFriendUrl = base + "friend/block";
		friendGameInfoUrl = base + "friend/game_info";
		// 列表、数据、错误日志接口
		listUrl = base + "list/fetch";
		pagedListUrl = base + "list/page";
		dataFetchUrl = base + "data/fetch";
		dataUploadUrl = base + "data/upload";
		errorReportUrl = base + "error/report";
		// 游戏接口
		DEVICE_UUID = base + "game/device_uuid";
		FETCH_BY_TYPE = base + "game/fetch_by_type";
		FETCH_ITEM_BY_ID = base + "game/fetch_item_by_id";
		REDEEM_CDKEY = base + "game/redeem_cdkey";
		SUBMIT_PHONE_BINDING = base + "game/submit_phone_binding";
		SUBMIT_PAY_ORDER = base + "game/submit_pay_order";
		REPORT_EVENT = base + "game/report_event";
		REPORT_PLAY_TIME = base + "game/report_play_time";
		QUERY_ACCOUNT = base + "game/query_account";
		EXCHANGE_CDKEY = base + "game/exchange_cdkey";
		SAVE_KEY_VALUE = base + "game/save_key_value";
		FETCH_LEVEL_REWARD = base + "game/fetch_level_reward";
		FETCH_NOTICE = base + "game/fetch_notice";
		FETCH_MESSAGES = base + "game/fetch_messages";
		SUBMIT_SCORE = base + "game/submit_score";
		UPDATE_KEY_VALUE = base + "game/update_key_value";
		FETCH_VIP_INFO = base + "game/fetch_vip_info";
		FETCH_FRIENDS = base + "game/fetch_friends";
		SUBMIT_RANK_SCORE = base + "game/submit_rank_score";
		SUBMIT_DATA = base + "game/submit_data";
		REPORT_SCORE = base + "game/report_score";
		FETCH_RANKING = base + "game/fetch_ranking";
		FETCH_TASK_LIST = base + "game/fetch_task_list";
		SUBMIT_POINTS = base + "game/submit_points";
		STORE_PAY_LIMIT_DATA = base + "game/store_pay_limit_data";
		FETCH_BALANCE = base + "game/fetch_balance";
		FETCH_TYPED_RECORDS = base + "game/fetch_typed_records";
		FETCH_USER_DETAIL = base + "game/fetch_user_detail";
		REQUEST_PAY_LIMIT_DATA = base + "game/request_pay_limit_data";
		FETCH_STARTUP_CONFIG = base + "game/fetch_startup_config";
		FETCH_WALLET = base + "game/fetch_wallet";
		UPDATE_NICKNAME = base + "game/update_nickname";
		BIND_PHONE = base + "game/bind_phone";
		FETCH_SETTINGS = base + "game/fetch_settings";
		FETCH_GIFT_INFO = base + "game/fetch_gift_info";
		FETCH_RECENT_RECORDS = base + "game/fetch_recent_records";
		SUBMIT_OFFLINE_SCORE = base + "game/submit_offline_score";
		FETCH_OFFLINE_INFO = base + "game/fetch_offline_info";
		FETCH_USER_STATUS = base + "game/fetch_user_status";
		SUBMIT_ENCODED_DATA = base + "game/submit_encoded_data";
		FETCH_SHARE_INFO = base + "game/fetch_share_info";
		FETCH_ANNOUNCEMENTS = base + "game/fetch_announcements";
		FETCH_LIMITED_LIST = base + "game/fetch_limited_list";
		SUBMIT_FEEDBACK = base + "game/submit_feedback";
		FETCH_COUNTERS = base + "game/fetch_counters";
		FETCH_TYPE_STATUS = base + "game/fetch_type_status";
		FETCH_RECORDS_BY_TYPE = base + "game/fetch_records_by_type";
		FETCH_USER_PROFILE = base + "game/fetch_user_profile";
		SUBMIT_DATA_BLOB = base + "game/submit_data_blob";
		FETCH_TYPE_DETAIL = base + "game/fetch_type_detail";
		FETCH_FRIEND_PROFILE = base + "game/fetch_friend_profile";
		FETCH_GAME_LIST = base + "game/fetch_game_list";
		UPLOAD_DATA = base + "game/upload_data";
		FETCH_TYPE_INFO = base + "game/fetch_type_info";
		// 网页地址
		kefuUrl = base + "page/customer_service";
		Center_Url = base + "page/center";
		QQ_Action_Url = base + "page/qq_action";
		Bear_Activity_url = base + "page/bear_activity";
		Bear_to_Recharge = base + "page/bear_recharge";
		Bear_My_Gift = base + "page/bear_my_gift";
		Horizontal_Phone_Url = base + "page/horizontal_rank";
		Bear_to_type = base + "page/bear_type";
		rankPageUrl = base + "page/rank";
		sharePageUrl = base + "page/share";
		planeActivityUrl = base + "page/plane_activity";
		planeActivityDetailUrl = base + "page/plane_activity_detail";
		warRankUrl = base + "page/war_rank";
		itemDetailUrl = base + "page/item_detail";
		friendsUrl = base + "page/friends";
		teamDetailUrl = base + "page/team_detail";
		addFriendPageUrl = base + "page/add_friend";
		getAwardUrl = base + "page/get_award";
		awardPageUrl = base + "page/award";
		awardDetailUrl = base + "page/award_detail";
		uploadAvatarUrl = base + "page/upload_avatar";
		myTeamUrl = base + "page/my_team";
		// 系统头像地址前缀
		systemAvatarBaseUrl = base + "avatar/sys/";
	}

	/**
	 * 本地存储文件名后缀: 当前应用id
	 */
	public static String getKeySuffix() {
		// String concatenation turns Global.appId into its text form, so the value follows
		// whatever the app id is when this is called; call it after the app id is set.
		return "" + Global.appId;
	}

	/**
	 * 账号记录的存储文件名
	 */
	public static String getPrefsName() {
		// Gives each app id its own prefs file: an app id of 123 gives "splr_123".
		return "splr_" + getKeySuffix();
	}

	/*
	 * 路径分组: user/ account/ friend/ 账号和好友, app/ list/ data/ error/ 其他接口,
	 * game/ 游戏接口(路径为常量名的小写), page/ 网页, avatar/sys/ 系统头像.
	 * 接口均为表单POST, 回复为JSON, 状态在"status"(大于0成功), 提示在"msg".
	 */
}
