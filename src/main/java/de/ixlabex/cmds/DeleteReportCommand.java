/*
 * Handles /deletereport <Player> for senders with report.delete. It resolves the name to a UUID
 * through UUIDFetcher, then removes that player's reports through ReportManager if any exist.
 * Replies are English or German depending on MessageHandler.isgerman.
 */
package de.ixlabex.cmds;

import de.ixlabex.Report;
import de.ixlabex.manager.MessageHandler;
import de.ixlabex.manager.ReportManager;
import de.ixlabex.manager.UUIDFetcher;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class DeleteReportCommand extends Command {

	public DeleteReportCommand(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender s, String[] args) {
		if (s.hasPermission("report.delete")) {
			if (args.length == 1) {
				String name = args[0];
				// The UUID lookup runs here and again on the next line, so an unknown name stops
				// before ReportManager is queried.
				if (UUIDFetcher.getUUID(name) != null) {
					String uuid = UUIDFetcher.getUUID(name);
					if (ReportManager.hasReport(uuid)) {
						ReportManager.removeReport(uuid);
						s.sendMessage(MessageHandler.message_delete);
					} else {
						if (!MessageHandler.isgerman()) {
							s.sendMessage(Report.prefix+"§cThere are no reports for this player!");
						} else {
							s.sendMessage(Report.prefix+"§cZu diesem Spieler gibt es keinen Report!");
						}
					}
				} else {
					if (!MessageHandler.isgerman()) {
						s.sendMessage(Report.prefix+"§cThis player doesn't exists!");
					} else {
						s.sendMessage(Report.prefix+"§cDieser Spieler existiert nicht!");
					}
				}
			} else {
				// The sender is cast to ProxiedPlayer here and in the permission branch, so these
				// replies assume the command came from a player.
				MessageHandler.sendMessage((ProxiedPlayer)s, MessageHandler.message_syntax.replace("%rightsyntax%", "/deletereport <Player>"));
			}
		} else {
			MessageHandler.sendMessage((ProxiedPlayer)s, MessageHandler.message_noperm);
		}
	}

}
