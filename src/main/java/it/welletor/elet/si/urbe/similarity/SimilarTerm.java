/*
 * A word found in the thesaurus together with its stored similarity to the searched word.
 */
package it.welletor.elet.si.urbe.similarity;

public class SimilarTerm {

	private String term;
	private double value;

	public SimilarTerm(String term, double value) {
		this.term = term;
		this.value = value;
	}

	public String getTerm() {
		return term;
	}

	public double getValue() {
		return value;
	}
}
