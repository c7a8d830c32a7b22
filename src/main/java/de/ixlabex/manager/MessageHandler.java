/*
 * Builds the plugin's chat messages from the configuration and sends text to a proxied player.
 * Each message field is the shared prefix plus a configured text with every '&' turned into '§'
 * (the Minecraft colour-code marker). The fields are filled once, when the class is first used, so
 * the configuration must already be loaded by then and later changes to it are not picked up.
 */
package de.ixlabex.manager;

import de.ixlabex.Report;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class MessageHandler {
	
	
	public static String message_delete = Report.prefix+Report.getConfig().getString("Report_Message_deletereport").replace('&', '§');
	
	public static String message_confirm = Report.prefix +Report.getConfig().getString("Report_Message_confirmed").replace('&', '§');
	
	public static String message_tostaff = Report.prefix + Report.getConfig().getString("Report_Message_tostaff").replace('&', '§');
	
	public static String message_goto = Report.prefix + Report.getConfig().getString("Report_Message_goto").replace('&', '§');
	
	public static String message_noperm = Report.prefix + Report.getConfig().getString("Report_Message_NoPermission").replace('&', '§');
	
	public static String message_syntax = Report.prefix + Report.getConfig().getString("Report_Message_Syntax").replace('&', '§');
	
	/**
	 * Uses the String overload of replace, which gives the same result as the char version used
	 * above.
	 */
	public static String message_listreports = Report.prefix + Report.getConfig().getString("Report_Message_ListReport").replace("&", "§");
	
	public static void sendMessage(ProxiedPlayer tosend, String mes){
		tosend.sendMessage(new TextComponent(mes));
	}
	
	/**
	 * Returns true when the "English" flag is false, so German is the default.
	 */
	public static boolean isgerman(){
		if(!Report.getConfig().getBoolean("English")){
			return true;
		}else {
			return false;
		}
	}
	

}
