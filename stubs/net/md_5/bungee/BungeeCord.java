/*
 * Stand-in for the BungeeCord proxy, which no reachable registry serves. It loads the plug-ins in
 * plugins/ through the API's own PluginManager, as the proxy does, and takes its players from the
 * console, one line each:
 *   join <name> <server> [permission ...]   a player joins onto that server
 *   <name> <chat line>                      a line starting with '/' is run as the player's command
 * When the input ends it disables the plug-ins and exits. Only what the plug-in and the
 * PluginManager call does real work.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, StandInServer> servers = new LinkedHashMap<>();
	private final StandInConfig config = new StandInConfig();

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		BungeeCord bungee = new BungeeCord();
		ProxyServer.setInstance(bungee);
		bungee.start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = console.readLine()) != null;) {
			bungee.console(line);
		}
		bungee.stop();
		System.exit(0);
	}

	public void start() throws IOException {
		AccountService.start();
		getPluginsFolder().mkdirs();
		pluginManager.detectPlugins(getPluginsFolder());
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public void console(String line) {
		String[] words = line.trim().split(" ");
		try {
			if (words[0].equals("join")) {
				join(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
			} else if (!words[0].isEmpty()) {
				chat(words[0], line.trim().substring(words[0].length()).trim());
			}
		} catch (RuntimeException e) {
			logger.warning("Lines: join <name> <server> [permission ...] | <name> <chat line> (" + e + ")");
		}
	}

	public void join(String name, String server, String... permissions) {
		UUID uuid = UUID.nameUUIDFromBytes(("Player:" + name).getBytes(StandardCharsets.UTF_8));
		StandInPlayer player = new StandInPlayer(name, uuid, servers.computeIfAbsent(server, StandInServer::new), permissions);
		players.put(name.toLowerCase(Locale.ROOT), player);
		AccountService.register(name, uuid);
		logger.info(name + " joined " + server);
	}

	/**
	 * As the proxy does: a command it knows runs here, anything else goes on to the player's server.
	 */
	public void chat(String name, String message) {
		ProxiedPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		if (!message.startsWith("/") || !pluginManager.dispatchCommand(player, message.substring(1))) {
			logger.info("[" + player.getServer().getInfo().getName() + "] " + player.getName() + ": " + message);
		}
	}

	/**
	 * This only calls onDisable on each plug-in. BungeeCord's stop also disconnects players,
	 * closes its listeners and shuts down the scheduler.
	 */
	@Override
	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	/**
	 * The reason is ignored here, while BungeeCord uses it as the kick message for connected
	 * players.
	 */
	@Override
	public void stop(String reason) {
		stop();
	}

	@Override
	public String getName() {
		return "BungeeCord";
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return new File("plugins");
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		return Collections.unmodifiableMap(servers);
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		return servers.get(name);
	}

	@Override
	public Collection<String> getDisabledCommands() {
		return Collections.emptyList();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	@Override
	public String getVersion() { return "stand-in"; }
	@Override
	public String getTranslation(String name, Object... args) { return name; }
	@Override
	public int getOnlineCount() { return players.size(); }
	@Override
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {}
	@Override
	public ReconnectHandler getReconnectHandler() { return null; }
	@Override
	public void setReconnectHandler(ReconnectHandler handler) {}
	@Override
	public void registerChannel(String channel) {}
	@Override
	public void unregisterChannel(String channel) {}
	@Override
	public Collection<String> getChannels() { return Collections.emptyList(); }
	@Override
	public String getGameVersion() { return null; }
	@Override
	public int getProtocolVersion() { return 0; }
	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	/**
	 * This returns null, where BungeeCord returns its console command sender.
	 */
	@Override
	public CommandSender getConsole() { return null; }
	/**
	 * This returns null, while BungeeCord returns its task scheduler, so a plug-in that schedules
	 * tasks would fail here.
	 */
	@Override
	public TaskScheduler getScheduler() { return null; }
	/**
	 * This does nothing, while BungeeCord sends the message to every player and to the console.
	 */
	@Override
	public void broadcast(String message) {}
	@Override
	public void broadcast(BaseComponent... message) {}
	@Override
	public void broadcast(BaseComponent message) {}
	/**
	 * This returns null, where BungeeCord returns a collection of matching players, empty when
	 * none match.
	 */
	@Override
	public Collection<ProxiedPlayer> matchPlayer(String match) { return null; }
	@Override
	public Title createTitle() { return null; }
}
