// Stand-in for the union ("points") server: api.example/api/m.aspx (every funid HttpFun sends) and
// upload.example/AndoridUpfile.aspx (uploads, given back by GET). Answers from its state and stubs/data/union.properties.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class UnionApi {
	public static class User {
		public int id, invitedBy, spent;
		public String imei, mobile, channel, name, sex;
		/** {task id, name, points, time, order} */
		public final List<String[]> tasks = new ArrayList<String[]>();
		/** package -> {name, version name, version code} */
		public final Map<String, String[]> apps = new LinkedHashMap<String, String[]>();
		/** package use times, and reported use times */
		public final List<String> useTimes = new ArrayList<String>(), sendTimes = new ArrayList<String>();

		public int points() {
			int p = 0;
			for (String[] t : tasks) p += Integer.parseInt(t[2]);
			return p;
		}
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** the one user table of api.example: StubServer hands in the pay server's, so an id either side gave is a user of both */
	public Set<Integer> accounts = new TreeSet<Integer>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** {uid, text} and {uid, level, text} */
	public final List<String[]> feedback = new ArrayList<String[]>(), errors = new ArrayList<String[]>();
	public final Properties data = new Properties();

	public UnionApi() {
		File f = new File(System.getProperty("user.dir"), "stubs/data/union.properties");
		try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
			data.load(r);
		} catch (Exception e) {
			throw new IllegalStateException("no " + f, e);
		}
	}

	private int requests;

	/** requests served so far */
	public synchronized int requests() {
		return requests;
	}

	/** the earn page address of a user */
	public String link(int uid) {
		return String.format(data.getProperty("link"), uid);
	}

	/** the exchange records of a user ("text<split>time") */
	public List<String> exchanges(int uid) {
		List<String> l = new ArrayList<String>();
		for (int n = 1; data.containsKey("exchange." + n); n++) l.add(data.getProperty("exchange." + n));
		return l;
	}

	public synchronized String name(int uid) {
		return users.containsKey(uid) ? users.get(uid).name : null;
	}

	public synchronized String sex(int uid) {
		return users.containsKey(uid) ? users.get(uid).sex : null;
	}

	public synchronized byte[] serve(String path, Map<String, String> params, byte[] body) {
		requests++;
		if ("/api/m.aspx".equals(path)) {
			String s = api(params);
			return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
		}
		if ("/AndoridUpfile.aspx".equals(path)) return upload(params, body).getBytes(StandardCharsets.UTF_8);
		return uploads.get(path);
	}

	private String api(Map<String, String> p) {
		String f = p.get("funid");
		if ("1".equals(f)) return register(p);
		if ("8".equals(f)) return notice(p.get("i"));
		if ("11".equals(f)) return Integer.parseInt(p.get("ver")) < Integer.parseInt(data.getProperty("update.version"))
				? enc(data.getProperty("update.url")) : "";
		if ("14".equals(f)) return data.containsKey("task." + p.get("id") + ".memo") ? enc(data.getProperty("task." + p.get("id") + ".memo")) : "error";
		User u = user(p.containsKey("u") ? p.get("u") : p.containsKey("ui") ? p.get("ui") : p.get("uid"));
		if (f == null) return null;
		if (u == null) return "error";
		switch (Integer.parseInt(f)) {
		case 2: return task(u, p);
		case 3: return enc(u.id + "," + (u.points() - u.spent) + "," + invited(u) + "," + exchanges(u.id).size() + ","
				+ rank(u) + "," + String.format(data.getProperty("sharing"), u.id) + "," + data.getProperty("apk"));
		case 4: return enc(link(u.id));
		case 5: return enc(String.join("<item>", exchanges(u.id)));
		case 6: return taskList(u, Integer.parseInt(p.get("p")), Integer.parseInt(p.get("s")));
		case 7: u.apps.put(p.get("p"), new String[] { p.get("n"), p.get("vn"), p.get("vc") }); return "success";
		case 9: return enc(String.join("<split>", u.apps.keySet()));
		case 10: if (!u.apps.containsKey(p.get("pk"))) return "error";
			u.useTimes.add(p.get("pk")); return "success";
		case 12: u.sendTimes.add(p.get("ti")); return "ok";
		case 13: return u.apps.remove(p.get("p")) != null ? "ok" : "error";
		case 15: u.name = dec(p.get("n")); return "ok";
		case 16: String sex = dec(p.get("s"));
			if (!"男".equals(sex) && !"女".equals(sex) && !"密".equals(sex)) return "error";
			u.sex = sex; return "ok";
		case 33: errors.add(new String[] { "" + u.id, p.get("level"), dec(p.get("con")) }); return "ok";
		case 36: if (dec(p.get("con")).trim().isEmpty()) return "error";
			feedback.add(new String[] { "" + u.id, dec(p.get("con")) }); return "ok";
		default: return null;
		}
	}

	/** the device's user, or a new one */
	private String register(Map<String, String> p) {
		String imei = p.get("i");
		if (imei == null || imei.isEmpty() || "null".equals(imei)) return "error";
		for (User u : users.values())
			if (u.imei.equals(imei)) return "" + u.id;
		User u = new User();
		u.id = 10000 + accounts.size() + 1;
		accounts.add(u.id);
		u.imei = imei;
		u.mobile = p.get("mo");
		u.channel = p.get("ch");
		User by = user(p.get("u"));
		u.invitedBy = by == null ? 0 : by.id;
		users.put(u.id, u);
		return "" + u.id;
	}

	private String task(User u, Map<String, String> p) {
		for (User o : users.values())
			for (String[] t : o.tasks)
				if (t[4].equals(p.get("order"))) return "error";
		int pt = Integer.parseInt(p.get("pt"));
		if (pt <= 0) return "error";
		String id = p.get("id");
		String name = data.getProperty("task." + id + ".name", p.get("apid"));
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(p.get("time"))));
		u.tasks.add(new String[] { id, name, "" + pt, time, p.get("order") });
		return "ok";
	}

	/** page p (from 1) of s records, then income and expense */
	private String taskList(User u, int page, int size) {
		List<String> items = new ArrayList<String>();
		int from = Math.max(page - 1, 0) * size;
		for (int i = from; i < u.tasks.size() && i < from + size; i++) {
			String[] t = u.tasks.get(i);
			items.add(t[0] + "<split>" + t[1] + "<split>" + t[2] + "<split>" + t[3]);
		}
		return enc(String.join("<item>", items) + "<count>" + u.points() + "<count>" + u.spent);
	}

	private String notice(String last) {
		int i = last == null ? 0 : Integer.parseInt(last);
		for (int n = i + 1; n <= i + 100; n++)
			if (data.containsKey("notice." + n)) return enc(n + "<split>" + data.getProperty("notice." + n));
		return "";
	}

	private String upload(Map<String, String> p, byte[] body) {
		User u = user(p.get("uid"));
		int start = indexOf(body, "\r\n\r\n".getBytes(), 0) + 4;
		if (u == null || start < 4) return "250";
		String head = new String(body, 0, start, StandardCharsets.UTF_8);
		String boundary = head.substring(0, head.indexOf("\r\n"));
		int end = indexOf(body, ("\r\n" + boundary).getBytes(), start);
		int a = head.indexOf("filename=\"") + 10;
		String name = a < 10 ? "file" : head.substring(a, head.indexOf('"', a)).replaceAll("[^\\w.-]", "_");
		if (end <= start) return "250";
		String path = "/upfile/" + u.id + "/" + p.get("type") + "/" + (uploads.size() + 1) + "_" + name;
		uploads.put(path, java.util.Arrays.copyOfRange(body, start, end));
		return "http://upload.example" + path;
	}

	private int invited(User u) {
		int n = 0;
		for (User o : users.values()) if (o.invitedBy == u.id) n++;
		return n;
	}

	private int rank(User u) {
		int r = 1;
		for (User o : users.values()) if (o.points() - o.spent > u.points() - u.spent) r++;
		return r;
	}

	/** a user by decimal id or by the stored (base64) id */
	private User user(String s) {
		if (s == null || s.isEmpty()) return null;
		int id;
		try {
			id = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				id = Integer.parseInt(new String(Base64.getDecoder().decode(s), StandardCharsets.US_ASCII));
			} catch (Exception e2) {
				return null;
			}
		}
		if (!users.containsKey(id) && accounts.contains(id)) {
			User u = new User();
			u.id = id;
			u.imei = "";
			users.put(id, u);
		}
		return users.get(id);
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = from; i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** the client encodes these values itself before posting */
	private static String dec(String s) {
		return s == null ? "" : URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
