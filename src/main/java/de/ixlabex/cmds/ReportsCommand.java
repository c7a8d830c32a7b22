/*
 * Handles /reports for senders with report.list, printing one line per name from
 * ReportManager.getReports. Each line fills the message_listreports template, with %reported% set
 * to the name and %reasons% to the reasons stored for that name's UUID. With no reports, a "none
 * open" line is shown.
 */
package de.ixlabex.cmds;

import de.ixlabex.Report;
import de.ixlabex.manager.MessageHandler;
import de.ixlabex.manager.ReportManager;
import de.ixlabex.manager.UUIDFetcher;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportsCommand extends Command {

	public ReportsCommand(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender s, String[] args) {
		if (s.hasPermission("report.list")) {
			if (!MessageHandler.isgerman()) {
				s.sendMessage(Report.prefix+"§7Open reports:");
				// getReports is called once for the size check and again for the loop, so the data
				// is queried twice per listing.
				if (ReportManager.getReports().size() > 0) {
					for (String reporteter : ReportManager.getReports()) {
						// Each listed name goes back through UUIDFetcher before getGrund, so the
						// reasons shown depend on that name still resolving to the stored UUID.
						s.sendMessage(MessageHandler.message_listreports.replace("%reported%", reporteter).replace("%reasons%", ReportManager.getGrund(UUIDFetcher.getUUID(reporteter))));
					}
					s.sendMessage(Report.prefix+"§e/reportdetails§7 for more details");
				} else {
					s.sendMessage(Report.prefix+"§aThere are no reports at this time.");
				}
			} else {
				s.sendMessage(Report.prefix+"§7Offene Reports:");
				if (ReportManager.getReports().size() > 0) {
					for (String reporteter : ReportManager.getReports()) {
						s.sendMessage(MessageHandler.message_listreports.replace("%reported%", reporteter).replace("%reasons%", ReportManager.getGrund(UUIDFetcher.getUUID(reporteter))));
					}
					s.sendMessage(Report.prefix+"§e/reportdetails§7 für mehr Details");
				} else {
					s.sendMessage(Report.prefix+"§aDerzeit sind keine Reports vorhanden.");
				}
			}
		} else {
			// Casts the sender, so this reply assumes a player sent the command.
			MessageHandler.sendMessage((ProxiedPlayer)s, MessageHandler.message_noperm);
		}
	}

}
