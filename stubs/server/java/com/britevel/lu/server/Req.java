package com.britevel.lu.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in backend: its path and the query-string and urlencoded form
 * parameters merged (form wins). Values are percent-decoded byte-wise as UTF-8; characters that
 * arrive unencoded are taken as they are.
 */
public class Req {
	public final String method;
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();

	Req(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			// HttpServer read the request line byte by byte, so ISO-8859-1 gives the bytes back
			parse(query.getBytes(StandardCharsets.ISO_8859_1));
		}
		if ("POST".equals(method)) {
			parse(readAll(exchange.getRequestBody()));
		}
	}

	/** The value, or "" when the parameter is absent. */
	public String get(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** Whether the parameter was sent at all. */
	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** The value as an int, 0 when absent or not a number (0 = not logged in for login_id). */
	public int num(String name) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The value as a double, 0 when absent or not a number. */
	public double dbl(String name) {
		try {
			return Double.parseDouble(get(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void parse(byte[] raw) {
		int start = 0;
		for (int i = 0; i <= raw.length; i++) {
			if (i == raw.length || raw[i] == '&') {
				int eq = start;
				while (eq < i && raw[eq] != '=') {
					eq++;
				}
				if (eq > start) {
					params.put(decode(raw, start, eq), eq < i ? decode(raw, eq + 1, i) : "");
				}
				start = i + 1;
			}
		}
	}

	private static String decode(byte[] raw, int from, int to) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(to - from);
		for (int i = from; i < to; i++) {
			byte b = raw[i];
			if (b == '+') {
				out.write(' ');
			} else if (b == '%' && i + 2 < to && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
				out.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
				i += 2;
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		return Character.digit((char) b, 16);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
