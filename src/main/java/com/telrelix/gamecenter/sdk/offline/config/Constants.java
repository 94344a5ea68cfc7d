package com.telrelix.gamecenter.sdk.offline.config;

/**
 * SDK常量和运行时设置
 */
public final class Constants {

	/**
	 * 接入方式: 0 Java游戏(反射回调), 1 Unity游戏(UnitySendMessage)
	 */
	public static int curDeveloperType = 0;

	/**
	 * 当前广告位置
	 */
	public static int curPosition = 0;

	/**
	 * 网页参数api的版本
	 */
	public static int api = 1;

	/**
	 * 自定义头像目录(相对外部存储或/data/data/包名/)
	 */
	public static final String PATH_CUSTOMER_AVATAR = ".telrelix/avatar/custom/";

	/**
	 * 系统头像目录(相对外部存储或/data/data/包名/)
	 */
	public static final String PATH_SYS_AVATAR = ".telrelix/avatar/sys/";

	/**
	 * 淘宝客户端包名
	 */
	public static final String TAOBAO_CLENT_PACK = "com.taobao.taobao";

	/**
	 * 天猫域名
	 */
	public static final String TMALL_DOMAIN = "tmall.com";

}
