/*
 * Loads string settings from the classpath resource assets/usermsg.properties into a singleton and
 * hands them out through getters. The constructor runs once, on the first getInstance call, and
 * copies each key into its field. The getters only return those cached strings, so later changes
 * to the resource are not seen. Fields start as empty strings, but once the resource loads, any
 * key missing from it leaves the matching field null, because Properties.getProperty returns null
 * for an absent key.
 */
package com.telrelix.gamecenter.sdk.offline.utils;

import com.telrelix.gamecenter.sdk.offline.ui.adapter.UserMsgAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ReflectConfig {
	
	/**
	 * Created lazily by getInstance and then reused for the life of the class loader.
	 */
	private static ReflectConfig instance = null;
	
	// 类名
	private String userClass = "";
	private String reward = "";
	private String pk = "";
	private String gamefight = "";
	private String showUser = "";
	private String addUserItem = "";
	private String discount = "";
	private String discountForTree = "";
	private String jumpIntoGameType = "";
	private String neverReadMailNum = "";
	private String reduceUserItems = "";
	// ReflectBridge 的其他回调方法名
	private String initMethod = "";
	private String loginMethod = "";
	private String logoutMethod = "";
	private String payMethod = "";
	private String noArgMethod = "";
	
	/**
	 * Runs only once, through getInstance. If loadProperties throws, the exception is printed,
	 * properties stays null, and every field keeps its empty-string default.
	 */
	private ReflectConfig(){
		Properties properties = null;
		try {
			properties = loadProperties("assets/usermsg.properties");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(properties!=null){
			userClass = properties.getProperty("class");
			reward = properties.getProperty("reward");
			pk = properties.getProperty("pk");
			gamefight = properties.getProperty("gamefight");
			showUser = properties.getProperty("showUser");
			addUserItem = properties.getProperty("addUserItem");
			discount = properties.getProperty("discount");
			discountForTree = properties.getProperty("discountForTree");
			// Keys are case-sensitive and differ from the field names here and on the next line,
			// so the resource must use JumpIntoGameType and GetNeverReadMailNum exactly.
			jumpIntoGameType = properties.getProperty("JumpIntoGameType");
			neverReadMailNum = properties.getProperty("GetNeverReadMailNum");
			reduceUserItems = properties.getProperty("reduceUserItems");
			initMethod = properties.getProperty("init");
			loginMethod = properties.getProperty("login");
			logoutMethod = properties.getProperty("logout");
			payMethod = properties.getProperty("pay");
			noArgMethod = properties.getProperty("noArg");
		}
	}
	
	/**
	 * The first call builds the instance and reads the resource; every later call returns that
	 * same object without reading again.
	 */
	public static ReflectConfig getInstance(){
		if(instance == null){
			instance = new ReflectConfig();
		}
		return instance;
	}
	
	private static Properties loadProperties(String url){
		// The path is resolved from the class loader root of UserMsgAdapter, not through the
		// Android AssetManager, so the file must be packaged on the classpath under assets/.
		InputStream is = UserMsgAdapter.class.getClassLoader().getResourceAsStream(url);
		Properties pro = new Properties();
		try {
			// When the resource is absent, load is skipped and the Properties object stays empty.
			if (is != null) {
				pro.load(is);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pro;
	}

	public final String getUserClass() {
		return userClass;
	}

	public final String getReward() {
		return reward;
	}

	public final String getPk() {
		return pk;
	}

	public final String getGamefight() {
		return gamefight;
	}

	public final String getShowUser() {
		return showUser;
	}

	public final String getAddUserItem() {
		return addUserItem;
	}

	public final String getDiscount() {
		return discount;
	}

	public final String getJumpIntoGameType() {
		return jumpIntoGameType;
	}

	public final String getNeverReadMailNum() {
		return neverReadMailNum;
	}

	public final String getReduceUserItems() {
		return reduceUserItems;
	}

	public final String getDiscountForTree() {
		return discountForTree;
	}
	
	public final String getInitMethodName() {
		return initMethod;
	}

	public final String getLoginMethodName() {
		return loginMethod;
	}

	public final String getLogoutMethodName() {
		return logoutMethod;
	}

	public final String getPayMethodName() {
		return payMethod;
	}

	public final String getNoArgMethodName() {
		return noArgMethod;
	}

}
