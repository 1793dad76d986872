/*
 * Hands out JDBC connections to the optidb MySQL database and reuses released ones.
 * getConnectionPool lazily creates one shared instance, whose constructor sets the connection
 * parameters, with the login and password taken from Config, and loads the driver.
 * getConnection takes the oldest free connection, skipping closed
 * ones, or opens a new one when none are free. relaseConnection puts a connection back at the end
 * of that list.
 */
package connection_MANAGEMENT;

import it.welletor.elet.si.urbe.similarity.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

public class Connection_Pool {
	
	private static Connection_Pool connectionPool = null;
    /**
     * Released connections, kept in release order, with no size limit.
     */
    private Vector freeConnections = new Vector();
    
    private String dbUrl;
    private String dbDriver;
    private String dbLogin;
    private String dbPassword;
    
    
	public Connection_Pool() throws ConnectionPoolException {
		loadParameters();
		loadDriver();
	}
	
	private void loadParameters() {
		this.dbUrl = "jdbc:mysql://localhost:3306/optidb"; 
		this.dbDriver = "com.mysql.jdbc.Driver"; 
		this.dbLogin = Config.properties.getProperty(Config.JDBC_USERNAME_KEY, "root"); 
		this.dbPassword = Config.properties.getProperty(Config.JDBC_PASSWORD_KEY, "");	
	}
	
	private void loadDriver() throws ConnectionPoolException {
		try {
         Class.forName(this.dbDriver);
		}
      catch (Exception e) {
        throw new ConnectionPoolException();
      }
	}
	
	public static synchronized Connection_Pool getConnectionPool() throws ConnectionPoolException {
		if (connectionPool == null)
		   connectionPool = new Connection_Pool();
		return connectionPool;
	}
	
	public synchronized Connection getConnection() throws ConnectionPoolException {
		Connection con;
		if (this.freeConnections.size() > 0) {
			con = (Connection) this.freeConnections.firstElement();
			this.freeConnections.removeElementAt(0);
			try {
				// A closed or unreadable connection is dropped, and the call retries with the next
				// free one, ending in newConnection once the list is empty.
				if (con.isClosed())
				   con = getConnection();
			}
			catch (SQLException e) {
				con = getConnection();
			}
		}
		else 
		   con = newConnection();   
		return con;
	}
	
	private Connection newConnection() throws ConnectionPoolException {
		Connection con = null;
		try {
			con = DriverManager.getConnection(dbUrl, dbLogin, dbPassword);
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new ConnectionPoolException();
		}
		return con;					
	}
	
	public synchronized void relaseConnection(Connection con) {
		this.freeConnections.add(con);
	}

}
