// Stand-in for the city's content server (the dzkhd API the app calls), JDK only.
// Data is kept in memory, loaded from stubs/server/data.json at start and changed by the calls.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class StubServer implements HttpHandler {
	private static final String DIR = "stubs/server/";
	private static final String CONTEXT = "/dzkhd/";
	private static final String CODE = "111111"; // 短信通道未开通时的固定验证码
	private static final Pattern FILE = Pattern.compile(
			"upload/images/city_\\d+/(?:orig/originalpic|small/smallpic|onlineActive/imagefile)/([^/]+)"
			+ "|upload/video/city_\\d+/video/([^/]+)|wap/(xhsfb\\.htm)");
	private static volatile long clockOffset;

	private final HttpServer server;
	private final Map<String, Object> data;
	private final Map<String, Long> codes = new HashMap<>(); // dn -> time the code was issued
	/** Each request's method and URI, as a server's access log keeps them. */
	public final List<String> accessLog = Collections.synchronizedList(new ArrayList<String>());
	private int seq = 9000;

	private StubServer(int port) throws IOException {
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(DIR + "data.json").toPath()),
				StandardCharsets.UTF_8));
		for (Object a : list("articles")) {
			Map<String, Object> m = (Map<String, Object>) a;
			for (Map.Entry<String, Object> e : map("defaults").entrySet()) {
				m.putIfAbsent(e.getKey(), e.getValue());
			}
			m.putIfAbsent("smallpic", m.get("originalpic"));
			m.putIfAbsent("content", "<p>" + m.get("summary") + "</p>");
		}
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(CONTEXT, this);
	}

	/** Starts a server on the port with fresh data (stubs/server/data.json under the working directory) and clock. */
	public static StubServer start(int port) throws IOException {
		clockOffset = 0;
		StubServer s = new StubServer(port);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** Moves the server's clock forward (code expiry and resend rules). */
	public static void advanceClock(long ms) {
		clockOffset += ms;
	}

	private static long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private static String time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Stand-in content server listening on http://127.0.0.1:" + port + CONTEXT);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").substring(CONTEXT.length() - 1);
			path = path.startsWith("/") ? path.substring(1) : path;
			Matcher f = FILE.matcher(path);
			if (f.matches()) {
				String sub = f.group(1) != null ? "images/" + f.group(1) : f.group(2) != null ? "video/" + f.group(2) : "wap/" + f.group(3);
				File file = new File(DIR + "files/" + sub);
				String type = sub.endsWith(".png") ? "image/png" : sub.endsWith(".htm") ? "text/html; charset=UTF-8" : "video/mp4";
				send(ex, file.isFile() ? 200 : 404, type, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
				return;
			}
			Map<String, Object> p = new HashMap<>();
			// sign is read from the query or from a form-encoded body (the body's wins)
			String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine();
			for (String part : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
				if (part.startsWith("sign=")) {
					try {
						p = (Map<String, Object>) Json.parse(URLDecoder.decode(part.substring(5), "UTF-8"));
					} catch (RuntimeException e) {
						p = new HashMap<>();
					}
				}
			}
			Object reply = api(path, p, "http://" + ex.getRequestHeaders().getFirst("Host") + CONTEXT);
			send(ex, reply == null ? 404 : 200, "application/json; charset=UTF-8",
					Json.write(reply == null ? fail("1002", "接口不存在") : reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one call, or null for an unknown path. */
	private Object api(String path, Map<String, Object> p, String base) {
		String[] need = NEEDS.get(path);
		if (need == null) {
			return null;
		}
		for (String k : need) {
			if (s(p, k).isEmpty()) {
				return fail("1001", "参数错误：" + k);
			}
		}
		Map<String, Object> user = user(s(p, "loginname"));
		boolean signedIn = user != null && s(user, "pwd").equals(s(p, "pwd"));
		Map<String, Object> obj = new LinkedHashMap<>();
		switch (path) {
		case "api/column/securi_tagColumn":
			return ok(sorted(list("channels"), "disorder", false));
		case "api/article/securi_news": {
			List<Object> column = where(list("articles"), "columnid", s(p, "columnId"));
			obj.put("list", page(items(where(column, "isTop", "0")), "ctime", p, "psize", "curpage"));
			if (s(p, "curpage").equals("1")) {
				obj.put("top", items(sorted(where(column, "isTop", "1"), "ctime", true)));
			}
			return ok(obj);
		}
		case "api/article/securi_newsdetail":
		case "api/article/securi_3SmallDetail":
		case "api/article/securi_topicdetails": {
			List<Object> found = where(list("articles"), "id", s(p, path.endsWith("details") ? "id" : "articleId"));
			if (found.isEmpty()) {
				return fail("1004", "文章不存在");
			}
			Map<String, Object> a = (Map<String, Object>) found.get(0);
			for (String k : (path.endsWith("newsdetail") ? "id,title,source,ctime,content"
					: "id,title,originalpic," + (path.endsWith("details") ? "summary" : "fileContent")).split(",")) {
				obj.put(k, a.get(k));
			}
			if (path.endsWith("details")) {
				List<Object> topics = new ArrayList<>();
				for (Object t : where(list("topics"), "pcontentId", s(a, "id"))) {
					Map<String, Object> topic = new LinkedHashMap<>((Map<String, Object>) t);
					topic.put("pcontents", items(sorted(where(list("articles"), "topicColumnId", s(topic, "id")), "ctime", true)));
					topics.add(topic);
				}
				obj.put("topics", topics);
				return ok(Collections.singletonMap("pcontent", obj));
			}
			return ok(obj);
		}
		case "advertise/get":
			obj.put("list", where(list("ads"), "type", s(p, "type")));
			return ok(obj);
		case "apkupdate/forceUpdate":
			obj.put("version", map("version").get("version"));
			obj.put("apkPath", base + map("version").get("apkPath"));
			return ok(obj);
		case "api/resolution/securi_getResolution":
			obj.put("url", data.get("openPic"));
			return ok(obj);
		case "api/user/securi_login":
			return signedIn ? ok(null) : fail("1004", "用户名或密码错误");
		case "api/user/securi_dncode": {
			boolean known = user(s(p, "dn")) != null;
			Long issued = codes.get(s(p, "dn"));
			if (!s(p, "op").matches("[01]")) {
				return fail("1001", "参数错误：op");
			} else if (s(p, "op").equals("0") && known) {
				return fail("1006", "该手机号已注册");
			} else if (s(p, "op").equals("1") && !known) {
				return fail("1004", "该手机号未注册");
			} else if (issued != null && now() - issued < 60 * 1000) {
				return fail("1003", "请一分钟后再获取验证码");
			}
			codes.put(s(p, "dn"), now());
			return fail("1008", "短信通道未开通，默认验证码：" + CODE);
		}
		case "api/user/securi_validateCode": {
			Long issued = codes.get(s(p, "dn"));
			if (issued == null || !CODE.equals(s(p, "code"))) {
				return fail("1004", "验证码错误");
			}
			return now() - issued > 10 * 60 * 1000 ? fail("1003", "验证码已过期") : ok(null);
		}
		case "api/user/securi_reguser":
			if (user(s(p, "dn")) != null) {
				return fail("1004", "该手机号已注册");
			}
			obj.put("loginname", s(p, "dn"));
			obj.put("pwd", s(p, "pwd"));
			for (String k : new String[] { "collections", "feedback", "comments" }) {
				obj.put(k, new ArrayList<>());
			}
			list("users").add(obj);
			return ok(null);
		case "api/user/securi_resetpwd":
			user = user(s(p, "dn"));
			if (user == null) {
				return fail("1004", "该手机号未注册");
			}
			user.put("pwd", s(p, "pwd"));
			return ok(null);
		case "api/feedback/securi_saveFeedback":
		case "api/webcomment/securi_sendcmt":
			if (!signedIn) {
				return fail("1004", "请先登录");
			}
			obj.put("id", String.valueOf(++seq));
			if (path.contains("Feedback")) {
				obj.put("content", s(p, "content"));
				obj.put("createTime", time());
				obj.put("reply", "");
				((List<Object>) user.get("feedback")).add(obj);
			} else {
				if (where(list("statuses"), "id", s(p, "webId")).isEmpty()) {
					return fail("1004", "信息不存在");
				}
				obj.put("webId", s(p, "webId"));
				obj.put("summary", s(p, "summary"));
				obj.put("ctime", time());
				((List<Object>) user.get("comments")).add(obj);
			}
			return ok(null);
		case "api/feedback/securi_getFeedbackList":
		case "api/comment/listReq":
		case "api/collect/securi_collectList":
			if (!signedIn) {
				return fail("1004", "请先登录");
			}
			if (path.contains("Feedback")) {
				return ok(page((List<Object>) user.get("feedback"), "createTime", p, "psize", "curpage"));
			} else if (path.contains("comment")) {
				return ok(page((List<Object>) user.get("comments"), "ctime", p, "psize", "curpage"));
			}
			List<Object> collected = new ArrayList<>();
			for (Object id : (List<Object>) user.get("collections")) {
				collected.addAll(where(list("articles"), "id", String.valueOf(id)));
			}
			return ok(page(items(collected), "ctime", p, "psize", "curpage"));
		case "api/webcomment/securi_timeline":
			obj.put("statuses", page(list("statuses"), "ctime", p, "count", "page"));
			return ok(obj);
		case "api/interactive/securi_interactiveList":
			return ok(page(list("interactions"), "validBegin", p, "psize", "curpage"));
		default: // api/push/history
			return ok(page(list("notices"), "ctime", p, "psize", "curpage"));
		}
	}

	/** Parameters each call must carry (else 1001). */
	private static final Map<String, String[]> NEEDS = new HashMap<>();
	static {
		String[] calls = { "api/column/securi_tagColumn:cityNo", "api/article/securi_news:cityNo,columnId,psize,curpage",
				"api/article/securi_newsdetail:cityNo,articleId", "api/article/securi_3SmallDetail:cityNo,articleId",
				"api/article/securi_topicdetails:cityNo,id", "advertise/get:cityNo,type,os", "apkupdate/forceUpdate:cityNo,mobileOs",
				"api/resolution/securi_getResolution:cityNo,os,imgResolution", "api/user/securi_login:loginname,pwd",
				"api/user/securi_dncode:dn,op", "api/user/securi_validateCode:dn,code", "api/user/securi_reguser:dn,pwd,cityNo",
				"api/user/securi_resetpwd:dn,pwd", "api/feedback/securi_saveFeedback:cityNo,loginname,pwd,content",
				"api/feedback/securi_getFeedbackList:loginname,pwd,cityNo,psize,curpage",
				"api/webcomment/securi_timeline:cityNo,count,page", "api/webcomment/securi_sendcmt:cityId,webId,summary,loginname,pwd",
				"api/comment/listReq:loginname,pwd,cityNo,psize,curpage", "api/interactive/securi_interactiveList:cityNo,psize,curpage",
				"api/collect/securi_collectList:loginname,pwd,cityNo,psize,curpage", "api/push/history:cityNo,psize,curpage" };
		for (String c : calls) {
			NEEDS.put(c.split(":")[0], c.split(":")[1].split(","));
		}
	}

	private static Map<String, Object> ok(Object obj) {
		Map<String, Object> r = fail("2000", "成功");
		r.put("obj", obj);
		return r;
	}

	private static Map<String, Object> fail(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("success", code.equals("2000"));
		r.put("msg", msg);
		return r;
	}

	private static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : v.toString();
	}

	private List<Object> list(String k) {
		return (List<Object>) data.get(k);
	}

	private Map<String, Object> map(String k) {
		return (Map<String, Object>) data.get(k);
	}

	private Map<String, Object> user(String loginname) {
		List<Object> u = where(list("users"), "loginname", loginname);
		return loginname.isEmpty() || u.isEmpty() ? null : (Map<String, Object>) u.get(0);
	}

	private static List<Object> where(List<Object> l, String k, String v) {
		List<Object> r = new ArrayList<>();
		for (Object o : l) {
			if (s((Map<String, Object>) o, k).equals(v)) {
				r.add(o);
			}
		}
		return r;
	}

	private static List<Object> sorted(List<Object> l, String k, boolean newestFirst) {
		List<Object> r = new ArrayList<>(l);
		r.sort((a, b) -> s((Map<String, Object>) a, k).compareTo(s((Map<String, Object>) b, k)) * (newestFirst ? -1 : 1));
		return r;
	}

	/** Page p[pageKey] (1-based) of p[sizeKey] items, newest first by k. */
	private static List<Object> page(List<Object> l, String k, Map<String, Object> p, String sizeKey, String pageKey) {
		List<Object> r = sorted(l, k, true);
		try {
			int size = Integer.parseInt(s(p, sizeKey));
			int from = Math.max(0, Math.min((Integer.parseInt(s(p, pageKey)) - 1) * size, r.size()));
			return new ArrayList<>(r.subList(from, Math.max(from, Math.min(from + size, r.size()))));
		} catch (NumberFormatException e) {
			return new ArrayList<>();
		}
	}

	/** Article items as lists send them (no body text). */
	private static List<Object> items(List<Object> articles) {
		List<Object> r = new ArrayList<>();
		for (Object a : articles) {
			Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) a);
			m.remove("content");
			r.add(m);
		}
		return r;
	}
}
