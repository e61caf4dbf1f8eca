// Stand-in for the pay server (api.example/api/a.aspx, backup api-backup.example): user ids, pay types and rate
// (from stubs/data/paytypes.txt), card and Alipay orders (the records), time reports and device submits.
package stubs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayApi {
	/** card orders are paid only when a test sets this */
	public volatile boolean acceptCards;
	/** seconds of each usage-time report */
	public final List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
	/** params of each device submit */
	public final List<Map<String, String>> submits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final Map<Integer, String> types = new LinkedHashMap<Integer, String>();
	public double point;
	public String unit;
	/** user ids handed out; UnionApi shares this set (one user table for api.example) */
	public final Set<Integer> users = Collections.synchronizedSet(new TreeSet<Integer>());
	/** orders by order id, in the order taken */
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private String partner, seller;
	private final KeyPair keys;

	public static class Order {
		public int user, type, status;
		public String id, money, time, content;
	}

	public PayApi() {
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/data", "paytypes.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (line.startsWith("#") || f.length < 2) continue;
				if (f[0].equals("rate")) { point = Double.parseDouble(f[1]); unit = f[2]; }
				else if (f[0].equals("alipay")) { partner = f[1]; seller = f[2]; }
				else types.put(Integer.valueOf(f[0]), f[1]);
			}
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			keys = g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized byte[] serve(String path, Map<String, String> p, byte[] body) {
		String a = answer(String.valueOf(p.get("action")), p);
		return a == null ? null : URLEncoder.encode(a, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
	}

	private String answer(String action, Map<String, String> p) {
		int uid = num(p.get("uid"));
		Order o = orders.get(String.valueOf(p.get("order")));
		switch (action) {
		case "status":
			if (!users.contains(uid)) { uid = 10000 + users.size() + 1; users.add(uid); }
			return String.valueOf(uid);
		case "types": {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Integer, String> t : types.entrySet()) sb.append(sb.length() > 0 ? "<item>" : "").append(t.getKey()).append("<split>").append(t.getValue());
			return sb.toString();
		}
		case "rate":
			return fmt(point) + "<split>" + unit;
		case "records": {
			StringBuilder sb = new StringBuilder();
			for (Order r : orders.values()) {
				if (r.user != uid) continue;
				sb.append(sb.length() > 0 ? "<item>" : "").append(r.status).append("<split>").append(statusText(r.status)).append("<split>").append(r.id)
						.append("<split>").append(r.money).append("元<split>").append(types.get(r.type)).append("<split>").append(r.time);
			}
			return sb.toString();
		}
		case "card": {
			int type = num(p.get("type"));
			double money = dbl(p.get("money"));
			String no = p.get("cardno"), pwd = p.get("cardpwd");
			if (!users.contains(uid)) return "0<split>用户不存在";
			if (type < 2 || !types.containsKey(type)) return "0<split>不支持的支付方式";
			if (!(money > 0)) return "0<split>充值金额不正确";
			if (no == null || no.isEmpty() || pwd == null || pwd.isEmpty()) return "0<split>请输入充值卡卡号和密码";
			if (o != null || p.get("order") == null) return "0<split>订单号重复";
			newOrder(p.get("order"), uid, type, money, null);
			return "1<split>订单已提交";
		}
		case "query":
			if (o == null || o.user != uid) return "0<split>订单不存在";
			if (o.status == 0 && o.type != 1 && acceptCards) o.status = 200;
			return o.status == 200 ? "1<split>" + statusText(200) : "2<split>充值卡支付未成功，请核对卡号和密码";
		case "time":
			times.add((long) dbl(p.get("seconds")));
			return "1";
		case "submit":
			submits.add(new HashMap<String, String>(p));
			return "success";
		case "paylink": {
			double money = dbl(p.get("money"));
			if (!users.contains(uid) || !(money > 0) || o != null || p.get("order") == null) return "";
			String c = "partner=\"" + partner + "\"&seller=\"" + seller + "\"&out_trade_no=\"" + p.get("order") + "\"&subject=\"" + p.get("subject")
					+ "\"&body=\"" + p.get("body") + "\"&total_fee=\"" + fmt(money) + "\"&notify_url=\"http://api.example/api/a.aspx\"";
			newOrder(p.get("order"), uid, 1, money, c);
			return c + "<split>" + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		}
		case "check": {
			String c = String.valueOf(p.get("content"));
			Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(c);
			Order r = m.find() ? orders.get(m.group(1)) : null;
			if (r == null || r.content == null || r.user != uid) return "0";
			// the plugin answers with the order content followed by &success="true"
			return r.content.equals(c.replaceFirst("&success=\"[^\"]*\"$", "")) && verify(r.content, p.get("sign")) ? "2" : "1";
		}
		case "paid":
			if (o == null || o.type != 1 || o.user != uid) return "0";
			o.status = 200;
			return "1";
		default:
			return null;
		}
	}

	private void newOrder(String id, int uid, int type, double money, String content) {
		Order o = new Order();
		o.id = id; o.user = uid; o.type = type; o.money = fmt(money); o.content = content;
		o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		orders.put(id, o);
	}

	private boolean verify(String content, String sign) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(keys.getPublic());
			s.update(content.getBytes(StandardCharsets.UTF_8));
			return s.verify(Base64.getMimeDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}

	static String statusText(int status) {
		return status == 200 ? "支付成功" : "等待支付";
	}

	static String fmt(double d) {
		return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
	}

	static int num(String s) {
		return (int) dbl(s);
	}

	static double dbl(String s) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
	}
}
