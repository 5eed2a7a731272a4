package com.melnevex.server;

import com.melnevex.util.SimpleCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's content server, which can't be had: accounts, the store catalog, a
 * user's storage, Q-money and notices, answered in the XML the client parses, and the files under
 * storage/ (thumbnails, previews, .dat packs), all made from catalog.txt beside this file.
 */
public class ContentServer {
	private static final long DAY = 86400000L;

	static class Item {
		String pid, shape, title;
		int kind, price, period, downloads, color;
		long date;
		List<int[]> subs = new ArrayList<>();
	}

	private final String key;
	private final Map<String, Item> items = new LinkedHashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, Integer> balances = new HashMap<>();
	private final Map<String, Map<String, Long>> owned = new HashMap<>();
	private final List<String[]> notices = new ArrayList<>();
	private final Map<String, Object[]> tries = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;
	/** Files under storage/ go without a length (chunked), as some servers send them. */
	public volatile boolean chunked;

	private ContentServer(String key) throws Exception {
		this.key = key;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		BufferedReader in = new BufferedReader(new InputStreamReader(
				ContentServer.class.getResourceAsStream("catalog.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\\|");
			if (line.startsWith("@")) {
				passwords.put(f[1], f[2]);
				balances.put(f[1], Integer.parseInt(f[3]));
			} else if (line.startsWith("$")) {
				own(f[1], f[2], System.currentTimeMillis() - Integer.parseInt(f[3]) * DAY);
			} else if (line.startsWith("!")) {
				f[3] = "" + day.parse(f[3]).getTime();
				notices.add(f);
			} else if (!line.startsWith("#") && f.length == 10) {
				Item it = new Item();
				it.pid = f[0];
				it.kind = Integer.parseInt(f[1]);
				it.price = Integer.parseInt(f[2]);
				it.period = Integer.parseInt(f[3]);
				it.date = day.parse(f[4]).getTime();
				it.downloads = Integer.parseInt(f[5]);
				it.shape = f[6];
				it.color = Integer.parseInt(f[7], 16);
				it.title = f[9];
				for (String s : f[8].split(",")) {
					String[] n = s.split(":");
					int[] sub = { Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]) };
					it.subs.add(sub);
					files.put("pack/" + it.pid + "_" + sub[0] + ".dat", pack(it, sub));
				}
				files.put("thumb/" + it.pid + ".png", png(it.shape, it.color, 1, 0, 96, 96));
				files.put("preview/" + it.pid + ".png", png(it.shape, it.color, it.kind == 4 ? 1 : it.subs.get(0)[1], 0, 240, 320));
				items.put(it.pid, it);
			}
		}
		in.close();
	}

	/** Starts on 127.0.0.1 (port 0: a free one) with the key of the app's str_enc_key. */
	public static ContentServer start(int port) throws Exception {
		String res = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"str_enc_key\">([^<]*)<").matcher(res);
		m.find();
		ContentServer cs = new ContentServer(m.group(1));
		cs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		cs.server.createContext("/", cs::handle);
		cs.server.start();
		return cs;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int balance(String id) {
		Integer b = balances.get(id);
		return b == null ? -1 : b;
	}

	/** The state of each Q-money purchase try: try, complete or "fail: " and its message. */
	public synchronized List<String> tries() {
		List<String> states = new ArrayList<>();
		for (Object[] t : tries.values())
			states.add((String) t[2]);
		return states;
	}

	public synchronized int downloads(String pid) {
		return items.get(pid).downloads;
	}

	public static void main(String[] args) throws Exception {
		ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(cs.port());
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			int s = path.indexOf("/storage/");
			byte[] out = s >= 0 ? files.get(path.substring(s + 9)) : answer(path, form(ex));
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", s >= 0 ? "application/octet-stream" : "text/xml; charset=utf-8");
				ex.sendResponseHeaders(200, s >= 0 && chunked ? 0 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws Exception {
		Map<String, String> q = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	private String plain(String enc) {
		try {
			return SimpleCrypto.decrypt(key, enc);
		} catch (Exception e) {
			return "";
		}
	}

	private synchronized byte[] answer(String path, Map<String, String> q) {
		String name = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
		List<String> out = new ArrayList<>();
		String mid = plain(q.getOrDefault("mid", ""));
		switch (name) {
		case "account/makeufo.do": {
			String id = plain(q.get("i"));
			boolean taken = passwords.containsKey(id);
			if (!taken && id.length() > 0) {
				passwords.put(id, plain(q.get("p")));
				balances.put(id, 0);
			}
			out.add(el("account", "result", taken ? -1 : id.length() > 0 ? 2 : 0));
			break;
		}
		case "account/login.do":
		case "account/login2.do": {
			String pwd = passwords.get(plain(q.get("id")));
			boolean ok = pwd != null && (name.equals("account/login2.do") || pwd.equals(plain(q.get("pwd"))));
			out.add(el("account", "result", ok ? 2 : 1));
			break;
		}
		case "contents/getlist.do":
		case "contents/getlist_add_payment_info.do": {
			String price = q.get("price");
			List<Item> list = new ArrayList<>();
			for (Item it : items.values())
				if (("" + it.kind).equals(q.get("kind")) && (price == null || price.equals("paid") == it.price > 0))
					list.add(it);
			boolean byDate = "date".equals(q.get("order"));
			list.sort((a, b) -> byDate ? Long.compare(b.date, a.date) : b.downloads - a.downloads);
			for (Item it : list)
				out.add(item(it, price == null ? null : new Object[0]));
			break;
		}
		case "contents/getlist_storage.do": {
			for (Map.Entry<String, Long> e : owned.getOrDefault(mid, new LinkedHashMap<>()).entrySet()) {
				Item it = items.get(e.getKey());
				if (("" + it.kind).equals(q.get("kind")))
					out.add(item(it, new Object[] { "date", e.getValue() }));
			}
			break;
		}
		case "contents/getsubcategorylist.do": {
			Item it = items.get(q.get("pid"));
			for (int i = 0; it != null && i < it.subs.size(); i++) {
				int[] sub = it.subs.get(i);
				out.add(el("category", "pid", it.pid, "category_num", sub[0], "src", "pack/" + it.pid + "_" + sub[0] + ".dat",
						"title", it.subs.size() > 1 ? it.title + " " + sub[0] : it.title, "kind", sub[1]));
			}
			break;
		}
		case "contents/updateviewcount.do":
		case "contents/updatedownloadinfo.do": {
			Item it = items.get(q.get("pid"));
			if (it != null && name.endsWith("downloadinfo.do"))
				it.downloads++;
			out.add(el("result", "res", it == null ? 0 : 1));
			break;
		}
		case "contents/buy.do": {
			Item it = items.get(q.get("pid"));
			int have = balance(mid);
			String res = "";
			if (it != null && have >= it.price) {
				balances.put(mid, have - it.price);
				res = "" + own(mid, it.pid, System.currentTimeMillis());
			}
			out.add(el("buy", "res", res));
			break;
		}
		case "qmoney/getqmoney.do":
			out.add(el("qmoney", "qmoney", Math.max(0, balance(mid))));
			break;
		case "qmoney/settry.do": {
			String id = "";
			if (balances.containsKey(mid)) {
				id = "Q" + (tries.size() + 1);
				tries.put(id, new Object[] { mid, Integer.parseInt(q.get("qmoney")), "try", q.get("pid"), q.get("info") });
			}
			out.add(el("qmoney", "qmoney_id", id));
			break;
		}
		case "qmoney/setcomplete.do":
		case "qmoney/setfail.do": {
			Object[] t = tries.get(q.get("qmoney_id"));
			boolean ok = t != null && t[2].equals("try");
			if (ok && name.endsWith("setcomplete.do")) {
				balances.put((String) t[0], balance((String) t[0]) + (Integer) t[1]);
				t[2] = "complete";
			} else if (ok) {
				t[2] = "fail: " + q.get("msg");
			}
			out.add(el("qmoney", "res", ok ? 1 : 0));
			break;
		}
		case "notice/getlist.do":
		case "notice/getpopuplist.do": {
			String popup = name.equals("notice/getlist.do") ? "1" : "2";
			int last = Integer.parseInt(q.getOrDefault("lastid", "0"));
			for (String[] n : notices)
				if (n[2].equals(popup) && Integer.parseInt(n[1]) > last)
					out.add(el("notice", "notice_id", n[1], "title", n[4], "popup", n[2], "date", n[3]));
			break;
		}
		case "notice/getbody.do":
			for (String[] n : notices)
				if (n[1].equals(q.get("notice_id")))
					out.add(el("notice", "body", n[5]));
			break;
		default:
			return null;
		}
		StringBuilder sb = new StringBuilder("<root n=\"" + out.size() + "\">");
		for (String e : out)
			sb.append(e);
		return sb.append("</root>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private long own(String id, String pid, long date) {
		owned.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(pid, date);
		return date;
	}

	/** One store item; extra is null for the plain list, else price/period and the extra pairs. */
	private static String item(Item it, Object[] extra) {
		List<Object> kv = new ArrayList<>(List.of("pid", it.pid, "title", it.title, "artistname", "PicQ",
				"thumb_src", "thumb/" + it.pid + ".png", "preview_src", "preview/" + it.pid + ".png",
				"pack", it.subs.size(), "kind", it.kind));
		if (extra != null) {
			kv.addAll(List.of("price", it.price, "period", it.period));
			kv.addAll(List.of(extra));
		}
		return el("contents", kv.toArray());
	}

	/** A depth-2 element: its first attribute counts its leaves, each leaf carries one attribute. */
	private static String el(String tag, Object... kv) {
		StringBuilder sb = new StringBuilder("<" + tag + " n=\"" + kv.length / 2 + "\">");
		for (int i = 0; i < kv.length; i += 2) {
			String v = String.valueOf(kv[i + 1]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append("<").append(kv[i]).append(" t=\"s\">").append(v).append("</").append(kv[i]).append(">");
		}
		return sb.append("</").append(tag).append(">").toString();
	}

	/** A .dat pack: per record, the encrypted decimal length as 32 characters, then a PNG. */
	private byte[] pack(Item it, int[] sub) throws Exception {
		String[] shapes = { "circle", "triangle", "diamond", "square" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int r = 0; r < sub[2]; r++) {
			String shape = sub[1] == 1 && r > 0 ? shapes[(List.of(shapes).indexOf(it.shape) + r) % 4] : it.shape;
			byte[] img = png(shape, it.color, sub[1], r, 200, 200);
			out.write(SimpleCrypto.encrypt(key, "" + img.length).getBytes(StandardCharsets.US_ASCII));
			out.write(img);
		}
		return out.toByteArray();
	}

	/**
	 * One solid shape: kind 2 fills the image, 3 is a border, 9 record 1 is the outline, others
	 * the shape on transparent.
	 */
	private static byte[] png(String shape, int rgb, int kind, int record, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(rgb));
		int m = Math.min(w, h) / 8, x = m, y = m, sw = w - 2 * m, sh = h - 2 * m;
		Shape s;
		if (kind == 2) {
			s = new Rectangle2D.Float(0, 0, w, h);
		} else if (kind == 3) {
			Area a = new Area(new Rectangle2D.Float(0, 0, w, h));
			a.subtract(new Area(new Rectangle2D.Float(m, m, w - 2 * m, h - 2 * m)));
			s = a;
		} else if (shape.equals("circle")) {
			s = new Ellipse2D.Float(x, y, sw, sh);
		} else if (shape.equals("triangle")) {
			s = new Polygon(new int[] { x + sw / 2, x + sw, x }, new int[] { y, y + sh, y + sh }, 3);
		} else if (shape.equals("diamond")) {
			s = new Polygon(new int[] { x + sw / 2, x + sw, x + sw / 2, x }, new int[] { y, y + sh / 2, y + sh, y + sh / 2 }, 4);
		} else {
			s = new Rectangle2D.Float(x, y, sw, sh);
		}
		if (kind == 9 && record == 1) {
			g.setStroke(new BasicStroke(m / 2f));
			g.draw(s);
		} else {
			g.fill(s);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
