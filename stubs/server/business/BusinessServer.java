// Stand-in for the "Business" HTTP server that the app talks to, which can't be had here. It keeps its
// data in memory, loaded from seed.json beside it, and answers the servlets the app posts to; GET serves
// the files under www/ beside it. Start it on its own with: BusinessServer [port] (default 8080).
package business;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BusinessServer {
	private final HttpServer http;
	private JsonObject data;

	public BusinessServer(String host, int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext("/Business/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new BusinessServer("127.0.0.1", port).start();
		System.out.println("Business server on http://127.0.0.1:" + port + "/Business");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** Loads the seed data again, dropping every change. */
	public synchronized void reset() {
		InputStream in = BusinessServer.class.getResourceAsStream("seed.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The named list of the data, as it stands now. */
	public synchronized JsonArray list(String name) {
		return data.getAsJsonArray(name).deepCopy();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/Business".length());
		byte[] body;
		String type = "text/plain; charset=UTF-8";
		int status = 200;
		if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/servlet/")) {
			Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			String reply;
			synchronized (this) {
				reply = servlet(path.substring("/servlet/".length()), p);
			}
			if (reply == null) {
				status = 404;
				reply = "no such servlet";
			}
			body = reply.getBytes(StandardCharsets.UTF_8);
		} else {
			InputStream in = BusinessServer.class.getResourceAsStream("www" + path);
			if (in == null) {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				body = readAll(in);
				type = path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private String servlet(String name, Map<String, String> p) {
		List<String> cities = Arrays.asList(p.getOrDefault("city", "").split(","));
		String phone = p.get("phone");
		switch (name) {
		case "LoginServlet": {
			JsonObject user = find("users", u -> is(u, "phone", phone) && is(u, "password", p.get("password"))
					&& is(u, "role", p.get("role")));
			return user == null ? "false" : user.toString();
		}
		case "ByCityServlet": {
			JsonObject tab = new JsonObject();
			tab.addProperty("title", p.get("city"));
			tab.add("products", filter("houses", h -> is(h, "city", p.get("city"))));
			JsonObject house = new JsonObject();
			house.addProperty("retcode", 200);
			house.add("data", tab);
			return house.toString();
		}
		case "FindHouseById":
			return String.valueOf(find("houses", h -> is(h, "id", p.get("id"))));
		case "UpdateHouseById": {
			JsonObject house = find("houses", h -> is(h, "id", p.get("id")));
			if (house == null) {
				return "false";
			}
			house.addProperty("pnum", p.get("pnum"));
			return "true";
		}
		case "ByCityAndRoleServlet":
			return reply("userList", filter("users", u -> is(u, "role", p.get("role"))
					&& cities.stream().anyMatch(c -> Arrays.asList(str(u, "city").split(",")).contains(c))));
		case "FindBusinessByCity":
			return reply("bbList", filter("applications", a -> is(a, "bus_state", "0")
					&& cities.contains(str(a, "pro_city"))));
		case "UpdateStateById": {
			JsonObject app = find("applications", a -> is(a, "bus_id", p.get("id")));
			if (app == null) {
				return "false";
			}
			app.addProperty("bus_state", p.get("state"));
			return "true";
		}
		case "findAllContract":
			return contracts(phone, "3");
		case "FindContractByPhone":
			return contracts(phone, "4");
		case "FindContractByManager":
			return contracts(phone, "2");
		case "UpdateState1ById": {
			JsonObject con = find("contracts", c -> is(c, "con_id", p.get("con_id"))
					&& is(c, "order_id", p.get("order_id")));
			if (con == null) {
				return "没有这份合同";
			}
			con.addProperty("paystate", p.get("paystate"));
			con.getAsJsonArray("records").add(p.get("record"));
			return "2".equals(p.get("paystate")) ? "合同已成交" : "合同已改为已带看";
		}
		case "UpdatePassWordByPhone": {
			JsonObject user = find("users", u -> is(u, "phone", phone) && is(u, "password", p.get("password"))
					&& is(u, "role", p.get("role")));
			if (user == null) {
				return "false";
			}
			user.addProperty("password", p.get("newpassword"));
			return "密码修改成功";
		}
		case "AddFeedbackServlet": {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("user_id", p.get("user_id"));
			feedback.addProperty("feed_content", p.get("feed_content"));
			data.getAsJsonArray("feedback").add(feedback);
			return "感谢您的反馈";
		}
		default:
			return null;
		}
	}

	private String contracts(String phone, String paystate) {
		return reply("docList", filter("contracts", c -> is(c, "manager", phone) && is(c, "paystate", paystate)));
	}

	private static String reply(String name, JsonArray list) {
		JsonObject info = new JsonObject();
		info.add(name, list);
		return new Gson().toJson(info);
	}

	private JsonArray filter(String list, Predicate<JsonObject> keep) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (keep.test(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		return out;
	}

	private JsonObject find(String list, Predicate<JsonObject> keep) {
		JsonArray found = filter(list, keep);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : "";
	}

	private static boolean is(JsonObject o, String field, String value) {
		return value != null && str(o, field).equals(value);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}
}
