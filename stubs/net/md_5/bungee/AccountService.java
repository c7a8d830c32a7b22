/*
 * Stand-in for the public account service's profile look-up, GET /users/profiles/minecraft/<name>
 * (an account service is not rebuilt). An HTTP server on loopback, started by the stand-in
 * BungeeCord, which points minecraft.api.account.host at it and registers every player who joins.
 * It answers {"id": the UUID without dashes, "name"} for a known name, in any case, and no profile
 * (204) for any other.
 */
package net.md_5.bungee;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountService {

	private static final String PATH = "/users/profiles/minecraft/";
	private static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();

	public static void start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, exchange -> {
			Map<String, String> profile = profiles.get(exchange.getRequestURI().getPath().substring(PATH.length()).toLowerCase(Locale.ROOT));
			if (profile == null) {
				exchange.sendResponseHeaders(204, -1);
			} else {
				byte[] body = new Gson().toJson(profile).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("minecraft.api.account.host", "http://localhost:" + server.getAddress().getPort());
	}

	public static void register(String name, UUID uuid) {
		Map<String, String> profile = new LinkedHashMap<>();
		profile.put("id", uuid.toString().replace("-", ""));
		profile.put("name", name);
		profiles.put(name.toLowerCase(Locale.ROOT), profile);
	}
}
