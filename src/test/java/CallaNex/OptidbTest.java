/*
 * Tests, against local MySQL databases, the similarity cache OPTIdbSim, the replacement of unknown
 * words by admin words, the benchmark helper Services4test and the shared Connection_Pool. open()
 * loads the settings file before creating the cache and opens a direct connection to the optidb
 * database; both are kept in static fields for every test. The cache and benchmark tests call
 * RESET_db before touching tables, so rows left by earlier tests do not change the expected
 * numbers. Two tests change static state, the pool field and a Config property, and put it back in
 * finally blocks.
 */
package CallaNex;

import static org.junit.Assert.*;

import connection_MANAGEMENT.Connection_Pool;

import it.mais.urbe.descriptor.DescriptorFactory;
import it.welletor.elet.si.urbe.similarity.Config;
import it.welletor.elet.si.urbe.similarity.SimilarityException;
import it.welletor.elet.si.urbe.similarity.TermSimilarity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptidbTest {

	static OPTIdbSim optidb;
	static Connection db;

	@BeforeClass
	public static void open() throws Exception {
		Config.loadProperties("./", "urbe.properties");
		optidb = new OPTIdbSim();
		// Direct connection used by unknown() to write unknowwords rows without going through the
		// cache.
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/optidb", "root", "");
	}

	/**
	 * Stores a word with the admin text that replaces it, e.g. "carz" with "car auto".
	 */
	static void unknown(String word, String admin) throws Exception {
		PreparedStatement s = db.prepareStatement("INSERT INTO unknowwords VALUES (?,?)");
		s.setString(1, word);
		s.setString(2, admin);
		s.execute();
	}

	/**
	 * Builds a descriptor with one empty operation per name and returns its operation list, so
	 * tests get real Operation objects.
	 */
	static List ops(String... names) throws Exception {
		StringBuilder xml = new StringBuilder("<descriptor name='x'>");
		for (String name : names)
			xml.append("<operation name='").append(name).append("'/>");
		return DescriptorFactory.parseDescriptor(xml.append("</descriptor>").toString()).getOperations().getOperation();
	}

	@Test
	public void cachesWordsOperationsAndSets() throws Exception {
		new Services4test().RESET_db();
		optidb.EXTENDtermsDictionary("cat", "dog", 0.6);
		optidb.EXTENDtermsDictionary("dog", "cat", 0.1);
		// Both orders were stored; the expected 0.6 is the value stored first, not the 0.1 stored
		// under the same argument order.
		assertEquals(0.6, optidb.EXECUTEtermsSimilaritySearch("dog", "cat"), 1e-9);
		// -1 marks a pair with no cached value, while a word registered as unknown scores 0.
		assertEquals(-1, optidb.EXECUTEtermsSimilaritySearch("cat", "fish"), 0);
		optidb.EXTENDunknowWordsDictionary("qzx");
		assertEquals(0, optidb.EXECUTEtermsSimilaritySearch("cat", "qzx"), 0);

		List a = ops("getPrice"), b = ops("getCost");
		optidb.EXTENDoperationsDictionary((it.mais.urbe.descriptor.Operation) a.get(0), (it.mais.urbe.descriptor.Operation) b.get(0), 0.4);
		// Looked up with the operations swapped and still expected to return 0.4.
		assertEquals(0.4, optidb.EXECUTEoperationsSimilaritySearch((it.mais.urbe.descriptor.Operation) b.get(0), (it.mais.urbe.descriptor.Operation) a.get(0)), 1e-9);
		String setA = optidb.ENCODEoperationsSet(ops("getPrice", "setPrice"));
		// A set is encoded as its operation names joined in order with no separator.
		assertEquals("getPricesetPrice", setA);
		optidb.EXTENDoperationsSetDictionary(setA, "getCost", 0.3);
		assertEquals(0.3, optidb.EXECUTEoperationsSetSimilaritySearch("getCost", setA), 1e-9);
		assertEquals(-1, optidb.EXECUTEoperationsSetSimilaritySearch("getCost", "x"), 0);
	}

	/**
	 * The timeout stops the test if a cycle of replacements below expands without end.
	 */
	@Test(timeout = 60000)
	public void unknownWordsAreReplacedByTheirAdminWords() throws Exception {
		new Services4test().RESET_db();
		unknown("carz", "car auto");
		unknown("pending", "-");
		// Expected order: words kept as they are ("pending", whose admin text is "-", and
		// "price"), then the replacement words appended at the end.
		Vector words = optidb.EXECUTEunknowWordsSimilaritySearch(new Vector(Arrays.asList("carz", "pending", "price")));
		assertEquals(Arrays.asList("pending", "price", "car", "auto"), words);
		// a replacement holding its own word is expanded once
		unknown("loop", "loop back");
		assertEquals(Arrays.asList("loop", "back"), optidb.EXECUTEunknowWordsSimilaritySearch(new Vector(Arrays.asList("loop"))));
		// a cycle of replacements stops
		unknown("ping", "pong");
		unknown("pong", "ping");
		assertEquals(Arrays.asList("car", "auto"), optidb.USE_ADMIN_WORD_UPGRADE_QUALITY(new Vector(Arrays.asList("carz"))));
		// With ping and pong replacing each other, "ping" is expected back as itself rather than
		// looping.
		assertEquals(Arrays.asList("ping"), optidb.USE_ADMIN_WORD_UPGRADE_QUALITY(new Vector(Arrays.asList("ping"))));
	}

	@Test
	public void reloadsBenchmarkSetsAndCopiesSawsdlSets() throws Exception {
		File dir = Files.createTempDirectory("bench").toFile();
		for (String sub : new String[] { "services5", "query5", "relevance_sets", "TDM", "queryTDM" })
			new File(dir, sub).mkdir();
		// Each file holds its own relative path as content, so a copy shows where it came from.
		for (String f : new String[] { "services5/b.wsdl", "services5/a.wsdl", "services5/notes.txt", "query5/q.wsdl",
				"relevance_sets/q.wsdl", "TDM/shared.wsdl", "TDM/only.wsdl", "queryTDM/shared.wsdl" })
			Files.write(new File(dir, f).toPath(), f.getBytes());
		Services4test services = new Services4test();
		services.benchmarkDir = dir.getPath() + "/";
		// ordina is expected to copy TDM/only.wsdl into services5 and skip TDM/shared.wsdl, whose
		// name also appears in queryTDM.
		services.ordina();
		assertArrayEquals("TDM/only.wsdl".getBytes(), Files.readAllBytes(new File(dir, "services5/only.wsdl").toPath()));
		assertFalse(new File(dir, "services5/shared.wsdl").exists());
		services.RESET_db();
		services.RELOAD_db();
		Connection wsdl = DriverManager.getConnection("jdbc:mysql://localhost:3306/urbeBenchWSDL", "root", "");
		// Only .wsdl files are listed, in name order; notes.txt is left out.
		assertEquals(Arrays.asList("a.wsdl", "b.wsdl", "only.wsdl"), column(wsdl, "SELECT FileName FROM documentset"));
		assertEquals(Arrays.asList("q.wsdl"), column(wsdl, "SELECT idSet FROM queryset"));
		assertEquals(Arrays.asList("q.owls"), column(wsdl, "SELECT FileName FROM relevantset"));

		Connection sawsdl = DriverManager.getConnection("jdbc:mysql://localhost:3306/urbeBenchSAWSDL", "root", "");
		sawsdl.createStatement().execute("DELETE FROM documentset");
		sawsdl.createStatement().execute("DELETE FROM queryset");
		PreparedStatement d = sawsdl.prepareStatement("INSERT INTO documentset VALUES (?,?)");
		d.setString(1, "w.sawsdl");
		d.setString(2, "w.sawsdl");
		d.execute();
		PreparedStatement q = sawsdl.prepareStatement("INSERT INTO queryset VALUES (?,?,?)");
		q.setString(1, "r.sawsdl");
		q.setString(2, "r.sawsdl");
		q.setDouble(3, 2);
		q.execute();
		// The SAWSDL rows are expected to reach the WSDL database with their extension changed,
		// "w.sawsdl" becoming "w.xml".
		services.CHANGE_EXTENSION_into(".xml");
		assertTrue(column(wsdl, "SELECT idDocument FROM documentset").contains("w.xml"));
		assertTrue(column(wsdl, "SELECT FileName FROM queryset").contains("r.xml"));

		assertFalse(services.DB_UPDATE());
		assertEquals(24, services.fattoriale(4));
		assertEquals(-1, services.fattoriale(-2));
		services.optimiser.EXTENDtermsDictionary("auto", "machine", 0.5);
		// 5000 is 10000 repetitions of the cached auto/machine value 0.5, matching EngineTest's
		// 10000 times a single score.
		assertEquals(5000, services.SimilarityAssessor_VS_database(), 1e-6);
	}

	static List column(Connection c, String sql) throws Exception {
		ResultSet rs = c.createStatement().executeQuery(sql);
		List values = new Vector();
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	@Test
	public void optimiserLogsInWithTheConfiguredAccount() throws Exception {
		// Clears the static pool so the next TermSimilarity builds a new one with the changed
		// username; it is cleared again afterwards so later tests build one with the restored
		// account.
		Field shared = Connection_Pool.class.getDeclaredField("connectionPool");
		shared.setAccessible(true);
		shared.set(null, null);
		Config.properties.setProperty(Config.JDBC_USERNAME_KEY, "nobody");
		try {
			new TermSimilarity();
			fail();
		} catch (SimilarityException e) {
			assertTrue(e.getCause() instanceof SQLException);
		} finally {
			Config.properties.setProperty(Config.JDBC_USERNAME_KEY, "root");
			shared.set(null, null);
		}
	}

	@Test
	public void poolReusesReleasedConnections() throws Exception {
		Connection_Pool pool = Connection_Pool.getConnectionPool();
		Connection first = pool.getConnection();
		pool.relaseConnection(first);
		assertSame(first, pool.getConnection());
		first.close();
		// A connection closed before release is expected not to be handed out again; the next one
		// is new and open.
		pool.relaseConnection(first);
		Connection next = pool.getConnection();
		assertNotSame(first, next);
		assertFalse(next.isClosed());
	}
}
