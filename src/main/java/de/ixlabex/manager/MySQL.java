/*
 * Keeps one shared static JDBC connection to a MySQL database and runs SQL text on it. The
 * connection settings are static fields that must be set before connect() runs; MySQLManager fills
 * them from the configuration. The other helpers prepare or create statements on conn. On a SQL
 * error they print it, return false or null, or do nothing.
 */
package de.ixlabex.manager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {

    public static String host, database, user, password, port;
    public static Connection conn;

    /**
     * Connects only when conn is null. If connecting fails, conn stays null, so connected() stays
     * false and the null checks elsewhere skip database work.
     */
    public static void connect() {
        if (!connected()) {
            try {
                conn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true", user, password);
                System.out.println("§aMySQL verbindung OK.");

            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public void closeConnection() {
        try {
            if (isConnectionOpen()) {
                conn.close();
                // Resetting conn to null makes connected() false again, so a later connect() opens
                // a new connection.
                conn = null;
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Unlike connected(), this also asks the driver whether the connection still works, waiting at
     * most 3 seconds.
     */
    private boolean isConnectionOpen() {
        try {
            if (conn == null || !conn.isValid(3)) return false;
        } catch (SQLException ex) {
            return false;
        }
        return true;
    }

    public Connection getConnection() {
        return conn;
    }

    public boolean executeUpdate(String syntax) {
        try {
            PreparedStatement statement = conn.prepareStatement(syntax);
            statement.executeUpdate();

            statement.close();
            return true;
        } catch (SQLException ex) {
            return false;
        }
    }

    public static void update(String qry) {
        try {
            PreparedStatement statement = conn.prepareStatement(qry);
            statement.executeUpdate();
            statement.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that a connection object exists, not that it still works.
     */
    public static boolean connected() {
        if (conn != null) {
            return true;
        } else return false;
    }

    public static ResultSet getResult(String syntax) {
        try {
            PreparedStatement statement = conn.prepareStatement(syntax);
            return statement.executeQuery();
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * The table and column names are pasted into the SQL text. Only the value is bound, as text
     * through String.valueOf.
     */
    public boolean existResult(String table, String where, Object value) {
        try (PreparedStatement statement = conn.prepareStatement("SELECT * FROM " + table + " WHERE " + where + "=?")) {
            statement.setString(1, String.valueOf(value));
            ResultSet rs = statement.executeQuery();
            if (rs.next()) return true;
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * closeOnCompletion closes the statement once the returned ResultSet is closed, so a caller
     * that closes the result frees both. Returns null if the query fails.
     */
    public static ResultSet query(String qry) {
        ResultSet rs = null;

        try {
            Statement st = conn.createStatement();
            st.closeOnCompletion();
            rs = st.executeQuery(qry);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rs;

    }

}
