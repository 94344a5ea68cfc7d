// Stand-in for the game server behind config.ApiUrls (every user/, account/, friend/, list/, data/,
// error/, app/, game/ endpoint the api2 classes post to, the page/ web pages and the avatar/ images)
// and for the payment channel's operator lookup (PlatformUC.pay, operator_url of
// assets/payment_res/config.txt, answered on operator/...). A small HTTP server on 127.0.0.1 that keeps
// users, tokens, uploads and posted game data in memory; every reply is computed from what was posted.
// A test starts it with start() and calls ApiUrls.setBaseUrl(server.baseUrl()); a manual run starts
// main(port) and the app is pointed at it with -Dgamecenter.server=http://127.0.0.1:<port>/.
package com.telrelix.gamecenter.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerStub {

	/** Token lifetime: 7 days */
	private static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

	/** Form keys every api2 request carries (BaseNetApi.buildParams); not echoed back */
	private static final Set<String> BASE_KEYS = new HashSet<String>(Arrays.asList(("android_version screen_width"
			+ " screen_height has_google_market operator language country imsi imei sdkVer regTime package_name net_type"
			+ " app_id uuid version mobile versionCode singing guid gameid opName channel_id token").split(" ")));

	private static final class User {
		int id, gender, systemAvatar, city;
		String username, password, nickname, email = "", uuid, avatar, phone;
		long coin, regTime = System.currentTimeMillis();
		final Map<String, String> kv = new LinkedHashMap<String, String>();
		final List<JSONObject> records = new ArrayList<JSONObject>();
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final List<User> users = new ArrayList<User>();
	private final User anonymous = new User();
	private final Map<String, Object[]> tokens = new HashMap<String, Object[]>(); // token -> {User, expiry}
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // uploaded avatar path -> bytes
	private final List<Object[]> messages = new ArrayList<Object[]>(); // {uid, JSONObject}
	private final List<JSONObject> activities = new ArrayList<JSONObject>();
	private final List<JSONObject> storeItems = new ArrayList<JSONObject>();
	private final Map<Integer, JSONObject> apps = new HashMap<Integer, JSONObject>();
	private int seq, draws;

	private GameServerStub(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "GameServerStub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		// the dispatcher thread takes the daemon flag of the thread that starts it
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** Starts a server on 127.0.0.1 on a free port (daemon threads). */
	public static GameServerStub start() {
		return start(0);
	}

	private static GameServerStub start(int port) {
		try {
			return new GameServerStub(port);
		} catch (Exception e) {
			throw new IllegalStateException("cannot start game server stand-in", e);
		}
	}

	/** "http://127.0.0.1:port/", the value for ApiUrls.setBaseUrl */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Test hook: a message (UserMsg keys) for user uid, or for every user when uid is 0; msgId given if absent. */
	public synchronized void addMessage(int uid, JSONObject msg) {
		JSONObject m = copy(msg);
		if (!m.has("msgId"))
			put(m, "msgId", ++seq);
		messages.add(new Object[] { uid, m });
	}

	/** Test hook: an activity (ActivityItem keys) for list/fetch. */
	public synchronized void addActivity(JSONObject item) {
		activities.add(copy(item));
	}

	/** Test hook: a store item (StoreItem keys) for game/fetch_by_type "store" and the lottery draw. */
	public synchronized void addStoreItem(JSONObject item) {
		storeItems.add(copy(item));
	}

	/** Test hook: app/info answers with these keys (AppInfo: downloadUrl, packageName, downloadType) for appId. */
	public synchronized void addApp(int appId, JSONObject app) {
		apps.put(appId, copy(app));
	}

	/** Test hook: when > 0, each ranged avatar/ download serves at most this many bytes (a dropped connection). */
	public volatile int rangeCut;

	/** Test hook: adds coins to a user's balance (user/coin, user records). */
	public synchronized void addCoin(int uid, long amount) {
		User u = find(uid);
		if (u != null)
			u.coin += amount;
	}

	/** Manual run: java ... com.telrelix.gamecenter.stub.GameServerStub [port] (default 8100) */
	public static void main(String[] args) throws Exception {
		GameServerStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8100);
		System.out.println("game server stand-in at " + s.baseUrl());
		Thread.currentThread().join();
	}


	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("avatar/")) {
				byte[] img = path.startsWith("avatar/sys/") ? sysAvatar(path) : file(path);
				String range = ex.getRequestHeaders().getFirst("Range");
				if (img != null && range != null && range.matches("bytes=\\d+-\\d+")) { // a part, cut short by rangeCut
					String[] se = range.substring(6).split("-");
					int s = Integer.parseInt(se[0]), e = Math.min(Integer.parseInt(se[1]), img.length - 1);
					ex.getResponseHeaders().set("Content-Range", "bytes " + s + "-" + e + "/" + img.length);
					send(ex, 206, "image/png", Arrays.copyOfRange(img, s, rangeCut > 0 ? Math.min(e + 1, s + rangeCut) : e + 1));
					return;
				}
				send(ex, img == null ? 404 : 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img == null ? new byte[0] : img);
				return;
			}
			Map<String, String> p = new LinkedHashMap<String, String>();
			Map<String, byte[]> up = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, up);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			if ("GET".equals(ex.getRequestMethod()) && !path.startsWith("operator/")) {
				send(ex, 200, "text/html; charset=UTF-8", page(path, p).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject r;
			synchronized (this) {
				r = answer(path, p, up);
			}
			send(ex, 200, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
		ex.close();
	}

	private static void parseForm(String s, Map<String, String> p) throws Exception {
		if (s == null || s.length() == 0)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8")); // a repeated key keeps the last value
		}
	}

	/** multipart/form-data: text parts into p, file parts (by form name) into up */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> up) {
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			String name = attr(head, "name");
			if (name == null)
				continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(head, "filename") != null) {
				up.put(name, bytes);
				p.put(name + ".filename", attr(head, "filename"));
			} else {
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static String page(String path, Map<String, String> p) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(esc(path)).append("</h3><ul>");
		for (Map.Entry<String, String> e : p.entrySet())
			sb.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
		return sb.append("</ul></body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}


	private JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> up) throws Exception {
		String token = p.get("token");
		User me = user(token);
		boolean badToken = token != null && token.length() > 0 && me == null;
		switch (path) {
		case "user/register": {
			String name = p.get("username");
			if (empty(name) || empty(p.get("password")))
				return status(0, "username and password required");
			if (byName(name) != null)
				return status(0, "username taken");
			User u = newUser(name, p.get("password"));
			u.nickname = empty(p.get("nickname")) ? name : p.get("nickname");
			u.email = p.containsKey("email") ? p.get("email") : "";
			u.gender = toInt(p.get("gender"), 0);
			return record(u, false, status(1, "registered"));
		}
		case "user/login":
		case "account/password_login":
			return login(p.get("username"), p.get("password"), false);
		case "account/login": // name and plain password (a new name is registered), or (type=2) device login falling through
			if (p.containsKey("username")) {
				if (byName(p.get("username")) == null && !empty(p.get("username")) && !empty(p.get("password")))
					newUser(p.get("username"), p.get("password"));
				return login(p.get("username"), p.get("password"), true);
			}
		case "user/info": {
			String uuid = p.get("uuid");
			if (empty(uuid))
				return status(0, "no uuid");
			User u = null;
			for (User x : users)
				if (uuid.equals(x.uuid))
					u = x;
			if (u == null) {
				u = newUser(null, UUID.randomUUID().toString().substring(0, 8));
				u.uuid = uuid;
			}
			return record(u, true, status(1, "ok"));
		}
		case "user/check_username":
			return status(byName(p.get("username")) != null ? 1 : 0, "");
		case "user/check_email":
			for (User x : users)
				if (!empty(x.email) && x.email.equalsIgnoreCase(p.get("email")))
					return status(1, "");
			return status(0, "");
		}
		if (path.startsWith("operator/")) {
			int op = Arrays.asList("CM", "CU", "CT").indexOf(p.get("ordertype")) + 1;
			return put(echo(p, status(1, "ok")), "operator", String.valueOf(op));
		}
		if (badToken || (path.startsWith("user/") && me == null))
			return status(0, "invalid token");
		if (path.startsWith("user/"))
			return userCall(path.substring(5), p, up, me, token);
		return gameCall(path, p, me == null ? anonymous : me);
	}

	/** Name and password (MD5 hex, or plain when plain is true) -> user record with a new token */
	private JSONObject login(String name, String password, boolean plain) throws Exception {
		User u = byName(name);
		if (u == null)
			return status(-1, "account does not exist");
		if (password == null || !password.equals(plain ? u.password : md5(u.password)))
			return status(0, "wrong password");
		String t = UUID.randomUUID().toString().replace("-", "");
		long exp = System.currentTimeMillis() + TOKEN_LIFE;
		tokens.put(t, new Object[] { u, exp });
		JSONObject r = record(u, false, status(1, "ok"));
		r.put("token", t);
		r.put("expired_time", exp);
		return r;
	}

	private JSONObject userCall(String call, Map<String, String> p, Map<String, byte[]> up, User me, String token)
			throws Exception {
		switch (call) {
		case "by_token":
			return put(status(1, "ok"), "user", record(me, true, new JSONObject()));
		case "verify_token":
			return status(1, "ok");
		case "refresh_token":
			tokens.get(token)[1] = System.currentTimeMillis() + TOKEN_LIFE;
		case "token_info": // refresh_token falls through
			return put(put(put(status(1, "ok"), "expired_time", tokens.get(token)[1]), "token", token), "uid", me.id);
		case "coin":
			return put(status(1, "ok"), "coin", me.coin);
		case "change_password":
		case "change_username": {
			if (!md5(me.password).equals(p.get("old_pass")))
				return status(0, "wrong password");
			if (call.equals("change_password")) {
				if (empty(p.get("new_pass")))
					return status(0, "new password required");
				me.password = p.get("new_pass");
			} else {
				User other = byName(p.get("new_user"));
				if (empty(p.get("new_user")) || (other != null && other != me))
					return status(0, "username taken");
				me.username = p.get("new_user");
			}
			return record(me, false, status(1, "ok"));
		}
		case "update_avatar":
		case "upload_photo": {
			if (up.containsKey("file")) {
				String name = p.getOrDefault("file.filename", "").toLowerCase();
				String path = "avatar/custom/" + me.id + "_" + (++seq) + (name.endsWith(".jpg") || name.endsWith(".jpeg") ? ".jpg" : ".png");
				files.put(path, up.get("file"));
				me.avatar = baseUrl() + path;
			} else if (call.equals("update_avatar") && p.containsKey("system_avatar")) {
				me.systemAvatar = toInt(p.get("system_avatar"), 0);
				me.avatar = null;
			} else {
				return status(0, "no image");
			}
			JSONObject r = put(status(1, "ok"), "avatar", avatarUrl(me));
			return call.equals("upload_photo") ? put(put(r, "url", me.avatar), "data", me.avatar.substring(baseUrl().length())) : r;
		}
		case "bind_phone":
			me.phone = p.get("phone");
			return echo(p, status(1, "ok"));
		case "update_profile":
			if (p.containsKey("gender"))
				me.gender = toInt(p.get("gender"), me.gender);
			if (p.containsKey("email"))
				me.email = p.get("email");
			if (p.containsKey("nickname"))
				me.nickname = p.get("nickname");
			if (p.containsKey("system_avatar")) {
				me.systemAvatar = toInt(p.get("system_avatar"), me.systemAvatar);
				me.avatar = null;
			}
			if (p.containsKey("city"))
				me.city = toInt(p.get("city"), me.city);
			return record(me, false, status(1, "ok"));
		}
		return echo(p, status(1, "ok"));
	}

	/**
	 * Other endpoints: a fetch answers with what was posted before (records, key-values, ranking, messages,
	 * activities, store items); anything else is kept as a record of its user and echoed with status 1.
	 */
	private JSONObject gameCall(String path, Map<String, String> p, User me) throws Exception {
		String name = path.substring(path.indexOf('/') + 1), type = p.get("type");
		JSONObject r = echo(p, status(1, "ok"));
		if (path.startsWith("friend/") && find(toInt(p.get("uid"), -1)) != null)
			me = find(toInt(p.get("uid"), -1)); // friend calls name their user by uid
		switch (path) {
		case "app/info": {
			JSONObject app = apps.get(toInt(p.get("app_id"), 0));
			for (java.util.Iterator<String> it = app == null ? null : app.keys(); it != null && it.hasNext();) {
				String k = it.next();
				put(r, k, app.get(k));
			}
			return put(r, "appId", toInt(p.get("app_id"), 0));
		}
		case "list/fetch":
			return put(r, "data", new JSONArray(activities));
		case "game/fetch_messages": {
			JSONArray a = new JSONArray();
			for (Object[] m : messages)
				if ((Integer) m[0] == 0 || (me != anonymous && (Integer) m[0] == me.id))
					a.put(m[1]);
			return put(r, "data", a);
		}
		case "game/fetch_by_type":
			if ("store".equals(type))
				return put(r, "data", new JSONArray(storeItems));
			break;
		case "game/fetch_type_info":
			if ("lottery".equals(type)) {
				if (storeItems.isEmpty())
					return status(0, "no prizes");
				JSONObject item = storeItems.get(draws++ % storeItems.size());
				return put(r, "data", item.optString("id") + "_" + item.optInt("count", 1));
			}
			break;
		case "list/page":
		case "game/fetch_ranking":
		case "game/fetch_limited_list":
			return put(r, "rank", ranking(toInt(p.get("offset"), 0), toInt(p.get("limit"), 100)));
		case "error/report": // a report without error text is refused
			if (p.getOrDefault("error", "").trim().isEmpty())
				return status(0, "empty error report");
			break;
		case "game/submit_pay_order": { // paid from the user's coins (the fee is sent as "type"); no coins, no order
			int fee = toInt(p.get("type"), -1);
			if (me == anonymous || fee < 0 || me.coin < fee)
				return status(0, "not enough coin");
			me.coin -= fee;
			break;
		}
		case "game/update_nickname":
			if (p.containsKey("nickname"))
				me.nickname = p.get("nickname");
			break;
		case "game/redeem_cdkey": // a key redeems once per player
			for (JSONObject rec : me.records)
				if (rec.optString("path").equals(path) && rec.optString("cdkey").equals(p.get("cdkey")))
					return status(0, "cdkey already redeemed");
			break;
		case "friend/game_data":
			if (!p.containsKey("data"))
				return put(r, "data", me.kv.getOrDefault("game_data", ""));
			me.kv.put("game_data", p.get("data"));
			break;
		}
		boolean fetch = name.startsWith("fetch_") || name.startsWith("query_") || name.startsWith("request_")
				|| Arrays.asList("device_uuid", "game_info").contains(name) || path.equals("data/fetch");
		if (!fetch) {
			JSONObject rec = echo(p, new JSONObject());
			rec.put("path", path);
			rec.put("uid", me.id);
			rec.put("at", System.currentTimeMillis());
			if ("2".equals(p.get("isScore")))
				for (String k : new String[] { "score", "data" })
					if (p.containsKey(k))
						try {
							JSONObject d = new JSONObject(new String(Base64.getUrlDecoder().decode(p.get(k)), StandardCharsets.UTF_8));
							for (java.util.Iterator<String> it = d.keys(); it.hasNext();) {
								String dk = it.next();
								rec.put(dk, d.get(dk));
							}
						} catch (Exception notEncodedJson) {
						}
			if (p.containsKey("key"))
				me.kv.put(p.get("key"), p.get("value"));
			me.records.add(rec);
			return r;
		}
		User u = me;
		if (!empty(p.get("uid"))) {
			u = find(toInt(p.get("uid"), -1));
			if (u == null)
				return status(0, "no such user");
		}
		JSONArray data = new JSONArray();
		for (int i = u.records.size() - 1; i >= 0 && data.length() < toInt(p.get("limit"), 1000); i--)
			if (type == null || type.equals(u.records.get(i).optString("type")))
				data.put(u.records.get(i));
		put(r, "data", data);
		put(r, "kv", new JSONObject(u.kv));
		if (u != anonymous)
			put(put(r, "user", record(u, false, new JSONObject())), "coin", u.coin);
		if (path.equals("friend/game_info")) {
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (JSONObject rec : u.records) {
				int f = toInt(rec.optString("friend_uid"), -1);
				if (rec.optString("path").equals("friend/add"))
					ids.add(f);
				else if (rec.optString("path").equals("friend/remove"))
					ids.remove(f);
			}
			JSONArray friends = new JSONArray();
			for (int id : ids)
				if (find(id) != null)
					friends.put(record(find(id), false, put(new JSONObject(), "data", find(id).kv.getOrDefault("game_data", ""))));
			put(r, "friends", friends);
		}
		return r;
	}

	/** Every scored record of every user, highest score first */
	private JSONArray ranking(int offset, int limit) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (User u : users)
			for (JSONObject rec : u.records)
				if (rec.has("score") && !Double.isNaN(rec.optDouble("score")))
					all.add(put(put(copy(rec), "nickname", u.nickname), "avatar", avatarUrl(u)));
		all.sort((a, b) -> Double.compare(b.optDouble("score"), a.optDouble("score")));
		JSONArray a = new JSONArray();
		for (int i = offset; i < all.size() && a.length() < limit; i++)
			a.put(put(all.get(i), "rank", i + 1));
		return a;
	}


	private User newUser(String name, String password) {
		User u = new User();
		u.id = users.size() + 1;
		u.username = name == null ? "guest" + u.id : name;
		u.nickname = u.username;
		u.password = password;
		users.add(u);
		return u;
	}

	private User byName(String name) {
		for (User u : users)
			if (u.username.equals(name))
				return u;
		return null;
	}

	private User find(int id) {
		return id > 0 && id <= users.size() ? users.get(id - 1) : null;
	}

	/** The user of a known, unexpired token */
	private User user(String token) {
		Object[] t = token == null ? null : tokens.get(token);
		return t == null || (Long) t[1] < System.currentTimeMillis() ? null : (User) t[0];
	}

	private String avatarUrl(User u) {
		return u.avatar != null ? u.avatar : baseUrl() + "avatar/sys/" + u.systemAvatar + ".png";
	}

	/** User record keys as UserRequest.parseUser / UserApi.parseAccount read them */
	private JSONObject record(User u, boolean withPassword, JSONObject r) throws Exception {
		r.put("id", u.id).put("username", u.username).put("nickname", u.nickname).put("email", u.email)
				.put("gender", u.gender).put("system_avatar", u.systemAvatar).put("avatar", avatarUrl(u))
				.put("coin", u.coin).put("city", u.city).put("regTime", u.regTime).put("user_type", u.uuid == null ? 1 : 0)
				.put("time", System.currentTimeMillis());
		if (u.phone != null)
			r.put("phone", u.phone);
		if (withPassword)
			r.put("password", u.password);
		return r;
	}


	private static JSONObject status(int status, String msg) {
		return put(put(new JSONObject(), "status", status), "msg", msg);
	}

	/** Adds the request's own (non-base) parameters */
	private static JSONObject echo(Map<String, String> p, JSONObject r) {
		for (Map.Entry<String, String> e : p.entrySet())
			if (!BASE_KEYS.contains(e.getKey()) && !r.has(e.getKey()))
				put(r, e.getKey(), e.getValue());
		return r;
	}

	private static JSONObject put(JSONObject o, String k, Object v) {
		try {
			return o.put(k, v);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private byte[] file(String path) {
		synchronized (this) {
			return files.get(path);
		}
	}

	/** A 16x16 solid-colour PNG for avatar/sys/<id>.png, colour from the id */
	private static byte[] sysAvatar(String path) throws Exception {
		String n = path.substring("avatar/sys/".length());
		int id = toInt(n.endsWith(".png") ? n.substring(0, n.length() - 4) : "x", -1);
		if (id < 0)
			return null;
		int size = 16, rgb = (int) ((id + 1) * 0x9E3779B1L) & 0xFFFFFF;
		byte[] raw = new byte[size * (1 + 3 * size)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * size);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
