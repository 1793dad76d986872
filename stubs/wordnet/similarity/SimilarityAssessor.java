/*
 * Replacement for the outside WordNet library's similarity assessor (not served by any registry),
 * handing on to extjwnl with the WordNet 3.1 data jar. getSimilarity scores two words from 0 to 1
 * with Wu-Palmer over the best pair of their noun senses: 2 * depth(common ancestor) divided by
 * the sum of the two senses' depths, depths counted along hypernym links from a root of the noun
 * hierarchy (a root has depth 1).
 */
package wordnet.similarity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.POS;
import net.sf.extjwnl.data.Pointer;
import net.sf.extjwnl.data.PointerType;
import net.sf.extjwnl.data.Synset;
import net.sf.extjwnl.dictionary.Dictionary;

public class SimilarityAssessor {

	private Dictionary dictionary;

	/** Distances from a synset to each of its hypernym ancestors, kept per synset offset. */
	private Map ancestors = new HashMap();

	public SimilarityAssessor() throws JWNLException {
		dictionary = Dictionary.getDefaultResourceInstance();
	}

	public double getSimilarity(String word1, String word2) throws WordNotFoundException {
		List senses1 = senses(word1);
		List senses2 = senses(word2);
		double best = 0;
		for (Iterator i = senses1.iterator(); i.hasNext();) {
			Map up1 = ancestors((Synset) i.next());
			for (Iterator j = senses2.iterator(); j.hasNext();) {
				Map up2 = ancestors((Synset) j.next());
				for (Iterator k = up1.keySet().iterator(); k.hasNext();) {
					Synset common = (Synset) k.next();
					if (!up2.containsKey(common))
						continue;
					int depth = depth(common);
					double score = 2.0 * depth / (((Integer) up1.get(common)).intValue() + depth
							+ ((Integer) up2.get(common)).intValue() + depth);
					if (score > best)
						best = score;
				}
			}
		}
		return best;
	}

	private List senses(String word) throws WordNotFoundException {
		try {
			IndexWord indexWord = word == null ? null : dictionary.lookupIndexWord(POS.NOUN, word);
			if (indexWord == null || indexWord.getSenses().isEmpty())
				throw new WordNotFoundException(word);
			return indexWord.getSenses();
		} catch (JWNLException e) {
			throw new WordNotFoundException(word);
		}
	}

	/** Breadth-first walk up the hypernym links: each ancestor, the synset included, with its least distance. */
	private synchronized Map ancestors(Synset synset) {
		Map found = (Map) ancestors.get(Long.valueOf(synset.getOffset()));
		if (found != null)
			return found;
		found = new HashMap();
		found.put(synset, Integer.valueOf(0));
		LinkedList queue = new LinkedList();
		queue.add(synset);
		while (!queue.isEmpty()) {
			Synset current = (Synset) queue.removeFirst();
			int distance = ((Integer) found.get(current)).intValue();
			for (Iterator i = hypernyms(current).iterator(); i.hasNext();) {
				Synset parent = (Synset) i.next();
				if (!found.containsKey(parent)) {
					found.put(parent, Integer.valueOf(distance + 1));
					queue.add(parent);
				}
			}
		}
		ancestors.put(Long.valueOf(synset.getOffset()), found);
		return found;
	}

	private List hypernyms(Synset synset) {
		List result = new LinkedList();
		for (Iterator i = synset.getPointers().iterator(); i.hasNext();) {
			Pointer pointer = (Pointer) i.next();
			try {
				if (pointer.getType() == PointerType.HYPERNYM || pointer.getType() == PointerType.INSTANCE_HYPERNYM)
					result.add(pointer.getTargetSynset());
			} catch (JWNLException e) {
				// a link the data cannot resolve is left out of the walk
			}
		}
		return result;
	}

	/** Depth of a synset: one more than its least distance to a root of the hierarchy. */
	private int depth(Synset synset) {
		Map up = ancestors(synset);
		int least = Integer.MAX_VALUE;
		for (Iterator i = up.keySet().iterator(); i.hasNext();) {
			Synset ancestor = (Synset) i.next();
			if (hypernyms(ancestor).isEmpty())
				least = Math.min(least, ((Integer) up.get(ancestor)).intValue());
		}
		return least + 1;
	}
}
