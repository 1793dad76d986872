/*
 * Splits identifiers into lowercase words and scores two names by matching their words one to one.
 * nameSim(String, String) sends each name through termScomposition, then nameSim(Vector, Vector)
 * fills a query-by-published matrix of word scores from termSim. It passes that matrix to
 * RunLPSolve and normalises the result by the longer word list. termSim asks the
 * SimilarityAssessor for each score. When the optimise flag is on, it first checks the OPTIdbSim
 * store, writes new scores back to it and records words the assessor does not know.
 */
package it.welletor.elet.si.urbe.similarity;

import CallaNex.OPTIdbSim;

import it.welletor.elet.si.urbe.similarity.interfaces.INameSimilarity;
import it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wordnet.similarity.SimilarityAssessor;
import wordnet.similarity.WordNotFoundException;

public class TermSimilarity implements INameSimilarity {

	IOntologySimilarity ontSimilarity;

	SimilarityAssessor similarityAssessor;
	
	/**
	 * Cache of word-pair scores and unknown words; it is used only when optimise is true.
	 */
	OPTIdbSim optimiser;
	
	/**
	 * The constructor always overwrites this default with the configured value.
	 */
	boolean optimise=true;
	
	/**
	 * Rounded word scores below this value count as 0 in the matching matrix.
	 */
	private double tSimThreshold = 0.3;

	private static Log log = LogFactory.getLog(TermSimilarity.class);

	public TermSimilarity() throws SimilarityException {

		log.debug("The following properties set has been defined for TermSimilarity");
		log.info("Accessing thesaurus");
		log.info("Thesaurus accessed");

		log.info("Creating ontologySimilarity");
		log.info("ontologySimilarity created");

		log.info("Creating similarityAssessor");
		try {
			similarityAssessor = new SimilarityAssessor();
		} catch (Exception e) {
			log.error("Error in creating similarityAssessor "+e.getMessage());
			throw new SimilarityException(e);
			
		}
		log.info("similarityAssessor created");

		// Boolean.parseBoolean gives false for a missing property or for any value other than
		// "true" in any case, so the optimiser is then never created or used.
		this.optimise=Boolean.parseBoolean(Config.properties.getProperty(Config.PROPNAME_OPTIMISE));
		
		if(optimise)
		{
			log.info("Creating similarity engine optimiser");
			
			// Creation failures are logged and rethrown, so no instance is left without its optimiser.
			try {
				optimiser = new OPTIdbSim();
			} catch (SimilarityException e) {
				log.error("Error in creating similarity engine optimiser "+e.getMessage());
				throw e;
			} catch (SQLException e) {
				log.error("Error in creating similarity engine optimiser "+e.getMessage());
				throw new SimilarityException(e);
			} catch (ClassNotFoundException e) {
				log.error("Error in creating similarity engine optimiser "+e.getMessage());
				throw new SimilarityException(e);
			}
			
			log.info("similarity engine optimiser created");
		}
	}

	/**
	 * Reverses a string; termScomposition collects characters from right to left, so each word
	 * must be flipped back before use.
	 */
	private String revertString(String s) {

		StringBuffer result = new StringBuffer();
		for (int i = s.length() - 1; i >= 0; i--)
			result.append(s.charAt(i));
		return result.toString();
	}

	/**
	 * Scans the term from its last character to its first and cuts words at '-' or '_', before a
	 * capital that starts a word, and after an uppercase run. Digits are dropped. Words equal to
	 * http or get, and one-letter words, are discarded. Words are returned in reverse order of
	 * appearance, for example "getUserName" gives [name, user].
	 */
	public Vector termScomposition(String term) {

		Vector result = new Vector();
		String sub = "";
		String newString = null;
		// 1 while the scan is inside a run of capitals, 0 otherwise.
		int flagin = 0;

		// A capital as the last character starts an uppercase run. For "getURL" the letters L, R
		// and U collect as one word, which is flushed as "url" when the scan reaches 't'.
		if (term.length() > 0) {
			if (term.charAt(term.length() - 1) >= 'A'
					&& term.charAt(term.length() - 1) <= 'Z'&&flagin==0) {
				flagin = 1;
			} else {
				flagin = 0;
			}
		}
		for (int i = term.length() - 1; i >= 0; i--) {

			// A separator flushes the pending word, so "get_user" gives [user].
			if (term.charAt(i) == '-' || term.charAt(i) == '_') {

				if (sub.length() > 0) {
					newString = revertString(sub);
					if (!newString.equalsIgnoreCase("Http")
							&& !newString.equalsIgnoreCase("Get")
							&& newString.length() > 1){
						result.add(newString.toLowerCase());
					}					
					sub = "";
					if (i != 0) {
						if (term.charAt(i - 1) >= 'A'
								&& term.charAt(i - 1) <= 'Z') {
							flagin = 1;
						} else {
							flagin = 0;
						}
					}

				}
			}

			else if (term.charAt(i) >= 'A' && term.charAt(i) <= 'Z'&& flagin==0) {

				// A capital reached in lowercase mode is the first letter of a camel-case word. It
				// is added before the word is flushed, so "Name" stays whole.
				flagin = 1;
				sub = sub + term.charAt(i);
				if (sub.length() > 0) {
					newString = revertString(sub);
					if (!newString.equalsIgnoreCase("Http")
							&& !newString.equalsIgnoreCase("Get")
							&& newString.length() > 1){
						result.add(newString.toLowerCase());
					}
					sub = "";
				}

			} else if (term.charAt(i) >= 'a' && term.charAt(i) <= 'z'
					&& flagin == 1) {

				// A lowercase letter right after a capital run closes that run as its own word,
				// such as an acronym. The letter then starts the next word.
				flagin = 0;
			
				if (sub.length() > 0) {
					newString = revertString(sub);
					if (!newString.equalsIgnoreCase("Http")
							&& !newString.equalsIgnoreCase("Get")
							&& newString.length() > 1){
						result.add(newString.toLowerCase());
					}
					sub = "";
				}
				sub = sub + term.charAt(i);
			}

			else {

				// digits are skipped
				if (term.charAt(i) >= '0' && term.charAt(i) <= '9') {

				} else {

				sub = sub + term.charAt(i);
				
			}
		}

			// Flushes the last collected word, because no later boundary will do it.
			if (i == 0) {

				if (sub.length() > 1) {
					newString = revertString(sub);
					if (!newString.equalsIgnoreCase("Http")
							&& !newString.equalsIgnoreCase("Get")
							&& newString.length() > 1){
						result.add(newString.toLowerCase());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Scores two words between 0 and 1. Two nulls give 1, one null gives 0, and a case-insensitive
	 * match gives 1.
	 */
	private double termSim(String termA, String termB)
			throws SimilarityException, SQLException {

		double simTh;

		if (termA == null && termB == null)
			return 1;
		else if (termA == null || termB == null)
			return 0;

		if (termA.equalsIgnoreCase(termB))
			return 1;

		try {

			// without the optimiser, similarityAssessor is queried directly
			if (optimise) {
			
				// The lookup returns -1 when the pair is not stored. In that case the assessor
				// computes the score and it is stored, so the next call with the same pair is
				// answered from the cache.
				simTh=optimiser.EXECUTEtermsSimilaritySearch(termA,termB);
				
				if(simTh!=-1)
				{
					return simTh;
				}
				else
				{
					simTh = similarityAssessor.getSimilarity(termA, termB); 
					optimiser.EXTENDtermsDictionary(termA, termB,simTh);
				}
				
			}
			else
			{
				simTh = similarityAssessor.getSimilarity(termA, termB);
			}

		} catch (WordNotFoundException e) {
			
			 if(optimise) 
			 { 
				 // the word that raised the exception is recovered
				 // by splitting the exception message
				  String array=e.getMessage(); 
				  String[] splitarray=array.split(" ");
				  
				  try {
					  optimiser.EXTENDunknowWordsDictionary(splitarray[1]);
				  } catch (WordNotFoundException e1) {
					  e1.printStackTrace();
				  } catch (SQLException e1) {
					  e1.printStackTrace();
				  }
			 }
			  // A pair with an unknown word always scores 0, whether or not the optimiser is on.
			  simTh = 0;

		}

		return simTh;

	}

	/**
	 * Returns the LP-solved best matching between the two word lists, divided by the longer list's
	 * length. The result is 1 for two empty lists and 0 when only one list is empty.
	 */
	public double nameSim(Vector query, Vector published)
			throws SimilarityException, SQLException {

		StringBuffer function = new StringBuffer("");
		
		int max = 0, min;
		
		double simOp=0;
		
		// Both lists are replaced by what the optimiser returns for them before any scoring.
		if(optimise)
		{ 
			try {
				query=optimiser.EXECUTEunknowWordsSimilaritySearch(query);
				published=optimiser.EXECUTEunknowWordsSimilaritySearch(published);
			} catch (WordNotFoundException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		Object[] queryArray = query.toArray();
		Object[] documentArray = published.toArray();

		if (queryArray.length > documentArray.length) {
			max = queryArray.length;
			min = documentArray.length;
		} else {
			max = documentArray.length;
			min = queryArray.length;
		}

		// Scores are appended row by row, with query words as rows and published words as columns,
		// separated by spaces. That is the layout RunLPSolve.run receives together with the row
		// and column counts.
		for (int i = 0; i < queryArray.length; i++)// righe
		{
			for (int j = 0; j < documentArray.length; j++)// colonne
			{
				try {
					simOp = termSim((String) queryArray[i], (String) documentArray[j]);

					BigDecimal bg = new BigDecimal(simOp);
					// Rounds half-up to four decimals before the threshold test, so 0.29996
					// becomes 0.3 and is kept rather than zeroed.
					bg = bg.setScale(4, BigDecimal.ROUND_HALF_UP);
					simOp = bg.doubleValue();
					if(simOp<tSimThreshold)
						simOp = 0;
					else
						simOp=bg.doubleValue();
	                function.append(simOp+" ");

				} catch (SimilarityException e) {
					e.printStackTrace();
					function.append(0.0+" ");
				} catch (SQLException e) {
					e.printStackTrace();
					function.append(0.0+" ");
				}
				

			}

		}

		 if(max==0&&min==0) return 1.0d; else if(max==0||min==0) return 0.0d;
		 
		 // With 2 query words and 3 published words, a matching total of 1.8 gives 1.8 / 3 = 0.6.
		 return RunLPSolve.run(queryArray.length, documentArray.length, function.toString()) / max;
	}

	/**
	 * Decomposes both names first, so hyphens, underscores, camel case, digits and http or get
	 * prefixes do not affect the score.
	 */
	public double nameSim(String query, String published)
			throws SimilarityException, SQLException {
		Vector queryVector = termScomposition(query);
		Vector publishedVector = termScomposition(published);
		return nameSim(queryVector, publishedVector);
	}

	/**
	 * Sets the index location property and then runs the timing loop once.
	 */
	public static void main(String[] args) throws Exception {
		Config.properties.setProperty(Config.PROPNAME_WN_INDEX_DIR,
				Config.DEFAULT_WN_INDEX_DIR);

		 TermSimilarity termSimilarity = new TermSimilarity();
		 double s=termSimilarity.SimilarityAssessor_VS_database();
		 System.out.print("SERVICE PROCEDURE EXECUTED..."+s);
	}
	
	public double SimilarityAssessor_VS_database() throws WordNotFoundException, SQLException
	{
		// repeats the same similarityAssessor lookup MAX times
		int MAX=10000;
		double sim=0.0;
		String term1="auto";
		String term2="machine";
		
		for(int i=0;i<MAX;i++)
		{
			// The returned value is 10000 times the single score for the pair.
			sim=sim+similarityAssessor.getSimilarity(term1, term2);
			
		}
		
		
		return sim;
		
	}
}
