/*
 * Holds the similarity engine's settings in one static Properties table that all methods here read
 * and write. The no-argument loader builds a path from the configured directory and file name and
 * reads that file into the table; if the file is missing or unreadable, it writes built-in
 * defaults for fourteen keys instead. The Properties-taking loader merges the caller's values, or
 * falls back to the file loader when given none, and then fills any of those fourteen keys that
 * are still absent. Readers call getProperty, which also treats an empty value as missing.
 */
package it.welletor.elet.si.urbe.similarity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every member is static, so the loaders change one table shared across the process, and later
 * loads add to or overwrite earlier entries rather than replacing the table.
 */
public class Config {

	/**
	 * Location of the configuration file
	 */
	public static String configFileDir = "./";  
	/**
	 * Joined to configFileDir by loadProperties(); changing either field affects only later loads,
	 * not values already read.
	 */
	public static String configFileName = "urbe.properties";


	/**
	 * Property names and defaults
	 */
	public static final String PROPNAME_DATASOURCE_THESAURUS = "urbe.wsdlsimilarity.DataSource";
	public static final String PROPNAME_JDBC_THESAURUS_URL = "urbe.wsdlsimilarity.jdbc.url";
	public static final String PROPNAME_JDBC_OPTIDB_URL = "urbe.wsdlsimilarity.optidb.url";
	public static final String PROPNAME_WN_INDEX_DIR = "urbe.wsdlsimilarity.wordnet.index";
	public static final String PROPNAME_FSIM_THRESHOLD = "urbe.wsdlsimilarity.gsimthreshold";
	public static final String PROPNAME_OSIM_THRESHOLD = "urbe.wsdlsimilarity.osimthreshold";
	public static final String PROPNAME_PSIM_THRESHOLD = "urbe.wsdlsimilarity.psimthreshold";
	public static final String PROPNAME_SEMANTIC_ON = "urbe.wsdlsimilarity.semanticon";
	public static final String PROPNAME_W_PTNAMESIM = "urbe.wsdlsimilarity.wptnamesim";
	public static final String PROPNAME_W_OPNAMESIM = "urbe.wsdlsimilarity.wopnamesim";
	public static final String PROPNAME_W_PARNAMESIM = "urbe.wsdlsimilarity.wparnamesim";
	public static final String PROPNAME_W_PARDATATYPESIM = "urbe.wsdlsimilarity.wpardatatypesim";
	/**
	 * Its prefix differs from the other similarity keys, so a file entry has to use exactly this
	 * spelling to override the default.
	 */
	public static final String PROPNAME_OPTIMISE = "urbe.optmise";
	
	// Default property values
	public static final String DEFAULT_DATASOURCE_THESAURUS = "java:comp/env/jdbc/urbeTH";
	public static final String DEFAULT_JDBC_THESAURUS_URL = "jdbc:mysql://localhost:3306/UrbeThesaurus";
	public static final String DEFAULT_JDBC_OPTIDB_URL = "jdbc:mysql://localhost:3306/optidb";
	public static final String DEFAULT_WN_INDEX_DIR = "./wn_index";
	/**
	 * None of the loaders here writes this value or DEFAULT_ONT_INDEX_ITEMS into the table.
	 */
	public static final String DEFAULT_ONT_INDEX_DIR = "./ont/";
	public static final String DEFAULT_ONT_INDEX_ITEMS = "travel.owl";
	public static final String DEFAULT_FSIM_THRESHOLD = "0.3";
	public static final String DEFAULT_OSIM_THRESHOLD = "0.3";
	public static final String DEFAULT_PSIM_THRESHOLD = "0.3";
	public static final String DEFAULT_SEMANTIC_ON = "false";
	public static final String DEFAULT_W_PTNAMESIM = "0.1";
	public static final String DEFAULT_W_OPNAMESIM = "0.9";
	public static final String DEFAULT_W_PARNAMESIM = "0.7";
	public static final String DEFAULT_W_PARDATATYPESIM = "0.3";
	public static final String DEFAULT_OPTIMISE = "true";
	
	// Property name containing a boolean value for the usage of a connection pool.
	public static final String PROPNAME_USE_CONNECTION_POOL_VALUE =
		"juddi.useConnectionPool";
	// if left unspecified, dont use a connection pool
	public static final String DEFAULT_USE_CONNECTION_POOL_VALUE = "false";

	// The key name for the property specifying the JDBC driver class we should use.
	public static final String JDBC_DRIVER_KEY = "juddi.jdbcDriver";
	// The key of the value of the JDBC user name.
	public static final String JDBC_USERNAME_KEY = "juddi.jdbcUser";
	// The key of the JDBC password value.
	public static final String JDBC_PASSWORD_KEY = "juddi.jdbcPassword";
	// The key of the max connections to our database.
	public static final String JDBC_MAX_ACTIVITY_KEY = "juddi.maxActive";
	// The key of the max idle connections to our database.
	public static final String JDBC_MAX_IDLE_KEY = "juddi.maxIdle";

	/**
	 * Default jdbc.* property values
	 */
	public static final String DEFAULT_JDBC_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * The driver, user, password and pool-size defaults are not applied by any loader here.
	 */
	public static final String DEFAULT_JDBC_USERNAME = "juddi";
	public static final String DEFAULT_JDBC_PASSWORD = "juddi";
	public static final String DEFAULT_JDBC_MAX_ACTIVITY = "10";
	public static final String DEFAULT_JDBC_MAX_IDLE = "5";

	/**
	 * Properties
	 */
	public static Properties properties = new Properties();

	/**
	 * The logger is obtained for WSDLSimilarityEngine, so these messages appear under that
	 * category.
	 */
	private static Log log = LogFactory.getLog(WSDLSimilarityEngine.class);
	

	/**
	 * Load properties from the configuration file. If the file cannot be
	 * found or read, hard-coded default values are used instead.
	 * 
	 */
	public static void loadProperties() {	String fileName = configFileDir;
	
	// Set by either catch block so that defaults are written only when the file could not be
	// opened or read.
	boolean error = false;
	
	// append trailing char to fileName
	if (fileName.charAt(fileName.length() - 1) != File.separatorChar) {
		// A separator is added only when the directory lacks one; for example, "conf" becomes
		// "conf/" with a '/' separator, while "./" stays as it is. An empty configFileDir makes
		// charAt(-1) throw, so the directory must be non-empty.
		fileName += File.separatorChar ;
	}

	// With the defaults and a '/' separator, the result is "./urbe.properties".
	fileName += configFileName;

	log.info("Loading default properties from " + fileName);

	try {
		FileInputStream fis = new FileInputStream(fileName);
		// load adds the file's entries to whatever the table already holds. On success, keys
		// absent from the file stay absent, because no defaults are written on this path.
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}

		// Logs each value as read; a key missing from the file is logged as 'null'.
		log.info(PROPNAME_DATASOURCE_THESAURUS + " = '" + properties.getProperty(PROPNAME_DATASOURCE_THESAURUS) + "'");
		log.info(PROPNAME_FSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_FSIM_THRESHOLD) + "'");
		log.info(PROPNAME_JDBC_THESAURUS_URL + " = '" + properties.getProperty(PROPNAME_JDBC_THESAURUS_URL) + "'");
		log.info(PROPNAME_JDBC_OPTIDB_URL + " = '" + properties.getProperty(PROPNAME_JDBC_OPTIDB_URL) + "'");
		log.info(PROPNAME_OSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_OSIM_THRESHOLD) + "'");
		log.info(PROPNAME_PSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_PSIM_THRESHOLD) + "'");
		log.info(PROPNAME_SEMANTIC_ON + " = '" + properties.getProperty(PROPNAME_SEMANTIC_ON) + "'");
		log.info(PROPNAME_W_OPNAMESIM + " = '" + properties.getProperty(PROPNAME_W_OPNAMESIM) + "'");
		log.info(PROPNAME_W_PARDATATYPESIM + " = '" + properties.getProperty(PROPNAME_W_PARDATATYPESIM) + "'");
		log.info(PROPNAME_W_PARNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PARNAMESIM) + "'");
		log.info(PROPNAME_W_PTNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PTNAMESIM) + "'");
		log.info(PROPNAME_OPTIMISE + " = '" + properties.getProperty(PROPNAME_OPTIMISE) + "'");
		log.info(PROPNAME_WN_INDEX_DIR + " = '" + properties.getProperty(PROPNAME_WN_INDEX_DIR) + "'");
		log.info(PROPNAME_USE_CONNECTION_POOL_VALUE + " = '" + properties.getProperty(PROPNAME_USE_CONNECTION_POOL_VALUE) + "'");

		log.info("Done");
	} catch (FileNotFoundException e) {
		// FileNotFoundException is caught before IOException because it is a subclass of it, and
		// both outcomes lead to the same default-loading branch.
		log.info("File not Found");
		error = true;
	} catch (IOException e) {
		log.info("Error reading file");
		error = true;
	}

	if (error) {
		log.info("Loading hared-coded default properties ... ");

		// Each default unconditionally overwrites its key, including any entry that an earlier
		// call had already placed in the table.
		properties.setProperty(PROPNAME_DATASOURCE_THESAURUS, DEFAULT_DATASOURCE_THESAURUS);
		log.info(PROPNAME_DATASOURCE_THESAURUS + " = '" + properties.getProperty(PROPNAME_DATASOURCE_THESAURUS) + "'");

		properties.setProperty(PROPNAME_FSIM_THRESHOLD, DEFAULT_FSIM_THRESHOLD);
		log.info(PROPNAME_FSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_FSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_JDBC_THESAURUS_URL, DEFAULT_JDBC_THESAURUS_URL);
		log.info(PROPNAME_JDBC_THESAURUS_URL + " = '" + properties.getProperty(PROPNAME_JDBC_THESAURUS_URL) + "'");

		properties.setProperty(PROPNAME_JDBC_OPTIDB_URL, DEFAULT_JDBC_OPTIDB_URL);
		log.info(PROPNAME_JDBC_OPTIDB_URL + " = '" + properties.getProperty(PROPNAME_JDBC_OPTIDB_URL) + "'");

		properties.setProperty(PROPNAME_OSIM_THRESHOLD, DEFAULT_OSIM_THRESHOLD);
		log.info(PROPNAME_OSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_OSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_PSIM_THRESHOLD, DEFAULT_PSIM_THRESHOLD);
		log.info(PROPNAME_PSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_PSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_SEMANTIC_ON, DEFAULT_SEMANTIC_ON);
		log.info(PROPNAME_SEMANTIC_ON + " = '" + properties.getProperty(PROPNAME_SEMANTIC_ON) + "'");

		properties.setProperty(PROPNAME_W_OPNAMESIM, DEFAULT_W_OPNAMESIM);
		log.info(PROPNAME_W_OPNAMESIM + " = '" + properties.getProperty(PROPNAME_W_OPNAMESIM) + "'");

		properties.setProperty(PROPNAME_W_PARDATATYPESIM, DEFAULT_W_PARDATATYPESIM);
		log.info(PROPNAME_W_PARDATATYPESIM + " = '" + properties.getProperty(PROPNAME_W_PARDATATYPESIM) + "'");

		properties.setProperty(PROPNAME_W_PARNAMESIM, DEFAULT_W_PARNAMESIM);
		log.info(PROPNAME_W_PARNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PARNAMESIM) + "'");

		properties.setProperty(PROPNAME_W_PTNAMESIM, DEFAULT_W_PTNAMESIM);
		log.info(PROPNAME_W_PTNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PTNAMESIM) + "'");

		properties.setProperty(PROPNAME_OPTIMISE, DEFAULT_OPTIMISE);
		log.info(PROPNAME_OPTIMISE + " = '" + properties.getProperty(PROPNAME_OPTIMISE) + "'");

		properties.setProperty(PROPNAME_WN_INDEX_DIR, DEFAULT_WN_INDEX_DIR);
		log.info(PROPNAME_WN_INDEX_DIR + " = '" + properties.getProperty(PROPNAME_WN_INDEX_DIR) + "'");

		// Fourteen keys are set in this branch, the same fourteen that loadProperties(Properties)
		// fills in.
		properties.setProperty(PROPNAME_USE_CONNECTION_POOL_VALUE, DEFAULT_USE_CONNECTION_POOL_VALUE);
		log.info(PROPNAME_USE_CONNECTION_POOL_VALUE + " = '" + properties.getProperty(PROPNAME_USE_CONNECTION_POOL_VALUE) + "'");

		log.info("Done");
	}
	}

	/**
	 * Merges caller-supplied values into the shared table and then makes sure each of the fourteen
	 * main keys has a value.
	 */
	public static void loadProperties(Properties props) {
		
		log.info("Loading WSDLSimilarityEngine properties ...");

		// A null or empty argument is treated the same way, and control passes to the file loader.
		if (props != null && !props.isEmpty()) {
			// putAll copies only the argument's own entries; values reachable only through its
			// defaults chain are not copied.
			properties.putAll(props);		}
		else {
			// The file loader may already have written defaults here, in which case the fill-in
			// steps below leave those values unchanged.
			log.info("Properties passed by values are empty.");
			// load from the configuration file
			loadProperties();		}

		// fill in defaults for missing properties
		properties.setProperty(PROPNAME_DATASOURCE_THESAURUS, properties.getProperty(PROPNAME_DATASOURCE_THESAURUS, DEFAULT_DATASOURCE_THESAURUS));
		log.info(PROPNAME_DATASOURCE_THESAURUS + " = '" + properties.getProperty(PROPNAME_DATASOURCE_THESAURUS) + "'");

		// Each fill-in step uses Properties.getProperty with a default, which substitutes the
		// default only when the key is absent. An entry set to an empty string is kept, so for
		// example psimthreshold="" stays "" here, but later resolves to the caller's default in
		// getProperty(String, String).
		properties.setProperty(PROPNAME_FSIM_THRESHOLD, properties.getProperty(PROPNAME_FSIM_THRESHOLD, DEFAULT_FSIM_THRESHOLD));
		log.info(PROPNAME_FSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_FSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_JDBC_THESAURUS_URL, properties.getProperty(PROPNAME_JDBC_THESAURUS_URL, DEFAULT_JDBC_THESAURUS_URL));
		log.info(PROPNAME_JDBC_THESAURUS_URL + " = '" + properties.getProperty(PROPNAME_JDBC_THESAURUS_URL) + "'");

		properties.setProperty(PROPNAME_JDBC_OPTIDB_URL, properties.getProperty(PROPNAME_JDBC_OPTIDB_URL, DEFAULT_JDBC_OPTIDB_URL));
		log.info(PROPNAME_JDBC_OPTIDB_URL + " = '" + properties.getProperty(PROPNAME_JDBC_OPTIDB_URL) + "'");

		properties.setProperty(PROPNAME_OSIM_THRESHOLD, properties.getProperty(PROPNAME_OSIM_THRESHOLD, DEFAULT_OSIM_THRESHOLD));
		log.info(PROPNAME_OSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_OSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_PSIM_THRESHOLD, properties.getProperty(PROPNAME_PSIM_THRESHOLD, DEFAULT_PSIM_THRESHOLD));
		log.info(PROPNAME_PSIM_THRESHOLD + " = '" + properties.getProperty(PROPNAME_PSIM_THRESHOLD) + "'");

		properties.setProperty(PROPNAME_SEMANTIC_ON, properties.getProperty(PROPNAME_SEMANTIC_ON, DEFAULT_SEMANTIC_ON));
		log.info(PROPNAME_SEMANTIC_ON + " = '" + properties.getProperty(PROPNAME_SEMANTIC_ON) + "'");

		properties.setProperty(PROPNAME_W_OPNAMESIM, properties.getProperty(PROPNAME_W_OPNAMESIM, DEFAULT_W_OPNAMESIM));
		log.info(PROPNAME_W_OPNAMESIM + " = '" + properties.getProperty(PROPNAME_W_OPNAMESIM) + "'");

		properties.setProperty(PROPNAME_W_PARDATATYPESIM, properties.getProperty(PROPNAME_W_PARDATATYPESIM, DEFAULT_W_PARDATATYPESIM));
		log.info(PROPNAME_W_PARDATATYPESIM + " = '" + properties.getProperty(PROPNAME_W_PARDATATYPESIM) + "'");

		properties.setProperty(PROPNAME_W_PARNAMESIM, properties.getProperty(PROPNAME_W_PARNAMESIM, DEFAULT_W_PARNAMESIM));
		log.info(PROPNAME_W_PARNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PARNAMESIM) + "'");

		properties.setProperty(PROPNAME_W_PTNAMESIM, properties.getProperty(PROPNAME_W_PTNAMESIM, DEFAULT_W_PTNAMESIM));
		log.info(PROPNAME_W_PTNAMESIM + " = '" + properties.getProperty(PROPNAME_W_PTNAMESIM) + "'");

		properties.setProperty(PROPNAME_OPTIMISE, properties.getProperty(PROPNAME_OPTIMISE, DEFAULT_OPTIMISE));
		log.info(PROPNAME_OPTIMISE + " = '" + properties.getProperty(PROPNAME_OPTIMISE) + "'");

		properties.setProperty(PROPNAME_WN_INDEX_DIR, properties.getProperty(PROPNAME_WN_INDEX_DIR, DEFAULT_WN_INDEX_DIR));
		log.info(PROPNAME_WN_INDEX_DIR + " = '" + properties.getProperty(PROPNAME_WN_INDEX_DIR) + "'");

		// Keys outside these fourteen, such as the JDBC driver and credentials keys, keep whatever
		// the argument or the file supplied, and are otherwise left unset.
		properties.setProperty(PROPNAME_USE_CONNECTION_POOL_VALUE, properties.getProperty(PROPNAME_USE_CONNECTION_POOL_VALUE, DEFAULT_USE_CONNECTION_POOL_VALUE));
		log.info(PROPNAME_USE_CONNECTION_POOL_VALUE + " = '" + properties.getProperty(PROPNAME_USE_CONNECTION_POOL_VALUE) + "'");

		log.info(" Done");
	}

	/**
	 * Stores the directory and file name in the static fields before loading, so later no-argument
	 * loads also read this location.
	 */
	public static void loadProperties(String dirName, String fileName) {
		configFileDir = dirName;
		configFileName = fileName;
		loadProperties();
	}
	
	/**
	 * Returns defValue when the key is absent or its value is the empty string; otherwise it
	 * returns the stored string unchanged, without trimming it.
	 */
	public static String getProperty(String propName, String defValue) {
		// missing or empty values fall back to the given default
		String value = properties.getProperty(propName);
		// The literal is placed first, so the check works the same whether value is null or not,
		// although the null test already covers that case.
		if ((value == null) || ("".equals(value))) {
			return defValue;
		}
		return value;
	}

	/**
	 * Returns the directory used for the next file load, which may have been changed by the
	 * three-argument-free setter or by loadProperties(String, String).
	 */
	public static String getConfigFileDir() {
		return configFileDir;
	}

	/**
	 * Takes effect only on the next loadProperties() call. An empty string here makes that call
	 * throw when it checks the last character.
	 */
	public static void setConfigFileDir(String configFileDir) {
		Config.configFileDir = configFileDir;
	}

	public static String getConfigFileName() {
		return configFileName;
	}

	/**
	 * Like the directory setter, this changes only the file that later loads read, not the values
	 * already in the table.
	 */
	public static void setConfigFileName(String configFileName) {
		Config.configFileName = configFileName;
	}
	
}
