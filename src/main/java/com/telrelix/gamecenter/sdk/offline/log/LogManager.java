/*
 * Keeps one mutable record per log kind, selected by numeric id, behind a lazily created
 * singleton. Callers first call createLog for an id, then use the matching set methods to fill
 * fields, then call sendLog to serialize and dispatch. A setter or sendLog for an id whose slot
 * was never created dereferences null and throws NullPointerException. Slots persist after
 * sending, so a repeat sendLog resends the same values until createLog replaces the object.
 */
package com.telrelix.gamecenter.sdk.offline.log;

public final class LogManager {
	/**
	 * One slot per id: 1 death, 2 consume, 3 charge, 5 output, 6 snap, 7 click, 8 page. Each stays
	 * null until createLog fills it.
	 */
	private LogData deathLog = null;
	private LogData consumeLog = null;
	private LogData chargeLog = null;
	private LogData outputLog = null;
	private LogData snapLog = null;
	private LogData clickLog = null;
	private LogData pageLog = null;
	
	private static LogManager instance = null;
	
	private LogManager(){

	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		
		return instance;
	}
	
	/**
	 * Replaces the slot with a fresh object, so every field set earlier for that id resets to 0 or
	 * null. Ids without a case, such as 4 or 0, leave all slots unchanged.
	 */
	public final void createLog(int logId) {
		switch (logId) {
			case 1:
				deathLog = new DeathLog();
				break;
			case 2:
				consumeLog = new ConsumeLog();
				break;
			case 3:
				chargeLog = new ChargeLog();
				break;
			case 5:
			    outputLog = new OutputLog();
			    break;
			case 6:
			    snapLog = new SnapLog();
			    break;
			case 7:
				clickLog = new ClickLog();
				break;
			case 8:
				pageLog  = new PageLog ();
			default:
				break;
		}
	}
	
	/**
	 * Shorthand that passes an empty uid_ppid through to the chosen record's report.
	 */
	public final void sendLog(int logId) {
		sendLog(logId,"");
	}
	
	/**
	 * Calls the slot's report, which serializes the record and starts its sender. Unknown ids do
	 * nothing. A slot that was never created throws NullPointerException here, outside any
	 * report's try block.
	 */
	public final void sendLog(int logId,String uid_ppid) {
		switch (logId) {
			case 1:
				deathLog.report(uid_ppid);
				break;
			case 2:
				consumeLog.report(uid_ppid);
				break;
			case 3:
				chargeLog.report(uid_ppid);
				break;
			case 5:
				outputLog.report(uid_ppid);
				break;
			case 6:
				snapLog.report(uid_ppid);
				break;
			case 7:
				clickLog.report(uid_ppid);
				break;
			case 8:
				pageLog.report(uid_ppid);
				break;
		}
	}
	
	/**
	 * Each setter below forwards to a single slot, so createLog for that id must run first. For
	 * example, setDeathDistance needs createLog(1).
	 */
	public final void setDeathDistance(int distance){
		deathLog.setDistance(distance);
	}
	
	public final void setSnapType(int type){
		snapLog.setType(type);
	}
	/**
	 * Writes outputLog's param, the same field setOutputParam3 writes; whichever call runs last is
	 * what gets sent.
	 */
	public final void setOutputParam(String param){
		outputLog.setParam(param);
	}

	
	public final void setPageParam2(String param){
		pageLog.setParam2(param);
	}
	
	public final void setSnapLevel(int level){
		snapLog.setLevel(level);
	}
	
	public final void setDeathDeadRoadName(int deadRoadName){
		deathLog.setDeadRoadName(deadRoadName);
	}
	
	public final void setPageType(int type){
		pageLog.setType(type);
	}
	
	public final void setDeathItemCosts(String itemCosts){
		deathLog.setItemCosts(itemCosts);
	}
	
	/**
	 * The float is stored as given; ChargeLog widens it to double only when serializing.
	 */
	public final void setChargeMoney(float money){
		chargeLog.setMoney(money);
	}
	
	public final void setOutputParam2(String param2){
		
		outputLog.setParam2(param2);
	}
	
	public final void setDeathHeroId(String heroId){
		deathLog.setHeroId(heroId);
	}
	
	public final void setDeathScore(int score){
		deathLog.setScore(score);
	}
	
	public final void setDeathItems(String items){
		deathLog.setItems(items);
	}
	
	public final void setDeathReviveCount(int reviveCount){
		deathLog.setReviveCount(reviveCount);
	}
	
	public final void setDeathDiamondNum(int diamondNum){
		deathLog.setDiamondNum(diamondNum);
	}
	
	public final void setDeathResult(int result){
		deathLog.setResult(result);
	}
	
	public final void setDeathGameStar(int gameStar){
		deathLog.setGameStar(gameStar);
	}
	
	public final void setDeathCoinCollection(int coinCollection){
		deathLog.setCoinCollection(coinCollection);
	}
	
	public final void setDeathGameTime(int gameTime){
		deathLog.setGameTime(gameTime);
	}
	
	public final void setDeathParam(String param){
		deathLog.setParam(param);
	}
	
	public final void setDeathParam2(String param2){
		deathLog.setParam2(param2);
	}
	
	public final void setDeathPath(int path){
		deathLog.setPath(path);
	}
	
	public final void setConsumeHeroId(String heroId){
		consumeLog.setHeroId(heroId);
	}
	
	public final void setConsumeItemId(int itemId){
		consumeLog.setItemId(itemId);
	}
	
	public final void setConsumeCardNum(int cardNum){
		consumeLog.setCardNum(cardNum);
	}
	
	public final void setConsumeDiamondNum(int diamondNum){
		consumeLog.setDiamondNum(diamondNum);
	}
	
	public final void setConsumeDistance(int distance){
		consumeLog.setDistance(distance);
	}
	
	public final void setConsumeMaxLevel(int maxLevel){
		consumeLog.setMaxLevel(maxLevel);
	}
	
	public final void setConsumeParam(String param){
		consumeLog.setParam(param);
	}
	
	public final void setConsumeParam2(String param2){
		consumeLog.setParam2(param2);
	}
	
	public final void setConsumePath(int path){
		consumeLog.setPath(path);
	}
	
	public final void setChargeChargeId(int chargeId){
		chargeLog.setChargeId(chargeId);
	}
	
	public final void setChargeHeroId(String heroId){
		chargeLog.setHeroId(heroId);
	}
	
	public final void setChargeLevel(int level){
		chargeLog.setLevel(level);
	}
	
	public final void setChargeMaxLevel(int maxLevel){
		chargeLog.setMaxLevel(maxLevel);
	}
	
	public final void setChargeParam(String param){
		chargeLog.setParam(param);
	}
	
	public final void setChargeParam2(String param2){
		chargeLog.setParam2(param2);
	}
	
	public final void setChargePath(int path){
		chargeLog.setPath(path);
	}
	
	public final void setOutputType(int type){
		outputLog.setType(type);
	}
	
	public final void setOutputGameMode(int gameMode){
		outputLog.setGameMode(gameMode);
	}
	
	public final void setOutputItems(String items){
		outputLog.setItems(items);
	}

	public final void setOutputParam3(String param) {
		outputLog.setParam(param);
	}
	/**
	 * Same effect as setOutputParam2, since both write outputLog's param2.
	 */
	public final void setOutputParam22(String param2) {
		outputLog.setParam2(param2);
	}
	
	public final void setSnapHeroId(String heroId){
		snapLog.setHeroId(heroId);
	}
	
	public final void setSnapItems(String items){
		snapLog.setItems(items);
	}
	
	public final void setSnapPetId(String petId){
		snapLog.setPetId(petId);
	}
	
	public final void setClickHeroId(String clickHeroId)
	{
		clickLog.setHeroId(clickHeroId);
	}

	public final void setClickParam(String clickParam)
	{
		clickLog.setParam(clickParam);
		
	}
	
	public final void setClickParam2(String clickParam2)
	{
		clickLog.setParam2(clickParam2);	
	}
	
	/**
	 * page and targetId are the two fields ClickLog writes besides logid, param and param2.
	 */
	public final void setClickPage(int clickPage)
	{
		clickLog.setPage(clickPage);		
	}
	
	public final void setClickTargetId(int clickTargetId)
	{
		clickLog.setTargetId(clickTargetId);		
	}
	
	/**
	 * from, to and remark are Strings, and any left null is dropped from the page record by put.
	 */
	public final void setPageFrom(String pageFrom)
	{
		pageLog.setFrom(pageFrom);
	}
	
	public final void setPageTo(String pageTo)
	{
		pageLog.setTo(pageTo);
	}
	
	public final void setPageRemark(String pageRemark)
	{
		pageLog.setRemark(pageRemark);
	}
	
	/**
	 * An empty string here keeps param out of the page record, the same as leaving it unset.
	 */
	public final void setPageParam(String pageParam)
	{
		pageLog.setParam(pageParam);		
	}
	
	
}
