/*
 * Stores reports in one Reports row per reported player UUID. Reporter names and reasons build up
 * as strings in which each entry ends with a comma. addReport creates the row if it is missing,
 * then appends by reading the current string and writing it back with the new entry. The getters
 * query the row again, and getCauseAmount splits the reason string to count entries. All SQL runs
 * on the shared MySQL.conn with values bound as parameters.
 */
package de.ixlabex.manager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportManager {

	/**
	 * Binds params to the placeholders in order; placeholder numbers start at 1, so params[0]
	 * fills the first '?'.
	 */
	private static void update(String qry, String... params) {
		try {
			PreparedStatement statement = MySQL.conn.prepareStatement(qry);
			for (int i = 0; i < params.length; i++) {
				statement.setString(i + 1, params[i]);
			}
			statement.executeUpdate();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static ResultSet query(String qry, String... params) {
		ResultSet rs = null;
		try {
			PreparedStatement statement = MySQL.conn.prepareStatement(qry);
			// Closing the returned result, as the try-with-resources blocks below do, also closes
			// this statement.
			statement.closeOnCompletion();
			for (int i = 0; i < params.length; i++) {
				statement.setString(i + 1, params[i]);
			}
			rs = statement.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}
	
	/**
	 * True when a row exists for the UUID. Also false when the query failed and rs is null.
	 */
	public static boolean hasReport(String uuid) {
		try (ResultSet rs = query("SELECT * FROM Reports WHERE UUID=?", uuid)) {

			if (rs != null && rs.next()) {
				if ((rs.getString("UUID") != null))
					return true;
				else
					return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void createPlayer(String uuid) {
		if (!hasReport(uuid)) {
			// Starts Reporter and Grund as empty strings, so the first append in addReport
			// produces a single entry, such as "B,".
			update("INSERT INTO Reports(UUID, Reporter, Grund) VALUES (?, '','');", uuid);
		}
	}
	public static void addReport(String Name, String uuid, String nameFromReporter, String rgrund){
		if(MySQL.connected()){
		if(hasReport(uuid)){
			update("UPDATE Reports SET Name= ? WHERE UUID= ?;", Name, uuid);
			// Reads, then writes the combined value. A Reporter value of "A," plus the new
			// reporter "B" is stored as "A,B,". Name, Reporter and Grund are changed in three
			// separate statements.
			update("UPDATE Reports SET Reporter= ? WHERE UUID= ?;", getReporters(uuid)+nameFromReporter+",", uuid);
			update("UPDATE Reports SET Grund= ? WHERE UUID= ?;", getGrund(uuid)+rgrund+",", uuid);
		}else {
			createPlayer(uuid);
			// After createPlayer inserts the row, this recursive call takes the update branch. If
			// the insert failed, there is no row and the report is not stored.
			if(hasReport(uuid)) addReport( Name,  uuid,  nameFromReporter, rgrund);
		}
		}
	}
	
	/**
	 * Removes the player's whole row, which clears every reporter and reason at once.
	 */
	public static void removeReport(String uuid){
		if(MySQL.connected()){
			update("DELETE FROM Reports WHERE UUID= ?;", uuid);
		}
	}
	/**
	 * Returns " " when there is no connection or no row for the UUID.
	 */
	public static String getReporters(String uuid){
		if(MySQL.connected()){
			if(hasReport(uuid)){
				try (ResultSet st = query("SELECT * FROM Reports WHERE UUID= ?", uuid)) {
					if(!st.next()){
						st.getString("Reporter");
					}
					return st.getString("Reporter");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else return " ";
		}else return " ";
		return " ";
	}
	
	/**
	 * Works like getReporters but reads the comma-terminated reason string.
	 */
	public static String getGrund(String uuid){
		if(MySQL.connected()){
			if(hasReport(uuid)){
				try (ResultSet st = query("SELECT * FROM Reports WHERE UUID= ?", uuid)) {
					if(!st.next()){
						st.getString("Grund");
					}
					return st.getString("Grund");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else return " ";
		}else return " ";
		return " ";
	}
	
	public String getName(String uuid){
		if(MySQL.connected()){
			if(hasReport(uuid)){
				try (ResultSet st = query("SELECT * FROM Reports WHERE UUID= ?", uuid)) {
					if(!st.next()){
						st.getString("Name");
					}
					return st.getString("Name");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else return " ";
		}else return " ";
		return " ";
	}
	
	public static String getReporter(String uuid, int place){
		if(getReporters(uuid).split(",").length>=place){
			return " ";
		}
		return " ";
	}
	
	/**
	 * Compares each entry with the enum constant name, not its English label. For example,
	 * "HACKING,SKIN,hacking," splits into HACKING, SKIN and hacking (split drops the trailing
	 * empty entry), so HACKING counts 2.
	 */
	public int getCauseAmount(String uuid, ReportGruende gründe){
		int count = 0;
		for(String str : getGrund(uuid).split(",")){
			if(gründe.name().equalsIgnoreCase(str)){
				count++;
			}
		}
		return count;
	}

	/**
	 * Collects the Name column of every row, in the order the database returns them.
	 */
	public static List<String> getReports(){
		List<String> list = new ArrayList<String>();
		// Uses the raw statement helper. If the query fails, rs is null and the list stays empty.
		try (ResultSet rs = MySQL.query("SELECT * FROM Reports")) {
			while (rs != null && rs.next()){
				list.add(rs.getString("Name"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}
	
}
