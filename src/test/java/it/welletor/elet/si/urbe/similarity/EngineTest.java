/*
 * End-to-end tests of the similarity engine: start-up from settings, scoring of WSDL definitions
 * and descriptor texts, splitting names into words, the LP matching, data type weighting, weights
 * and thresholds, semantic scoring over ontologies, the WordNet repetition count, settings
 * defaults and thesaurus lookups. start() runs main once, turns semantic mode off and keeps the
 * engine singleton in a static field shared by every test. Config.properties is global, so tests
 * that change a property or the engine's algorithm restore it, mostly in finally blocks. The tests
 * need the WSDL files under src/test/resources and the thesaurus database.
 */
package it.welletor.elet.si.urbe.similarity;

import static org.junit.Assert.*;

import it.mais.urbe.descriptor.DescriptorFactory;
import it.mais.urbe.descriptor.DescriptorParsingException;
import it.mais.urbe.descriptor.DescriptorType;
import it.mais.urbe.descriptor.Operation;
import it.mais.urbe.descriptor.Operations;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class EngineTest {

	static WSDLSimilarityEngine engine;

	/**
	 * One operation with a string input and a double output; other tests derive variants by
	 * replacing its names.
	 */
	static final String CAR = "<descriptor name='CarPT'><operation name='getCarPrice'>"
			+ "<input name='carName' type='string'/><output name='price' type='double'/></operation></descriptor>";

	@BeforeClass
	public static void start() throws Exception {
		WSDLSimilarityEngine.main(new String[0]);
		// Semantic mode is off so scores do not depend on ontologies; the semantic test turns it
		// on only inside its own try block.
		Config.properties.setProperty(Config.PROPNAME_SEMANTIC_ON, "false");
		engine = WSDLSimilarityEngine.getInstance();
	}

	static Definition wsdl(String name) throws Exception {
		return WSDLFactory.newInstance().newWSDLReader().readWSDL("src/test/resources/" + name);
	}

	@Test
	public void engineStartsFromSettingsFile() throws Exception {
		assertEquals("true", Config.properties.getProperty(Config.PROPNAME_OPTIMISE));
		// A second getInstance with another file is expected to return the same engine rather than
		// build a new one.
		assertSame(engine, WSDLSimilarityEngine.getInstance("./", "other.properties"));
		assertTrue(engine.getAlgorithm() instanceof SimilarityAlgorithm);
	}

	@Test
	public void wsdlPortTypesScoreHigherAgainstNearCopy() throws Exception {
		Vector near = engine.fSim(wsdl("car.wsdl"), wsdl("auto.wsdl"));
		Vector far = engine.fSim(wsdl("car.wsdl"), wsdl("weather.wsdl"));
		// A single score is expected, read as a Double at index 0.
		assertEquals(1, near.size());
		assertTrue(near + " vs " + far, (Double) near.get(0) > (Double) far.get(0));
		assertEquals(1.0, (Double) engine.fSim(wsdl("car.wsdl"), wsdl("car.wsdl")).get(0), 1e-6);
	}

	@Test
	public void descriptorTextsAreScoredAndBadTextFails() throws Exception {
		assertEquals(1.0, engine.fSim(CAR, CAR), 1e-6);
		DescriptorType car = DescriptorFactory.parseDescriptor(CAR);
		assertEquals(1.0, engine.fSim(car, car), 1e-6);
		try {
			engine.fSim(CAR, "<service/>");
			fail();
		} catch (SimilarityException e) {
			assertTrue(e.getCause() instanceof DescriptorParsingException);
		}
		try {
			DescriptorFactory.parseDescriptor("not xml");
			fail();
		} catch (DescriptorParsingException e) {
		}
	}

	@Test
	public void namesSplitIntoWordsAndMatchOneToOne() throws Exception {
		TermSimilarity terms = (TermSimilarity) engine.getAlgorithm().getNameSimilarity();
		// Expected splitting: camel case is broken up, words are lower-cased and sorted, and "get"
		// is dropped, so "getUserName" gives name, user.
		assertEquals(Arrays.asList("name", "user"), terms.termScomposition("getUserName"));
		// An upper-case run stays one word: "getURL" gives url.
		assertEquals(Arrays.asList("url"), terms.termScomposition("getURL"));
		// Underscores, hyphens and digits split too and "http" is dropped, leaving address, mail
		// in sorted order.
		assertEquals(Arrays.asList("address", "mail"), terms.termScomposition("http_mail-address2"));
		assertEquals(Arrays.asList("name", "user"), terms.termScomposition("USER_name"));
		// Splitting and sorting make "userName" and "name_user" the same word list, which scores
		// 1.0.
		assertEquals(1.0, engine.nameSim("userName", "name_user"), 1e-6);
		double related = engine.nameSim("carPrice", "autoCost");
		assertTrue(related > engine.nameSim("carPrice", "weatherCity"));
		// Two empty lists score 1.0, but an empty list against a non-empty one scores 0.0.
		assertEquals(1.0, terms.nameSim(new Vector(), new Vector()), 0);
		assertEquals(0.0, terms.nameSim(new Vector(Arrays.asList("car")), new Vector()), 0);
		// a pair that fails to score counts 0 in its own cell
		TermSimilarity failing = new TermSimilarity();
		failing.optimiser.CONNECTION_CLOSE();
		Vector words = new Vector(Arrays.asList("car", "auto"));
		// With the cache connection closed, identical lists are still expected to score 1.0.
		assertEquals(1.0, failing.nameSim(words, new Vector(words)), 1e-6);
	}

	@Test
	public void lpMatchesEachRowAndColumnOnce() {
		// the greedy pick 0.9 would leave 0.1; the matching 0.8 + 0.8 is better
		assertEquals(1.6, RunLPSolve.run(2, 2, "0.9 0.8 0.8 0.1"), 1e-6);
		// With one row only one cell can be picked, so the best single value 0.7 wins; the 3x1
		// case below likewise keeps 1.0.
		assertEquals(0.7, RunLPSolve.run(1, 3, "0.2 0.7 0.5"), 1e-6);
		assertEquals(1.0, RunLPSolve.run(3, 1, "0.5 1.0 0.3"), 1e-6);
	}

	@Test
	public void dataTypeFamiliesWeighOperations() throws Exception {
		SimilarityAlgorithm algorithm = (SimilarityAlgorithm) engine.getAlgorithm();
		// Names are nonsense words with the prefix "zzq", leaving the input data type as the only
		// meaningful difference between operations.
		double intDouble = algorithm.opSim(op("a1", "int"), op("b1", "double"));
		double intString = algorithm.opSim(op("a2", "int"), op("b2", "string"));
		double stringChar = algorithm.opSim(op("a3", "string"), op("b3", "char"));
		double charString = algorithm.opSim(op("a4", "char"), op("b4", "string"));
		assertTrue(intDouble > intString);
		// string against char is expected above char against string, so the data type comparison
		// depends on direction.
		assertTrue(stringChar > charString);
		assertEquals(0.0, algorithm.opSim(op("a5", "int"), null), 0);
	}

	static Operation op(String name, String type) throws Exception {
		return (Operation) DescriptorFactory.parseDescriptor("<descriptor name='x'><operation name='zzq" + name
				+ "'><input name='value' type='" + type + "'/></operation></descriptor>").getOperations().getOperation().get(0);
	}

	@Test
	public void weightsThresholdsAndAlgorithmSwap() throws Exception {
		SimilarityAlgorithm algorithm = (SimilarityAlgorithm) engine.getAlgorithm();
		// Same structure as CAR with only the port type and operation names changed.
		String weather = CAR.replace("CarPT", "WeatherPT").replace("getCarPrice", "getCityForecast");
		double before = engine.fSim(CAR, weather);
		// Raising the first weight from 0.1 to 1.0 changes the score; setting it back to 0.1
		// restores the first result, so 0.1 is taken as its starting value.
		algorithm.setWeights(1.0, 0.9, 0.7, 0.3);
		double nameOnly = engine.fSim(CAR, weather);
		// A first threshold of 0.99 is expected to force the score to 0.0, while 0.3 lets it
		// through.
		algorithm.setThresholds(0.99, 0.3, 0.3);
		assertEquals(0.0, engine.fSim(CAR, weather), 0);
		algorithm.setThresholds(0.3, 0.3, 0.3);
		algorithm.setWeights(0.1, 0.9, 0.7, 0.3);
		assertEquals(before, engine.fSim(CAR, weather), 1e-9);
		assertNotEquals(before, nameOnly, 1e-6);
		SimilarityAlgorithm other = new SimilarityAlgorithm();
		// setAlgorithm changes the algorithm of the shared singleton, so the original is put back
		// for later tests.
		engine.setAlgorithm(other);
		assertSame(other, WSDLSimilarityEngine.getInstance().getAlgorithm());
		engine.setAlgorithm(algorithm);
	}

	@Test
	public void semanticModeScoresAnnotationsOnOntologies() throws Exception {
		Vector car = DescriptorFactory.parseDescriptor(wsdl("car.wsdl"), "Car");
		DescriptorType auto = (DescriptorType) DescriptorFactory.parseDescriptor(wsdl("auto.wsdl"), "Auto").get(0);
		DescriptorType weather = (DescriptorType) DescriptorFactory.parseDescriptor(wsdl("weather.wsdl"), "Weather").get(0);
		DescriptorType first = (DescriptorType) car.get(0);
		assertEquals("{urn:Car}CarPricePortType", first.getName());
		// Port type named by its QName text and annotated from its SAWSDL modelReference.
		assertEquals("http://127.0.0.1/ontology/portal.owl#Researcher", first.getAnnotation());
		Config.properties.setProperty(Config.PROPNAME_SEMANTIC_ON, "true");
		Config.properties.setProperty(Config.PROPNAME_OPTIMISE, "false");
		try {
			SimilarityAlgorithm semantic = new SimilarityAlgorithm();
			double withPerson = semantic.fSim(first, auto);
			double withThing = semantic.fSim(first, weather);
			assertNotEquals(withPerson, withThing, 1e-6);
			OntologySimilarity ontology = new OntologySimilarity();
			// Researcher lies one link below Person, two below Tangible-Thing
			assertEquals(0.5, ontology.annotationSim("http://127.0.0.1/ontology/portal.owl#Person",
					"http://127.0.0.1/ontology/portal.owl#Researcher"), 1e-9);
			// The expected scores fit 1/(1+d) for classes d links apart: 1/2 at one link, 1/3 at
			// two, 1 for the same class.
			assertEquals(1.0 / 3, ontology.compare("http://127.0.0.1/ontology/portal.owl#Researcher",
					"http://127.0.0.1/ontology/support.owl#Tangible-Thing"), 1e-9);
			assertEquals(1.0, ontology.compare("http://127.0.0.1/ontology/portal.owl#Person",
					"http://127.0.0.1/ontology/portal.owl#Person"), 1e-9);
			// an ontology served on another port is read from that port
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// A tiny ontology in which Car is a subclass of Vehicle, one link apart, so 0.5 is
				// expected.
				byte[] owl = ("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' "
						+ "xmlns:rdfs='http://www.w3.org/2000/01/rdf-schema#' xmlns:owl='http://www.w3.org/2002/07/owl#'>"
						+ "<owl:Class rdf:ID='Vehicle'/><owl:Class rdf:ID='Car'>"
						+ "<rdfs:subClassOf rdf:resource='#Vehicle'/></owl:Class></rdf:RDF>").getBytes();
				exchange.sendResponseHeaders(200, owl.length);
				exchange.getResponseBody().write(owl);
				exchange.close();
			});
			server.start();
			String cars = "http://127.0.0.1:" + server.getAddress().getPort() + "/cars.owl#";
			try {
				assertEquals(0.5, ontology.compare(cars + "Vehicle", cars + "Car"), 1e-9);
			} finally {
				server.stop(0);
			}
		} finally {
			Config.properties.setProperty(Config.PROPNAME_SEMANTIC_ON, "false");
			Config.properties.setProperty(Config.PROPNAME_OPTIMISE, "true");
		}
	}

	@Test
	public void wordNetAssessmentRepeats() throws Exception {
		TermSimilarity terms = new TermSimilarity();
		double sum = terms.SimilarityAssessor_VS_database();
		double once = new wordnet.similarity.SimilarityAssessor().getSimilarity("auto", "machine");
		assertTrue(once > 0.5 && once <= 1);
		// The database assessment is expected to sum the WordNet score for auto and machine 10000
		// times.
		assertEquals(10000 * once, sum, 1e-6);
	}

	@Test
	public void defaultsWhenSettingsFileIsMissing() {
		Config.properties.setProperty(Config.PROPNAME_W_PTNAMESIM, "0.5");
		try {
			// A missing file is expected to reset values to defaults, so the 0.5 set above does
			// not survive; urbe.properties is reloaded in finally.
			Config.loadProperties("./", "missing.properties");
			assertEquals(Config.DEFAULT_W_PTNAMESIM, Config.properties.getProperty(Config.PROPNAME_W_PTNAMESIM));
			assertEquals("dflt", Config.getProperty("no.such.key", "dflt"));
		} finally {
			Config.loadProperties("./", "urbe.properties");
		}
	}

	@Test
	public void thesaurusFindsStoredTerms() throws Exception {
		Connection c = ConnectionManager.aquireConnection();
		// Clears the table and stores three rows, two of them for the same pair in opposite order.
		c.createStatement().execute("DELETE FROM similarity");
		PreparedStatement insert = c.prepareStatement("INSERT INTO similarity VALUES (?,?,?)");
		Object[][] rows = { { "car", "auto", 0.9 }, { "vehicle", "car", 0.7 }, { "auto", "car", 0.4 } };
		for (Object[] row : rows) {
			insert.setString(1, (String) row[0]);
			insert.setString(2, (String) row[1]);
			insert.setDouble(3, (Double) row[2]);
			insert.execute();
		}
		Thesaurus thesaurus = new Thesaurus(Config.properties);
		List similar = thesaurus.findSimilarTerms("car");
		assertEquals(3, similar.size());
		// car appears in all three rows and the word on the other side is returned; index 1 holds
		// vehicle from the (vehicle, car) row.
		assertEquals("vehicle", ((SimilarTerm) similar.get(1)).getTerm());
		// Of the two rows for this pair, 0.9 and 0.4, the expected answer is 0.9, though 0.9 was
		// stored with the words in the reverse order.
		assertEquals(0.9, thesaurus.findSimilarity("auto", "car"), 1e-9);
		assertEquals(0.0, thesaurus.findSimilarity("car", "boat"), 0);
		// every lookup closes its statement
		String url = Config.properties.getProperty(Config.PROPNAME_JDBC_THESAURUS_URL);
		// With useServerPrepStmts the MySQL driver prepares statements on the server, so any left
		// open would raise Prepared_stmt_count.
		Config.properties.setProperty(Config.PROPNAME_JDBC_THESAURUS_URL, url + "?useServerPrepStmts=true");
		try {
			Thesaurus prepared = new Thesaurus(Config.properties);
			String before = preparedStatements(c);
			for (int i = 0; i < 10; i++) {
				prepared.findSimilarTerms("car");
				prepared.findSimilarity("car", "auto");
			}
			// a statement's close gets no answer, so the server may count it a moment later
			String after = preparedStatements(c);
			// Polls at most 50 times 20 ms, about one second, for the count to settle.
			for (int wait = 0; wait < 50 && !before.equals(after); wait++) {
				Thread.sleep(20);
				after = preparedStatements(c);
			}
			assertEquals(before, after);
		} finally {
			Config.properties.setProperty(Config.PROPNAME_JDBC_THESAURUS_URL, url);
		}
	}

	static String preparedStatements(Connection c) throws Exception {
		ResultSet rs = c.createStatement().executeQuery("SHOW GLOBAL STATUS LIKE 'Prepared_stmt_count'");
		rs.next();
		return rs.getString(2);
	}
}
