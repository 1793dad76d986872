/*
 * Opens the JDBC connection to the thesaurus database from Config's keys: driver, URL, user and
 * password, each falling back to Config's default when the key is absent.
 */
package it.welletor.elet.si.urbe.similarity;

import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionManager {

	public static Connection aquireConnection() throws Exception {
		Class.forName(Config.properties.getProperty(Config.JDBC_DRIVER_KEY, Config.DEFAULT_JDBC_DRIVER));
		return DriverManager.getConnection(
				Config.properties.getProperty(Config.PROPNAME_JDBC_THESAURUS_URL, Config.DEFAULT_JDBC_THESAURUS_URL),
				Config.properties.getProperty(Config.JDBC_USERNAME_KEY, Config.DEFAULT_JDBC_USERNAME),
				Config.properties.getProperty(Config.JDBC_PASSWORD_KEY, Config.DEFAULT_JDBC_PASSWORD));
	}
}
