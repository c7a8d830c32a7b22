/*
 * Stand-in for the proxy's settings (part of the stand-in BungeeCord): the PluginManager asks only
 * whether commands are logged, and they are.
 */
package net.md_5.bungee;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;

public class StandInConfig implements ProxyConfig {

	/**
	 * This is fixed to true, while BungeeCord reads log_commands from config.yml.
	 */
	@Override
	public boolean isLogCommands() {
		return true;
	}

	@Override
	public int getTimeout() { return 0; }
	@Override
	public String getUuid() { return null; }
	@Override
	public Collection<ListenerInfo> getListeners() { return Collections.emptyList(); }
	@Override
	public Map<String, ServerInfo> getServers() { return BungeeCord.getInstance().getServers(); }
	@Override
	public boolean isOnlineMode() { return true; }
	@Override
	public int getRemotePingCache() { return 0; }
	@Override
	public int getPlayerLimit() { return -1; }
	@Override
	public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
	@Override
	public int getServerConnectTimeout() { return 0; }
	@Override
	public int getRemotePingTimeout() { return 0; }
	@Override
	public int getThrottle() { return 0; }
	@Override
	public boolean isIpForward() { return false; }
	@Override
	public String getFavicon() { return null; }
	@Override
	public Favicon getFaviconObject() { return null; }
}
