/*
 * Copies the database settings from the configuration into MySQL's static fields, then connects.
 * The copying has to come first because connect() reads those fields.
 */
package de.ixlabex.manager;

import de.ixlabex.Report;

public class MySQLManager {
	
	public static void preparemysql(){
		MySQL.host = (String)Report.getConfig().get("Hostname");
   	 	MySQL.database = (String) Report.getConfig().get("Datenbank");
   	 	MySQL.port = (String) Report.getConfig().get("Port");
   	 	MySQL.user = (String) Report.getConfig().get("User");
   	 	MySQL.password = (String) Report.getConfig().get("Passwort");
   	 	MySQL.connect();
	}
}
