package com.telrelix.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game's callback class named in assets/usermsg.properties: keeps each call the SDK makes by reflection as "method:argument". */
public class GameCallback {
	/**
	 * Synchronized because the SDK may call from worker threads. Readers must still lock the list
	 * while iterating it.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public void giveUserReward(String s) { calls.add("giveUserReward:" + s); }

	public void reduceUserItems(String s) { calls.add("reduceUserItems:" + s); }

	public void addUserItem(String s) { calls.add("addUserItem:" + s); }

	public void discountForTree(String s) { calls.add("discountForTree:" + s); }

	public void showUser(String s) { calls.add("showUser:" + s); }

	public void startPk(int msgId, String s) { calls.add("startPk:" + msgId + ":" + s); }
}
