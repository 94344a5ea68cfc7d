package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.log.LogManager;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

/**
 * Static facade over LogManager for the game. Log ids: 1 death, 2 consume, 3 charge, 5 output,
 * 6 snap, 7 click, 8 page. initLogT(id) must come first; setters and sendLogT for a log that was
 * never created are skipped (LogManager would throw).
 */
public class LogAPI {
	private static final boolean[] created = new boolean[9];

	private static boolean ready(int logId) {
		if (logId >= 0 && logId < created.length && created[logId]) {
			return true;
		}
		Logger.debug("LogAPI", "log " + logId + " not created, call initLogT first");
		return false;
	}

	/** Starts a new, empty record for logId. */
	public static void initLogT(int logId) {
		LogManager.getInstance().createLog(logId);
		if (logId >= 0 && logId < created.length) {
			created[logId] = true;
		}
	}

	/** Sends the record of logId; uid_ppid may be "". */
	public static void sendLogT(int logId, String uid_ppid) {
		if (ready(logId)) {
			LogManager.getInstance().sendLog(logId, uid_ppid);
		}
	}

	// death log (id 1)
	public static void setDeathDistance(int distance) {
		if (ready(1)) {
			LogManager.getInstance().setDeathDistance(distance);
		}
	}

	// Named as the game calls it; LogManager's name is setDeathDeadRoadName.
	public static void setDeathRoadName(int deadRoadName) {
		if (ready(1)) {
			LogManager.getInstance().setDeathDeadRoadName(deadRoadName);
		}
	}

	public static void setDeathItemCosts(String itemCosts) {
		if (ready(1)) {
			LogManager.getInstance().setDeathItemCosts(itemCosts);
		}
	}

	public static void setDeathHeroId(String heroId) {
		if (ready(1)) {
			LogManager.getInstance().setDeathHeroId(heroId);
		}
	}

	public static void setDeathScore(int score) {
		if (ready(1)) {
			LogManager.getInstance().setDeathScore(score);
		}
	}

	public static void setDeathItems(String items) {
		if (ready(1)) {
			LogManager.getInstance().setDeathItems(items);
		}
	}

	// Named as the game calls it ("Revieve" as in DeathLog's key "revieveCount").
	public static void setDeathRevieveCount(int reviveCount) {
		if (ready(1)) {
			LogManager.getInstance().setDeathReviveCount(reviveCount);
		}
	}

	public static void setDeathDiamondNum(int diamondNum) {
		if (ready(1)) {
			LogManager.getInstance().setDeathDiamondNum(diamondNum);
		}
	}

	public static void setDeathResult(int result) {
		if (ready(1)) {
			LogManager.getInstance().setDeathResult(result);
		}
	}

	public static void setDeathGameStar(int gameStar) {
		if (ready(1)) {
			LogManager.getInstance().setDeathGameStar(gameStar);
		}
	}

	public static void setDeathCoinCollection(int coinCollection) {
		if (ready(1)) {
			LogManager.getInstance().setDeathCoinCollection(coinCollection);
		}
	}

	public static void setDeathGameTime(int gameTime) {
		if (ready(1)) {
			LogManager.getInstance().setDeathGameTime(gameTime);
		}
	}

	public static void setDeathPath(int path) {
		if (ready(1)) {
			LogManager.getInstance().setDeathPath(path);
		}
	}

	// consume log (id 2)
	public static void setConsumeHeroId(String heroId) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeHeroId(heroId);
		}
	}

	public static void setConsumeItemId(int itemId) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeItemId(itemId);
		}
	}

	public static void setConsumeCardNum(int cardNum) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeCardNum(cardNum);
		}
	}

	public static void setConsumeDiamondNum(int diamondNum) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeDiamondNum(diamondNum);
		}
	}

	public static void setConsumeDistance(int distance) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeDistance(distance);
		}
	}

	public static void setConsumeMaxLevel(int maxLevel) {
		if (ready(2)) {
			LogManager.getInstance().setConsumeMaxLevel(maxLevel);
		}
	}

	public static void setConsumePath(int path) {
		if (ready(2)) {
			LogManager.getInstance().setConsumePath(path);
		}
	}

	// charge log (id 3)
	public static void setChargeMoney(float money) {
		if (ready(3)) {
			LogManager.getInstance().setChargeMoney(money);
		}
	}

	public static void setChargeChargeId(int chargeId) {
		if (ready(3)) {
			LogManager.getInstance().setChargeChargeId(chargeId);
		}
	}

	public static void setChargeHeroId(String heroId) {
		if (ready(3)) {
			LogManager.getInstance().setChargeHeroId(heroId);
		}
	}

	public static void setChargeLevel(int level) {
		if (ready(3)) {
			LogManager.getInstance().setChargeLevel(level);
		}
	}

	public static void setChargeMaxLevel(int maxLevel) {
		if (ready(3)) {
			LogManager.getInstance().setChargeMaxLevel(maxLevel);
		}
	}

	public static void setChargePath(int path) {
		if (ready(3)) {
			LogManager.getInstance().setChargePath(path);
		}
	}

	// output log (id 5)
	public static void setOutputType(int type) {
		if (ready(5)) {
			LogManager.getInstance().setOutputType(type);
		}
	}

	public static void setOutputGameMode(int gameMode) {
		if (ready(5)) {
			LogManager.getInstance().setOutputGameMode(gameMode);
		}
	}

	public static void setOutputItems(String items) {
		if (ready(5)) {
			LogManager.getInstance().setOutputItems(items);
		}
	}

	// snap log (id 6)
	public static void setSnapType(int type) {
		if (ready(6)) {
			LogManager.getInstance().setSnapType(type);
		}
	}

	public static void setSnapLevel(int level) {
		if (ready(6)) {
			LogManager.getInstance().setSnapLevel(level);
		}
	}

	public static void setSnapHeroId(String heroId) {
		if (ready(6)) {
			LogManager.getInstance().setSnapHeroId(heroId);
		}
	}

	public static void setSnapItems(String items) {
		if (ready(6)) {
			LogManager.getInstance().setSnapItems(items);
		}
	}

	public static void setSnapPetId(String petId) {
		if (ready(6)) {
			LogManager.getInstance().setSnapPetId(petId);
		}
	}

	// click log (id 7)
	public static void setClickPage(int clickPage) {
		if (ready(7)) {
			LogManager.getInstance().setClickPage(clickPage);
		}
	}

	public static void setClickTargetId(int clickTargetId) {
		if (ready(7)) {
			LogManager.getInstance().setClickTargetId(clickTargetId);
		}
	}

	// page log (id 8)
	public static void setPageType(int type) {
		if (ready(8)) {
			LogManager.getInstance().setPageType(type);
		}
	}

	public static void setPageFrom(String pageFrom) {
		if (ready(8)) {
			LogManager.getInstance().setPageFrom(pageFrom);
		}
	}

	public static void setPageTo(String pageTo) {
		if (ready(8)) {
			LogManager.getInstance().setPageTo(pageTo);
		}
	}

	public static void setPageRemark(String pageRemark) {
		if (ready(8)) {
			LogManager.getInstance().setPageRemark(pageRemark);
		}
	}

}
