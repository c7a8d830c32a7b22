/*
 * Sets up one shared proxy for the whole class and drives the report plug-in through chat
 * commands, checking its replies, its rows in the Reports table and its shutdown output. startHost
 * must run before any test because every helper reads the static host and db it sets. Each test
 * starts with an empty Reports table. The helpers work as a set: run sends a line and returns the
 * sender's new messages, rows reads the table back, and pluginConnection and uuid reach into the
 * plug-in's own session and the players' ids.
 */
package de.ixlabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.StandInPlayer;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the plug-in as the proxy does: its jar in target/plugins, loaded by the stand-in BungeeCord,
 * with players joined through the host and their commands dispatched by the API's PluginManager.
 * Needs the database and user of the README's setup.
 */
public class ReportSystemTest {

	static BungeeCord host;
	static Connection db;

	@BeforeClass
	public static void startHost() throws Exception {
		// The test opens its own database session, apart from the plug-in's, to prepare the table,
		// read it back and kill the plug-in's session.
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/reportsystem", "reportsystem", "reportsystem");
		// Dropping the table and deleting the config first means the load test sees both created
		// by the plug-in's enable step, not left over from an earlier run.
		db.createStatement().executeUpdate("DROP TABLE IF EXISTS Reports");
		new File("plugins/ReportSystem/config.yml").delete();
		host = new BungeeCord();
		// The instance is set before start because the players and servers reach the host through
		// BungeeCord.getInstance, which casts ProxyServer's instance.
		ProxyServer.setInstance(host);
		host.start();
		// Mod is the only player with permissions, so the staff tests run as Mod. Bob alone is on
		// game, which lets /goto Bob actually move Mod.
		host.join("Alice", "lobby");
		host.join("Carol", "lobby");
		host.join("Bob", "game");
		host.join("Mod", "lobby", "report.staff", "report.list", "report.details", "report.delete", "report.goto");
	}

	@Before
	public void clearReports() throws Exception {
		// The table is emptied rather than dropped, so each test sees only its own reports. Config
		// changes are not undone here; germanMessages restores its own.
		db.createStatement().executeUpdate("DELETE FROM Reports");
	}

	static List<String> run(String player, String line) {
		// Every player's list is cleared, not just the sender's, so a test can read staff or
		// target messages as caused by this one line only.
		for (ProxiedPlayer each : host.getPlayers()) {
			((StandInPlayer) each).messages.clear();
		}
		host.chat(player, line);
		// The list is copied because the next run clears the original.
		return new ArrayList<>(((StandInPlayer) host.getPlayer(player)).messages);
	}

	static List<String> rows() throws Exception {
		List<String> rows = new ArrayList<>();
		ResultSet rs = db.createStatement().executeQuery("SELECT Name, UUID, Reporter, Grund FROM Reports");
		while (rs.next()) {
			// Columns are joined by single spaces, for example "Bob <uuid> Alice,Carol,
			// HACKING,CHATBEHAVIOR,".
			rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
		return rows;
	}

	static com.mysql.jdbc.Connection pluginConnection() throws Exception {
		// The plug-in's classes come from the loader its jar was loaded with, so MySQL's static
		// field conn is read by reflection through that loader.
		return (com.mysql.jdbc.Connection) host.getPluginManager().getPlugin("ReportSystem").getClass().getClassLoader()
				.loadClass("de.ixlabex.manager.MySQL").getField("conn").get(null);
	}

	static String uuid(String player) {
		// Dashes are removed so the id matches the UUID form the plug-in stores, which is the
		// account service's id format.
		return host.getPlayer(player).getUniqueId().toString().replace("-", "");
	}

	@Test
	public void load() throws Exception {
		assertTrue(new File("plugins/ReportSystem/config.yml").isFile());
		// Command names are sorted so the order in which the plug-in registers them does not
		// matter.
		assertEquals(Arrays.asList("deletereport", "goto", "report", "reportdetails", "reports"),
				host.getPluginManager().getCommands().stream().map(Map.Entry::getKey).sorted().collect(Collectors.toList()));
		assertTrue(db.getMetaData().getTables(null, null, "Reports", null).next());
	}

	@Test
	public void types() {
		List<String> types = run("Alice", "/report types");
		// Nine lines come back, the header first, and index 7 holds type #7.
		assertEquals(9, types.size());
		assertEquals("Current Report Types:", types.get(0));
		assertEquals("#7  -Banned Skin", types.get(7));
	}

	@Test
	public void report() throws Exception {
		// The reply echoes the name as typed ("bob"), and type 1 shows as HACKING to staff.
		assertEquals(Arrays.asList("[Report] You reported bob. Thank you!"), run("Alice", "/report bob 1"));
		List<String> staff = ((StandInPlayer) host.getPlayer("Mod")).messages;
		assertEquals(Arrays.asList("[Report] Alice reported bob for HACKING",
				"[Report] Click here if you want to jump to the reported player. [click: /goto bob]"), staff);
		run("Carol", "/report Bob 2");
		// Reporting Bob again, this time with different case, appends to the same single row
		// rather than adding one. Each reporter and reason is followed by a comma.
		assertEquals(Arrays.asList("Bob " + uuid("Bob") + " Alice,Carol, HACKING,CHATBEHAVIOR,"), rows());
		assertTrue(((StandInPlayer) host.getPlayer("Bob")).messages.isEmpty());
		assertTrue(((StandInPlayer) host.getPlayer("Alice")).messages.isEmpty());
		// These steps kill the plug-in's own MySQL session by its CONNECTION_ID. The next report
		// only lands in the table if the plug-in recovers from the dropped connection.
		PreparedStatement kill = db.prepareStatement("KILL ?");
		ResultSet id = pluginConnection().createStatement().executeQuery("SELECT CONNECTION_ID()");
		id.next();
		kill.setLong(1, id.getLong(1));
		kill.execute();
		run("Alice", "/report Bob 6");
		assertEquals(Arrays.asList("Bob " + uuid("Bob") + " Alice,Carol,Alice, HACKING,CHATBEHAVIOR,TEAMING,"), rows());
	}

	@Test
	public void reports() {
		// The message is checked at index 1, the second line of the reply.
		assertEquals("[Report] There are no reports at this time.", run("Mod", "/reports").get(1));
		run("Alice", "/report Bob 5");
		assertEquals(Arrays.asList("[Report] Open reports:", "[Report] Bob - ADVERTISING,", "[Report] /reportdetails for more details"),
				run("Mod", "/reports"));
	}

	@Test
	public void reportDetails() throws Exception {
		run("Alice", "/report Bob 3");
		// Comparing the active statement count before and after the command checks that
		// /reportdetails leaves no statement open on the plug-in's connection.
		int statements = pluginConnection().getActiveStatementCount();
		assertEquals(Arrays.asList("[Report] Reportinfo:", "[Report] Reported: bob", "[Report] Reporter: Alice,", "[Report] Reason: BEHAVIOR,",
				"[Report] If the report is closed you can delete the report with /deletereport !"), run("Mod", "/reportdetails bob"));
		assertEquals(statements, pluginConnection().getActiveStatementCount());
	}

	@Test
	public void deleteReport() throws Exception {
		run("Alice", "/report Bob 4");
		assertEquals(Arrays.asList("[Report] The report was deleted."), run("Mod", "/deletereport Bob"));
		assertTrue(rows().isEmpty());
		assertEquals(Arrays.asList("[Report] There are no reports for this player!"), run("Mod", "/deletereport Bob"));
		assertEquals(Arrays.asList("[Report] Use: /deletereport <Player>"), run("Mod", "/deletereport"));
	}

	@Test
	public void gotoPlayer() {
		assertEquals(Arrays.asList("[Report] You were moved to the server of Bob."), run("Mod", "/goto Bob"));
		assertEquals("game", host.getPlayer("Mod").getServer().getInfo().getName());
		assertEquals(Arrays.asList("[Report] You are already on this server!"), run("Mod", "/goto Bob"));
		assertEquals(Arrays.asList("[Report] The player is not online!"), run("Mod", "/goto Nobody"));
	}

	@Test
	public void reportErrors() throws Exception {
		assertEquals(Arrays.asList("[Report] Use: /report <Player> <Reason>"), run("Alice", "/report"));
		assertEquals(Arrays.asList("[Report] Use: /report <Player> <Reason>", "[Report] Use /report types for a list of report types."), run("Alice", "/report Bob"));
		// A non-numeric type and the out-of-range number 9 each give a reply that differs from the
		// other by one word, so each is checked separately.
		assertEquals(Arrays.asList("[Report] The report rype is not vaild use /report types !"), run("Alice", "/report Bob x"));
		assertEquals(Arrays.asList("[Report] The report type is not vaild use /report types !"), run("Alice", "/report Bob 9"));
		assertEquals(Arrays.asList("[Report] This Player doesn't exists!"), run("Alice", "/report Nobody 1"));
		assertEquals(Arrays.asList("[Report] You can't report yourself!"), run("Alice", "/report alice 1"));
		String accounts = System.getProperty("minecraft.api.account.host");
		// Port 1 on loopback points the look-up at no account service, so the lookup fails and
		// UUIDFetcher returns null. The finally block restores the address that host start set.
		System.setProperty("minecraft.api.account.host", "http://localhost:1");
		try {
			assertEquals(Arrays.asList("[Report] This Player doesn't exists!"), run("Alice", "/report Bob 1"));
		} finally {
			System.setProperty("minecraft.api.account.host", accounts);
		}
		// None of the refused reports above may leave a row.
		assertTrue(rows().isEmpty());
	}

	@Test
	public void staffCommandsNeedPermission() {
		for (String command : new String[] { "/reports", "/reportdetails Bob", "/deletereport Bob", "/goto Bob" }) {
			// Alice joined with no permissions, so each of the four staff commands must be refused
			// with the same line.
			assertEquals(Arrays.asList("[Report] You are not allowed to do that!"), run("Alice", command));
		}
	}

	@Test
	public void unknownNameAndNameWithoutReport() {
		assertEquals(Arrays.asList("[Report] This player doesn't exists!"), run("Mod", "/reportdetails Nobody"));
		assertEquals(Arrays.asList("[Report] There are no reports for this player!"), run("Mod", "/reportdetails Carol"));
	}

	@Test
	public void germanMessages() throws Exception {
		// getConfig is a static method, so it is invoked with a null target. The Configuration it
		// returns is the one the plug-in reads, so the set takes effect on the next command.
		// English is put back in finally so other tests keep English replies.
		Configuration config = (Configuration) host.getPluginManager().getPlugin("ReportSystem").getClass().getMethod("getConfig").invoke(null);
		config.set("English", false);
		try {
			assertEquals("Derzeitige Reportgründe:", run("Alice", "/report types").get(0));
			assertEquals(Arrays.asList("[Report] Du kannst dich nicht selber reporten."), run("Alice", "/report Alice 1"));
		} finally {
			config.set("English", true);
		}
	}

	@AfterClass
	public static void stopHost() {
		PrintStream out = System.out;
		ByteArrayOutputStream disabled = new ByteArrayOutputStream();
		// Standard output is captured only while stopping, so the assertion sees just what the
		// plug-in prints on disable.
		System.setOut(new PrintStream(disabled));
		try {
			host.stop();
		} finally {
			System.setOut(out);
		}
		// trim drops the trailing line separator before comparing.
		assertEquals("[ReportSystem] Report Plugin von SampleMaker", disabled.toString().trim());
	}
}
