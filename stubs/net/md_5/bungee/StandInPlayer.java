/*
 * Stand-in for a player on the proxy (part of the stand-in BungeeCord): a name, a UUID, the
 * permissions given at join and the server the player is on. Every message the player receives is
 * printed with the player's name, clickable text with its click command, and kept in messages.
 */
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

public class StandInPlayer implements ProxiedPlayer {

	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final UUID uuid;
	private final Set<String> permissions;
	private StandInServer server;

	public StandInPlayer(String name, UUID uuid, StandInServer server, String... permissions) {
		this.name = name;
		this.uuid = uuid;
		this.server = server;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	private void receive(BaseComponent... message) {
		StringBuilder text = new StringBuilder(ChatColor.stripColor(BaseComponent.toLegacyText(message)));
		for (BaseComponent component : message) {
			if (component.getClickEvent() != null) {
				text.append(" [click: ").append(component.getClickEvent().getValue()).append(']');
			}
		}
		messages.add(text.toString());
		System.out.println(name + " < " + text);
	}

	/**
	 * The player's server changes at once, with no ServerConnectEvent and no real connection,
	 * while BungeeCord fires the event and connects asynchronously.
	 */
	@Override
	public void connect(ServerInfo target) {
		server = (StandInServer) target;
		BungeeCord.getInstance().getLogger().info(name + " moved to " + target.getName());
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Only the set given at join or by setPermission counts here. BungeeCord fills permissions
	 * from configured groups and passes each check through a PermissionCheckEvent that plug-ins
	 * can change.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		receive(TextComponent.fromLegacyText(message));
	}

	@Override
	public void sendMessage(BaseComponent... message) {
		receive(message);
	}

	@Override
	public void sendMessage(BaseComponent message) {
		receive(message);
	}

	@Override
	public void sendMessages(String... messages) { for (String message : messages) sendMessage(message); }
	@Override
	public void sendMessage(ChatMessageType position, BaseComponent... message) { receive(message); }
	@Override
	public void sendMessage(ChatMessageType position, BaseComponent message) { receive(message); }
	@Override
	public void sendMessage(UUID sender, BaseComponent... message) { receive(message); }
	@Override
	public void sendMessage(UUID sender, BaseComponent message) { receive(message); }
	@Override
	public void connect(ServerInfo target, ServerConnectEvent.Reason reason) { connect(target); }
	@Override
	public void connect(ServerInfo target, Callback<Boolean> callback) { connect(target); }
	@Override
	public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) { connect(target); }
	@Override
	public void connect(ServerConnectRequest request) { connect(request.getTarget()); }
	@Override
	public String getDisplayName() { return name; }
	@Override
	public void setDisplayName(String name) {}
	@Override
	public String getUUID() { return uuid.toString(); }
	/**
	 * This is always empty, where BungeeCord returns the groups assigned in its config.
	 */
	@Override
	public Collection<String> getGroups() { return Collections.emptyList(); }
	@Override
	public void addGroups(String... groups) {}
	@Override
	public void removeGroups(String... groups) {}
	@Override
	public void setPermission(String permission, boolean value) { if (value) permissions.add(permission); else permissions.remove(permission); }
	@Override
	public Collection<String> getPermissions() { return permissions; }
	@Override
	public int getPing() { return 0; }
	@Override
	public void sendData(String channel, byte[] data) {}
	@Override
	public PendingConnection getPendingConnection() { return null; }
	/**
	 * This does nothing, while BungeeCord sends the line to the player's server as if the player
	 * typed it.
	 */
	@Override
	public void chat(String message) {}
	@Override
	public ServerInfo getReconnectServer() { return null; }
	@Override
	public void setReconnectServer(ServerInfo server) {}
	@Override
	public Locale getLocale() { return null; }
	@Override
	public byte getViewDistance() { return 0; }
	@Override
	public ChatMode getChatMode() { return ChatMode.SHOWN; }
	@Override
	public boolean hasChatColors() { return true; }
	@Override
	public SkinConfiguration getSkinParts() { return null; }
	@Override
	public MainHand getMainHand() { return MainHand.RIGHT; }
	@Override
	public void setTabHeader(BaseComponent header, BaseComponent footer) {}
	@Override
	public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) {}
	@Override
	public void resetTabHeader() {}
	@Override
	public void sendTitle(Title title) {}
	@Override
	public boolean isForgeUser() { return false; }
	@Override
	public Map<String, String> getModList() { return Collections.emptyMap(); }
	@Override
	public Scoreboard getScoreboard() { return null; }
	@Override
	public InetSocketAddress getAddress() { return null; }
	@Override
	public SocketAddress getSocketAddress() { return null; }
	/**
	 * This does nothing, where BungeeCord kicks the player, and isConnected stays true.
	 */
	@Override
	public void disconnect(String reason) {}
	@Override
	public void disconnect(BaseComponent... reason) {}
	@Override
	public void disconnect(BaseComponent reason) {}
	@Override
	public boolean isConnected() { return true; }
	@Override
	public Unsafe unsafe() { return null; }
}
