/*
 * Stand-in for the calculator's registration server, which cannot be had here. It listens on
 * this machine's loopback address only and serves what RegisterForm sends:
 *   GET /mobile/dvbscalc/register?name=...&email=...&company=...
 * It prints each registration and answers "OK"; it answers an error when name or email is empty.
 *
 * Run: java stubs/RegistrationServer.java [port]   (8080 by default; 0 picks a free port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RegistrationServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mobile/dvbscalc/register", RegistrationServer::register);
		server.start();
		System.out.println("Registration server listening on port " + server.getAddress().getPort());
	}

	private static void register(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		String name = params.getOrDefault("name", "").trim();
		String email = params.getOrDefault("email", "").trim();
		boolean ok = "GET".equals(exchange.getRequestMethod()) && !name.isEmpty() && !email.isEmpty();
		String answer;
		if (ok) {
			System.out.println("Registered: name=" + name + ", email=" + email + ", company="
					+ params.getOrDefault("company", ""));
			answer = "OK";
		} else {
			answer = "ERROR: name and email are required";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
