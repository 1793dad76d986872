/*
 * Replacement for the outside WordNet library's exception (not served by any registry): thrown
 * when a word has no noun sense in WordNet. The message is "Word <word> not found", so the word is
 * its second space-separated token.
 */
package wordnet.similarity;

public class WordNotFoundException extends Exception {

	public WordNotFoundException(String word) {
		super("Word " + word + " not found");
	}
}
