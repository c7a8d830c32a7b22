package de.ixlabex.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UUIDFetcher {

	/**
	 * Asks the account service for the profile of this name. Returns its UUID, or null when there
	 * is no such account. The service's address is the system property minecraft.api.account.host.
	 */
	public static String getUUID(String name) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("minecraft.api.account.host", "https://api.mojang.com") + "/users/profiles/minecraft/" + name).openConnection();
			// Any status but 200, which an unknown name gets, yields null before the body is read.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				// The id is returned as the service sends it, 32 hex digits without dashes.
				return new Gson().fromJson(reader, JsonObject.class).get("id").getAsString();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
