/*
 * Forwards every call from the game to the shared LogManager instance, fetched anew on each call,
 * so this class holds no state of its own. The setters are grouped by log id, and the values are
 * passed through unchanged, with no range or null checks here. Each group fills the record that
 * initLogT created for that id, and sendLogT then sends it.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.log.LogManager;

/**
 * Static facade over LogManager for the game. Log ids: 1 death, 2 consume, 3 charge, 5 output,
 * 6 snap, 7 click, 8 page. initLogT(id) must come first.
 */
public class LogAPI {
	/** Starts a new, empty record for logId. */
	public static void initLogT(int logId) {
		// The same logId has to be passed to the setters' group and to sendLogT later, because
		// this class does not remember which record is open.
		LogManager.getInstance().createLog(logId);
	}

	/** Sends the record of logId; uid_ppid may be "". */
	public static void sendLogT(int logId, String uid_ppid) {
		// uid_ppid and logId go straight to LogManager, so an id that initLogT never created is
		// handled, or not, there.
		LogManager.getInstance().sendLog(logId, uid_ppid);
	}

	// death log (id 1)
	public static void setDeathDistance(int distance) {
		// Distance, score, star, coin, time and path values in this group are plain ints, and any
		// unit or range is left to the game and LogManager.
		LogManager.getInstance().setDeathDistance(distance);
	}

	// Named as the game calls it; LogManager's name is setDeathDeadRoadName.
	public static void setDeathRoadName(int deadRoadName) {
		LogManager.getInstance().setDeathDeadRoadName(deadRoadName);
	}

	public static void setDeathItemCosts(String itemCosts) {
		// Item costs and items are strings in whatever format the game builds, and this class
		// neither parses nor checks them.
		LogManager.getInstance().setDeathItemCosts(itemCosts);
	}

	public static void setDeathHeroId(String heroId) {
		LogManager.getInstance().setDeathHeroId(heroId);
	}

	public static void setDeathScore(int score) {
		LogManager.getInstance().setDeathScore(score);
	}

	public static void setDeathItems(String items) {
		LogManager.getInstance().setDeathItems(items);
	}

	// Named as the game calls it ("Revieve" as in DeathLog's key "revieveCount").
	public static void setDeathRevieveCount(int reviveCount) {
		// Only the public name keeps the game's spelling, and the call goes to LogManager's
		// setDeathReviveCount.
		LogManager.getInstance().setDeathReviveCount(reviveCount);
	}

	public static void setDeathDiamondNum(int diamondNum) {
		LogManager.getInstance().setDeathDiamondNum(diamondNum);
	}

	public static void setDeathResult(int result) {
		LogManager.getInstance().setDeathResult(result);
	}

	public static void setDeathGameStar(int gameStar) {
		LogManager.getInstance().setDeathGameStar(gameStar);
	}

	public static void setDeathCoinCollection(int coinCollection) {
		LogManager.getInstance().setDeathCoinCollection(coinCollection);
	}

	public static void setDeathGameTime(int gameTime) {
		LogManager.getInstance().setDeathGameTime(gameTime);
	}

	public static void setDeathPath(int path) {
		LogManager.getInstance().setDeathPath(path);
	}

	// consume log (id 2)
	public static void setConsumeHeroId(String heroId) {
		// The consume group mixes a string hero id with int item, card, diamond, distance, level
		// and path values, each passed as given.
		LogManager.getInstance().setConsumeHeroId(heroId);
	}

	public static void setConsumeItemId(int itemId) {
		LogManager.getInstance().setConsumeItemId(itemId);
	}

	public static void setConsumeCardNum(int cardNum) {
		LogManager.getInstance().setConsumeCardNum(cardNum);
	}

	public static void setConsumeDiamondNum(int diamondNum) {
		LogManager.getInstance().setConsumeDiamondNum(diamondNum);
	}

	public static void setConsumeDistance(int distance) {
		LogManager.getInstance().setConsumeDistance(distance);
	}

	public static void setConsumeMaxLevel(int maxLevel) {
		LogManager.getInstance().setConsumeMaxLevel(maxLevel);
	}

	public static void setConsumePath(int path) {
		LogManager.getInstance().setConsumePath(path);
	}

	// charge log (id 3)
	public static void setChargeMoney(float money) {
		// Money stays a float all the way to LogManager, with no rounding or conversion to cents
		// done here.
		LogManager.getInstance().setChargeMoney(money);
	}

	public static void setChargeChargeId(int chargeId) {
		LogManager.getInstance().setChargeChargeId(chargeId);
	}

	public static void setChargeHeroId(String heroId) {
		LogManager.getInstance().setChargeHeroId(heroId);
	}

	public static void setChargeLevel(int level) {
		LogManager.getInstance().setChargeLevel(level);
	}

	public static void setChargeMaxLevel(int maxLevel) {
		LogManager.getInstance().setChargeMaxLevel(maxLevel);
	}

	public static void setChargePath(int path) {
		LogManager.getInstance().setChargePath(path);
	}

	// output log (id 5)
	public static void setOutputType(int type) {
		// Output type and game mode are ints, and items is a game-built string, as in the death
		// log.
		LogManager.getInstance().setOutputType(type);
	}

	public static void setOutputGameMode(int gameMode) {
		LogManager.getInstance().setOutputGameMode(gameMode);
	}

	public static void setOutputItems(String items) {
		LogManager.getInstance().setOutputItems(items);
	}

	// snap log (id 6)
	public static void setSnapType(int type) {
		// Snap level is the only int besides type, and hero, items and pet are strings.
		LogManager.getInstance().setSnapType(type);
	}

	public static void setSnapLevel(int level) {
		LogManager.getInstance().setSnapLevel(level);
	}

	public static void setSnapHeroId(String heroId) {
		LogManager.getInstance().setSnapHeroId(heroId);
	}

	public static void setSnapItems(String items) {
		LogManager.getInstance().setSnapItems(items);
	}

	public static void setSnapPetId(String petId) {
		LogManager.getInstance().setSnapPetId(petId);
	}

	// click log (id 7)
	public static void setClickPage(int clickPage) {
		// The click page and target are int codes, and their meaning is defined by the game.
		LogManager.getInstance().setClickPage(clickPage);
	}

	public static void setClickTargetId(int clickTargetId) {
		LogManager.getInstance().setClickTargetId(clickTargetId);
	}

	// page log (id 8)
	public static void setPageType(int type) {
		// The page log takes the from and to pages as strings, unlike the click log's int page.
		LogManager.getInstance().setPageType(type);
	}

	public static void setPageFrom(String pageFrom) {
		LogManager.getInstance().setPageFrom(pageFrom);
	}

	public static void setPageTo(String pageTo) {
		LogManager.getInstance().setPageTo(pageTo);
	}

	public static void setPageRemark(String pageRemark) {
		LogManager.getInstance().setPageRemark(pageRemark);
	}

}
