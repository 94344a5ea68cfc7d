/*
 * Abstract base holding every field used by any log kind, so one LogManager slot type fits all of
 * them. Each subclass's report reads only its own subset of these fields into a JSON record.
 * Fields are filled through the final setters before report is called, and they keep their values
 * after it runs. A later report on the same object therefore resends them.
 */
package com.telrelix.gamecenter.sdk.offline.log;

public abstract class LogData {

	/**
	 * Numeric fields start at 0 and String fields at null until a setter runs. Unset Strings end
	 * up as keys missing from the JSON, not as empty values.
	 */
	protected int deadRoadName;
	protected String items;
	protected int distance;
	protected int result;
	protected int diamondNum;
	protected String heroId;
	protected int reviveCount;
	/**
	 * logId has no setter; each subclass's report assigns it right before building its record.
	 */
	protected int logId;
	protected int cardNum;
	protected int level;
	protected int chargeId;
	protected String itemCosts;
	protected String param;
	protected int itemId;
	protected int gameStar;
	protected String param2;
	protected int path;
	protected float money;
	protected int coinCollection;
	protected int type;
	protected int gameTime;
	protected int maxLevel;
	protected String petId;
	protected int score;
	protected int gameMode;
	protected String remark;
	protected String to;
	protected String from;
	protected int page;
	protected int targetId;
	
	/**
	 * Setters are final and store the value with no checks, so the caller decides ranges and
	 * nulls.
	 */
	public final void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}

	public final void setItems(String items) {
		this.items = items;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final void setDiamondNum(int diamondNum) {
		this.diamondNum = diamondNum;
	}

	public final void setHeroId(String heroId) {
		this.heroId = heroId;
	}

	public final void setReviveCount(int reviveCount) {
		this.reviveCount = reviveCount;
	}

	public final void setCardNum(int cardNum) {
		this.cardNum = cardNum;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	public final void setItemCosts(String itemCosts) {
		this.itemCosts = itemCosts;
	}

	public final void setParam(String param) {
		this.param = param;
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public final void setGameStar(int gameStar) {
		this.gameStar = gameStar;
	}

	public final void setParam2(String param2) {
		this.param2 = param2;
	}

	public final void setPath(int path) {
		this.path = path;
	}

	public final void setMoney(float money) {
		this.money = money;
	}

	public final void setCoinCollection(int coinCollection) {
		this.coinCollection = coinCollection;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setGameTime(int gameTime) {
		this.gameTime = gameTime;
	}

	public final void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public final void setPetId(String petId) {
		this.petId = petId;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setTo(String to) {
		this.to = to;
	}

	public final void setFrom(String from) {
		this.from = from;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	// Overridden by each log type to build and send its own record.
	public void report(String uid_ppid) {

	}
}
