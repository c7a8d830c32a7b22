/*
 * Stand-in for a server behind the proxy (part of the stand-in BungeeCord). One object a server
 * name, so two players on one server share it: it is both what the proxy knows of the server and
 * the players' connection to it.
 */
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.stream.Collectors;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

public class StandInServer implements ServerInfo, Server {

	private final String name;

	public StandInServer(String name) {
		this.name = name;
	}

	@Override
	public ServerInfo getInfo() {
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return BungeeCord.getInstance().getPlayers().stream().filter(player -> player.getServer() == this).collect(Collectors.toList());
	}

	@Override
	public InetSocketAddress getAddress() { return null; }
	@Override
	public SocketAddress getSocketAddress() { return null; }
	@Override
	public String getMotd() { return name; }
	@Override
	public boolean isRestricted() { return false; }
	@Override
	public String getPermission() { return null; }
	@Override
	public boolean canAccess(CommandSender sender) { return true; }
	@Override
	public void sendData(String channel, byte[] data) {}
	@Override
	public boolean sendData(String channel, byte[] data, boolean queue) { return false; }
	/**
	 * The callback is never called here; BungeeCord pings the server and passes the result to it.
	 */
	@Override
	public void ping(Callback<ServerPing> callback) {}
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
