/*
 * Handles /reportdetails <Player> for senders with report.details. It resolves the name to a UUID,
 * checks ReportManager.hasReport, and prints the typed name plus the reporters and reason read
 * from ReportManager, in English or German. The output ends by pointing to /deletereport for
 * closing the report.
 */
package de.ixlabex.cmds;

import de.ixlabex.Report;
import de.ixlabex.manager.MessageHandler;
import de.ixlabex.manager.ReportManager;
import de.ixlabex.manager.UUIDFetcher;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportDetailsCommand extends Command {

	public ReportDetailsCommand(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender s, String[] args) {
		if (s.hasPermission("report.details")) {
			if (args.length == 1) {
				String name = args[0];
				// The UUID is looked up here and again on the next line; a name UUIDFetcher cannot
				// resolve gets the "doesn't exist" reply instead of a report lookup.
				if (UUIDFetcher.getUUID(name) != null) {
					String uuid = UUIDFetcher.getUUID(name);
					if (ReportManager.hasReport(uuid)) {
						if (!MessageHandler.isgerman()) {
							s.sendMessage(Report.prefix+"§7Reportinfo:");
							// Shows the name as the sender typed it, not a name read back from the
							// stored report.
							s.sendMessage(Report.prefix+"§7Reported: §e"+name);
							// Whatever getReporters and getGrund return is concatenated straight
							// into the line, so their formatting decides how several reporters or
							// reasons appear.
							s.sendMessage(Report.prefix+"§7Reporter: §e"+ReportManager.getReporters(uuid));
							s.sendMessage(Report.prefix+"§7Reason: §e"+ReportManager.getGrund(uuid));
							s.sendMessage(Report.prefix+"§7If the report is closed you can delete the report with /deletereport !");
						} else {
							s.sendMessage(Report.prefix+"§7Reportinfo:");
							s.sendMessage(Report.prefix+"§7Reportet wurde: §e"+name);
							s.sendMessage(Report.prefix+"§7Reportet von: §e"+ReportManager.getReporters(uuid));
							s.sendMessage(Report.prefix+"§7Grund: §e"+ReportManager.getGrund(uuid));
							s.sendMessage(Report.prefix+"§7Wenn der Report erledigt wurde kannst du ihn mit /deletereport löschen.");
						}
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
				// The sender is cast to ProxiedPlayer here and below, so these replies assume a
				// player sent the command.
				MessageHandler.sendMessage((ProxiedPlayer)s, MessageHandler.message_syntax.replace("%rightsyntax%", "/reportdetails <Player>"));
			}
		} else {
			MessageHandler.sendMessage((ProxiedPlayer)s, MessageHandler.message_noperm);
		}
	}

}
