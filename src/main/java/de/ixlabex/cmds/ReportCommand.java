/*
 * Handles /report in three shapes: "types" lists the reason ids, any other single argument prints
 * usage help, and two arguments file a report. A report needs a numeric type, an online target
 * that UUIDFetcher resolves, a type that ReportGruende knows and a target other than the sender.
 * When all hold, the reporter gets a confirmation, ReportManager.addReport stores the name, UUID,
 * reporter and reason text, and every online player with report.staff gets an alert. The alert
 * includes a clickable /goto line. Console senders are ignored.
 */
package de.ixlabex.cmds;

import de.ixlabex.Report;
import de.ixlabex.manager.MessageHandler;
import de.ixlabex.manager.ReportGruende;
import de.ixlabex.manager.ReportManager;
import de.ixlabex.manager.UUIDFetcher;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportCommand extends Command{
	
	public ReportCommand() {
		super("report");
	}

	@Override
	public void execute(CommandSender s, String[] args) {
		if (!(s instanceof ProxiedPlayer)) return;
		ProxiedPlayer p = (ProxiedPlayer)s;
		// Only "types", compared case-insensitively, is a valid single argument; anything else is
		// treated as a malformed report.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("types")) {
				if(!MessageHandler.isgerman()) {
					// The numbers listed must match the ids ReportGruende.getReportType accepts,
					// or players pick types that get rejected.
					s.sendMessage("§cCurrent Report Types:");
					s.sendMessage("§e#1  -§9Hacking");
					s.sendMessage("§e#2  -§9Chatbehavior");
					s.sendMessage("§e#3  -§9Behavior");
					s.sendMessage("§e#4  -§9Trolling");
					s.sendMessage("§e#5  -§9Advertising");
					s.sendMessage("§e#6  -§9Teaming");
					s.sendMessage("§e#7  -§9Banned Skin");
					s.sendMessage("§e#8  -§9Username");
				} else {
					s.sendMessage("§cDerzeitige Reportgründe:");
					s.sendMessage("§e#1  -§9Hacking");
					s.sendMessage("§e#2  -§9Chatverhalten");
					s.sendMessage("§e#3  -§9Verhalten");
					s.sendMessage("§e#4  -§9Trolling");
					s.sendMessage("§e#5  -§9Werbung");
					s.sendMessage("§e#6  -§9Teaming");
					s.sendMessage("§e#7  -§9Verbotener Skin");
					s.sendMessage("§e#8  -§9Username");
				}
			} else {
				MessageHandler.sendMessage(p, MessageHandler.message_syntax.replace("%rightsyntax%", "/report <Player> <Reason>"));
				if (!MessageHandler.isgerman()) {
					s.sendMessage(Report.prefix+"§cUse §e/report types §cfor a list of report types.");
				} else {
					s.sendMessage(Report.prefix+"§cBenutze für eine Auflistung der Reportgründe §e/report types §c.");
				}
			}
		} else if (args.length == 2) {
			String wen = args[0];
			// The target must be online and known to the account service; other reports are refused
			// further down.
			ProxiedPlayer wer = ProxyServer.getInstance().getPlayer(wen);
			Integer type;
			try {
				// Parsing comes before the target check, so "/report Steve abc" gets the type
				// error even when Steve is offline; "3" parses, while "3.0" or "three" throw and
				// end the command.
				type = Integer.valueOf(args[1]);
			} catch (Exception ex) {
				if (!MessageHandler.isgerman()) {
					s.sendMessage(Report.prefix+"§cThe report rype is not vaild use §e/report types §c!");
				} else {
					s.sendMessage(Report.prefix+"§cDer Reportgrund muss eine Zahl sein §e/report types §c!");
				}
				return;
			}
			if (wer != null && UUIDFetcher.getUUID(wen) != null) {
				// An id that parses but has no ReportGruende entry, such as 0 or 99, gets the
				// unknown-type reply.
				if (ReportGruende.getReportType(type) != null) {
					// Reference comparison of the two ProxiedPlayer objects stops a player from
					// reporting themselves.
					if (wer != p) {
						String grund = ReportGruende.getReportType(type).getReason();
						p.sendMessage(MessageHandler.message_confirm.replace("%reported%", wen));
						String name = args[0];
						// The stored name is args[0] exactly as typed, so its letter case can
						// differ from the player's real name.
						ReportManager.addReport(name, UUIDFetcher.getUUID(name), s.getName(), grund);
						for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
							if (all.hasPermission("report.staff")) {
								// Placeholders: %reporter% becomes the sender's name, %reported%
								// the typed name and %reason% the reason text from ReportGruende.
								all.sendMessage(MessageHandler.message_tostaff.replace("%reporter%", p.getName()).replace("%reported%", wen).replace("%reason%", grund));
								if (!MessageHandler.isgerman()) {
									TextComponent txt1 = new TextComponent(Report.prefix+"§aClick here if you want to jump to the reported player.");
									// RUN_COMMAND makes the clicking client send "/goto <name>",
									// which GotoCommand only honours for holders of report.goto.
									txt1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/goto "+name));
									txt1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Click to teleport!").create()));
									all.sendMessage(txt1);
								} else {
									TextComponent txt1 = new TextComponent(Report.prefix+"§aKlicke hier um dich zu dem Reporteten Spieler zu Teleportieren.");
									txt1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/goto "+name));
									txt1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke hier um dich zum Server des Spielers zu teleportieren!").create()));
									all.sendMessage(txt1);
								}
							}
						}
					} else {
						if (!MessageHandler.isgerman()) {
							p.sendMessage(Report.prefix+"§cYou can't report yourself!");
						} else {
							p.sendMessage(Report.prefix+"§cDu kannst dich nicht selber reporten.");
						}
					}
				} else {
					if (!MessageHandler.isgerman()) {
						s.sendMessage(Report.prefix+"§cThe report type is not vaild use §e/report types §c!");
					} else {
						s.sendMessage(Report.prefix+"§cDieser Reportgrund existiert nicht §e/report types §c!");
					}
				}
			} else {
				if (!MessageHandler.isgerman()) {
					s.sendMessage(Report.prefix+"§cThis Player doesn't exists!");
				} else {
					s.sendMessage(Report.prefix+"§cDieser Spieler existiert nicht!");
				}
			}
		} else {
			// Reached with zero or three or more arguments.
			MessageHandler.sendMessage(p, MessageHandler.message_syntax.replace("%rightsyntax%", "/report <Player> <Reason>"));
		}
	}

}
