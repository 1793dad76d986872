/*
 * Splits names into words and scores two names, or two word lists, against each other.
 */
package it.welletor.elet.si.urbe.similarity.interfaces;

import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.sql.SQLException;
import java.util.Vector;

public interface INameSimilarity {

	public Vector termScomposition(String term);

	public double nameSim(Vector query, Vector published) throws SimilarityException, SQLException;

	public double nameSim(String query, String published) throws SimilarityException, SQLException;
}
