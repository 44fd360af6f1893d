package com.britevel.lu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (hosts www.logistics.example, api.freight.example and
 * www.freight-app.example): a JDK HttpServer on 127.0.0.1 that the app reaches as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests are routed by path alone.
 * To add routes: write a class with a static register(FreightServer server) that calls
 * server.route(path, req -> ...) for each path (a path ending in "/" matches as a prefix), answer
 * with ok(..)/fail(..) from server.store, and add ONE line "YourRoutes.register(this);" below.
 */
public class FreightServer {

	public interface Route {
		/** A JSONObject is sent as JSON, a byte[] as an image. */
		Object serve(Req req) throws Exception;
	}

	public final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer http;

	private FreightServer(int port) throws IOException {
		store = new Store(System.getProperty("seed", "stubs/server/seed.json"));
		HomeRoutes.register(this);
		ListingRoutes.register(this);
		AccountRoutes.register(this);
		ShopRoutes.register(this);
		DataRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on the port (0 = any free port) with the seed data loaded. */
	public static FreightServer start(int port) throws IOException {
		FreightServer server = new FreightServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Envelope {"status":0,"msg":msg,"content":content}. */
	public static JSONObject ok(String msg, Object content) {
		JSONObject json = new JSONObject();
		json.put("status", 0);
		json.put("msg", msg);
		json.put("content", content);
		return json;
	}

	/** Envelope {"status":1,"msg":msg,"content":null}. */
	public static JSONObject fail(String msg) {
		JSONObject json = ok(msg, null);
		json.put("status", 1);
		return json;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		Object result;
		try {
			Req req = new Req(exchange);
			Route route = routes.get(req.path);
			if (route == null) {
				route = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1));
			}
			if (route == null) {
				code = 404;
				result = fail("no such path: " + req.path);
			} else {
				result = route.serve(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			result = fail(String.valueOf(e));
		}
		byte[] body;
		if (result instanceof byte[]) {
			body = (byte[]) result;
			exchange.getResponseHeaders().set("Content-Type", Store.isPng(body) ? "image/png" : "image/jpeg");
		} else {
			if (result == null) {
				code = 404;
				result = fail("not found");
			}
			body = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue,
					SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		FreightServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("listening on " + server.port());
	}
}
