/*
 * Runs as a BungeeCord plugin that wires up the report system when the proxy enables it. onEnable
 * registers the five report commands and loads config.yml, copying the bundled default into the
 * data folder on first run. It then turns the Prefix entry into the shared prefix, prepares MySQL
 * and, if connected, creates the Reports table. The command classes read the static prefix, config
 * and instance, and instance is set only at the end of onEnable.
 */
package de.ixlabex;

import com.google.common.io.ByteStreams;

import de.ixlabex.cmds.DeleteReportCommand;
import de.ixlabex.cmds.GotoCommand;
import de.ixlabex.cmds.ReportCommand;
import de.ixlabex.cmds.ReportDetailsCommand;
import de.ixlabex.cmds.ReportsCommand;
import de.ixlabex.manager.MySQL;
import de.ixlabex.manager.MySQLManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Report extends Plugin {

	/**
	 * Assigned as the last step of onEnable, so getMain returns null before enabling has finished.
	 */
	static Report instance;
	private static Configuration config;
	
	/**
	 * Config prefix with every '&' turned into the '§' color sign; the command classes put it in
	 * front of their chat messages, and it stays null until loadsettings runs.
	 */
	public static String prefix;
	
	@Override
	public void onEnable() {
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new DeleteReportCommand("deletereport"));
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new ReportCommand());
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new ReportDetailsCommand("reportdetails"));
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new ReportsCommand("reports"));
		// loadsettings must come after loadConfig because it reads the Configuration that
		// loadConfig stores through setConfig.
		loadConfig(); loadsettings();
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new GotoCommand("goto"));
		MySQLManager.preparemysql();
		if (MySQL.connected()) {
			// IF NOT EXISTS lets this run on every enable without touching existing rows; the four
			// text columns hold the reported name, its UUID, the reporter and the reason.
			MySQL.update("CREATE TABLE IF NOT EXISTS Reports (Name VARCHAR(100), UUID VARCHAR(100), Reporter VARCHAR(100), Grund VARCHAR(100))");
		} else {
			System.out.println("[ReportSystem] Can't Connect to DB! Without MySQL the Report Plugin DONT work!");
		}
		System.out.println("[ReportSystem] Report Plugin von SampleMaker");
		instance = this;
		
	}
	
	@Override
	public void onDisable() {
		System.out.println("[ReportSystem] Report Plugin von SampleMaker");
	}
	
	public static Report getMain() {
		return instance;
	}

	private void loadsettings() {
		// Example: a Prefix of "&7[Report] &r" becomes "§7[Report] §r".
		prefix = getConfig().getString("Prefix").replace('&', '§');
	}
	
	public void loadConfig() {
        try {
            // loadResource always returns the target File, even if copying failed, so load reads
            // whatever is on disk at that path.
            setConfig(ConfigurationProvider.getProvider(YamlConfiguration.class).load(loadResource("config.yml")));
            getLogger().log(Level.INFO, "Config created.");
        } catch (IOException e) {
            getLogger().log(Level.WARNING, "Message: ", e);
        }
    }

    public static void setConfig(Configuration config) {
        Report.config = config;
    }

    // Copies the bundled resource into the data folder if it is not there yet
    public File loadResource(String resource) {
        File folder = getDataFolder();
        if (!folder.exists())
            folder.mkdir();
        File resourceFile = new File(folder, resource);
        try {
            // The copy happens only when the file is absent, so edits to an existing config.yml
            // survive restarts.
            if (!resourceFile.exists()) {
                resourceFile.createNewFile();
                try (InputStream in = getResourceAsStream(resource);
                        OutputStream out = new FileOutputStream(resourceFile)) {
                    ByteStreams.copy(in, out);
                }
            }
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Message: ", e);
        }
        return resourceFile;
    }

    public static Configuration getConfig() {
        return config;
    }
	
}
