/*
 * Handles /goto <Player>, moving a player with report.goto to the server the named player is on.
 * The clickable staff alert built by ReportCommand runs this command. Senders that are not players
 * get no reply.
 */
package de.ixlabex.cmds;

import de.ixlabex.Report;
import de.ixlabex.manager.MessageHandler;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class GotoCommand extends Command {

	public GotoCommand(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer)sender;
			if (p.hasPermission("report.goto")) {
				if (args.length == 1) {
					// Looks up only players currently on the proxy, so offline names, and players
					// still joining with no server yet, fall to the "not online" branch.
					ProxiedPlayer p2 = ProxyServer.getInstance().getPlayer(args[0]);
					// The getServer check also rejects a player who is online but not yet
					// connected to any backend server.
					if (p2 != null && p2.getServer() != null) {
						ServerInfo target = p2.getServer().getInfo();
						// Comparing the ServerInfo objects avoids a reconnect to the server the
						// sender already occupies.
						if (!target.equals(p.getServer().getInfo())) {
							p.connect(target);
							p.sendMessage(MessageHandler.message_goto.replace("%reported%", args[0]));
						} else {
							if (!MessageHandler.isgerman()) {
								sender.sendMessage(Report.prefix+"§cYou are already on this server!");
							} else {
								sender.sendMessage(Report.prefix+"§cDu bist bereits auf diesem Server!");
							}
						}
					} else {
						if (!MessageHandler.isgerman()) {
							sender.sendMessage(Report.prefix+"§cThe player is not online!");
						} else {
							sender.sendMessage(Report.prefix+"§cDieser Spieler ist nicht Online!");
						}
					}
				} else {
					// Zero or two or more arguments land here with the syntax hint.
					MessageHandler.sendMessage(p, MessageHandler.message_syntax.replace("%rightsyntax%", "/goto <Player>"));
				}
			} else {
				MessageHandler.sendMessage(p, MessageHandler.message_noperm);
			}
		}
	}

}
