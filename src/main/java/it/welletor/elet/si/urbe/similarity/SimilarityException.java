/*
 * Checked exception for similarity failures, built empty, from a message, or around a cause.
 */
package it.welletor.elet.si.urbe.similarity;

public class SimilarityException extends Exception {

	public SimilarityException() {
		super();
	}

	public SimilarityException(String s) {
		super(s);
	}

	public SimilarityException(Exception ex) {
		super(ex);
	}

}
