package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * 用户消息操作回调(Unity消息addUserItem/revengePKUser的Java版本)
 */
public interface UserMsgListener {

	/**
	 * 领取奖励
	 * @param reward 奖励内容
	 */
	void onAddUserItem(String reward);

	/**
	 * PK复仇
	 */
	void onRevengePK(int msgId, String pkData);

}
