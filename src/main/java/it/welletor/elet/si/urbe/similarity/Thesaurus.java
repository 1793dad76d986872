/*
 * Looks up stored word-similarity values from a similarity table, through one connection acquired
 * in the constructor and reused by both queries. Each row's termA and termB are treated as an
 * unordered pair. findSimilarTerms returns the partner word and value of every row containing the
 * term. findSimilarity returns the highest value stored for the pair in either order. Any failure
 * during a lookup is rethrown as SimilarityException.
 */
package it.welletor.elet.si.urbe.similarity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Thesaurus {

	
	private Connection connection;
	
	private static Log log = LogFactory.getLog(Thesaurus.class);
	
	public Thesaurus (Properties properties) throws SimilarityException {
		log.debug("The following properties set has been defined for Thesaurus");
		log.debug(properties);
		try {
			connection = ConnectionManager.aquireConnection();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new SimilarityException(e.getMessage());
		}
	}
	
	public List findSimilarTerms (String term) throws SimilarityException {
		// The statement, and its result set with it, is closed when the lookup ends or fails.
		try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM similarity where (termA = ? OR termB = ?)")) {
			List similarTerms = new LinkedList();
			
			statement.setString(1, term);
			statement.setString(2, term);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				// The partner is termB when termA equals the searched term ignoring case, and
				// termA otherwise.
				if (rs.getString("termA").equalsIgnoreCase(term)) {
					SimilarTerm similarTerm = new SimilarTerm(rs.getString("termB"), rs.getDouble("value"));
					similarTerms.add(similarTerm);
				}
				else {
					SimilarTerm similarTerm = new SimilarTerm(rs.getString("termA"), rs.getDouble("value"));
					similarTerms.add(similarTerm);					
				}
			}
			return similarTerms;
		}
		catch (Exception e) {
			throw new SimilarityException(e.getMessage());
		}
	}
	
	/**
	 * Returns 0 when no row matches. Because the maximum starts at 0, stored values that are 0 or
	 * negative also yield 0.
	 */
	public double findSimilarity (String termA, String termB) throws SimilarityException {
		double similarity = 0;
		double maxSimilarity = 0;
		try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM similarity where ((termA = ? AND termB = ?) OR " +
					"(termA = ? AND termB = ?))")) {
			statement.setString(1, termA);
			statement.setString(2, termB);
			statement.setString(3, termB);
			statement.setString(4, termA);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				similarity = rs.getDouble("value");
				if (similarity > maxSimilarity)
					maxSimilarity = similarity;
			}
			return maxSimilarity;
		}
		catch (Exception e) {
			throw new SimilarityException(e);
		}
		
	}
	
}
