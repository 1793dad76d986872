/*
 * Caches similarity scores for word pairs, operation pairs and operation sets in the MySQL tables
 * wordsim, operationsim and operationsetsim, and rewrites unknown words through the unknowwords
 * table. Every method shares the single connection dbopti, which the constructor opens through
 * CONNECTION_OPEN and CONNECTION_CLOSE closes, so all queries must run between those two calls.
 * Each EXECUTE...Search method reads a cached score and returns -1 when none exists. The matching
 * EXTEND...Dictionary method stores a score only when the pair is absent in both orders.
 * Operations and operation sets are keyed by the String.hashCode of a name or of the id built by
 * ENCODEoperationsSet. Unknown words are replaced by their configured words either one level deep
 * (EXECUTEunknowWordsSimilaritySearch) or recursively through UNKsearch, which keeps its running
 * state in a Record.
 */
package CallaNex;

import connection_MANAGEMENT.ConnectionPoolException;
import connection_MANAGEMENT.Connection_Pool;

import it.mais.urbe.descriptor.Operation;
import it.welletor.elet.si.urbe.similarity.Config;
import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import wordnet.similarity.WordNotFoundException;

public class OPTIdbSim {

	/**
	 * Shared by every query method and never checked for null, so it must have been opened by
	 * CONNECTION_OPEN before any search or extend call.
	 */
	private Connection dbopti;
	
	/*
	 * This variable enable or disable the Optidb 
	 * connection management.
	 * */
	private boolean ConnectionManagementENABLE = false;
	/*
	 * The connection pool
	 * */
	private Connection_Pool connection_pool;
		
	
	
	//***************************************************************************
	//************************** OPTI DB CONNECTOR ******************************	
		
public OPTIdbSim() throws SimilarityException, SQLException, ClassNotFoundException{	
		
		// Setting the flag before CONNECTION_OPEN selects the pool branch there; the field
		// otherwise starts out false.
		this.ConnectionManagementENABLE = true;	
				
		this.CONNECTION_OPEN();
		
	}
		
/**
 * Fills dbopti from the pool when connection management is enabled, otherwise through a direct
 * JDBC connection with the MySQL driver.
 */
public void CONNECTION_OPEN() throws ClassNotFoundException, SQLException{
		
		if( ConnectionManagementENABLE ) {
			
			/*
			 * Extracting the Connection from the
			 * Connection_Pool connection pool
			 * */
			try {
				
				Connection_Pool ConPool = Connection_Pool.getConnectionPool();
					
				this.dbopti = ConPool.getConnection();
					
			} catch (ConnectionPoolException e) {
					
				// A pool failure is printed and rethrown as an SQLException carrying the cause.
				e.printStackTrace();
				throw new SQLException(e);
							
			}
			
		} else {
			
			// DB connection
			Class.forName("com.mysql.jdbc.Driver");
					
			// The URL is read from the shared Config properties on each open, so a changed
			// property takes effect only on a later open.
			this.dbopti = DriverManager.getConnection(
					
					Config.properties.getProperty(Config.PROPNAME_JDBC_OPTIDB_URL),
				    Config.properties.getProperty(Config.JDBC_USERNAME_KEY, "root"),
				    Config.properties.getProperty(Config.JDBC_PASSWORD_KEY, "")
				    );
			
		}
	
}

public void CONNECTION_CLOSE() throws ClassNotFoundException, SQLException{
		 
		// No method reopens dbopti by itself, so after this CONNECTION_OPEN must be called again
		// before any further query.
		dbopti.close();
	
}

//***************************************************************************
	
	
	
		
public double EXECUTEtermsSimilaritySearch(

		// params
		String word1, 
		String word2

		) throws WordNotFoundException, SQLException {

		// init
		double similarity = -1;
		
		
	/*
		QUERY 1
		search a similarity value for the pair <word1, word2> in the optidb table
		table: wordsim
		fields: wordA, wordB, similarity
	*/
	
		// PREPARING THE QUERY 1
		PreparedStatement optiKNOWwordsSELECT = dbopti.prepareStatement(
		
				"SELECT similarity " +
				"FROM wordsim " +
				"WHERE ( (wordA=? AND wordB=?) " +
						"OR " +
					  "(wordB=? AND wordA=?) " +
					  ")"		
				);
		
		// replacing parameters on the prepared statement
		optiKNOWwordsSELECT.setString( 1, word1 );
		// Returns the stored wordsim score when the pair is known. It returns 0 when the pair is
		// unknown but either word is an unconfigured unknown word, and it keeps the initial -1
		// otherwise.
		optiKNOWwordsSELECT.setString( 2, word2 );
		// Parameters 3 and 4 fill the reversed half of the OR, which reads wordB=word1 AND
		// wordA=word2, so a row stored as (cat, dog) also answers a query for (dog, cat).
		optiKNOWwordsSELECT.setString( 3, word1 );		
		optiKNOWwordsSELECT.setString( 4, word2 );	
		
		// executing query
		ResultSet resultsKNW = optiKNOWwordsSELECT.executeQuery();
		
		//------------------------------------------------------------------------------------------
		//SIMILARITY KNOWN
		//------------------------------------------------------------------------------------------
		
		// verifying if there is a result for the 1st query
		if( resultsKNW.next() ) {
			
			// Only the first row is read; if both orders of the pair were stored, whichever row
			// the database returns first decides the result.
			similarity = resultsKNW.getDouble( "similarity" );
			
		} else {
		
		//------------------------------------------------------------------------------------------
		//SIMILARITY UNKNOWN
		//------------------------------------------------------------------------------------------
			
		/*
			QUERY 2
			search one of the words <word1, word2> among the unconfigured unknown words
			table: unknowwords
			fields: wordUNK, ADMINword
		*/
		
			// PREPARING THE QUERY 2
			PreparedStatement optiUNKNOWwordsSELECT = dbopti.prepareStatement(
					
					"SELECT wordUNK " +
					"FROM unknowwords " +
					"WHERE ( ((wordUNK=?) OR (wordUNK=?)) " +
							"AND " +
						  "((ADMINword=?) OR (ADMINword=?)) " +
						  ")"			
					);
			
			// replacing parameters on the prepared statement
			optiUNKNOWwordsSELECT.setString( 1, word1 );
			optiUNKNOWwordsSELECT.setString( 2, word2 );
			// "-" and " " are the placeholders for an unknown word without a configured
			// replacement ("-" is what EXTENDunknowWordsDictionary stores), so a word that already
			// has a real ADMINword does not match here.
			optiUNKNOWwordsSELECT.setString( 3, "-" );		
			optiUNKNOWwordsSELECT.setString( 4, " " );
			
			// executing query
			ResultSet resultsUNKNW = optiUNKNOWwordsSELECT.executeQuery();
			
			// verifying if there is a result for the 2nd query
			if( resultsUNKNW.next() ) {
				
				// Scoring 0 instead of leaving -1 keeps pairs with a pending unknown word apart
				// from pairs that were never seen.
				similarity = 0;
				
			}
			
			// closing 2nd query $ related resources
			optiUNKNOWwordsSELECT.close();
			resultsUNKNW.close();
		
		}
		
		// closing 1st query $ related resources
		optiKNOWwordsSELECT.close();
		resultsKNW.close();

		// returning result
		return similarity;

}



//************************************************************************************************************
//************************************************************************************************************



public double EXECUTEoperationsSimilaritySearch(Operation operation1, Operation operation2) throws WordNotFoundException, SQLException {

		// init
		double similarity = -1;
		
		// level1 execution control
		boolean jump2ndSELECT = false;
		
		// operations codification
		int hash1 = operation1.getOperationName().hashCode();
		// Names are reduced to String.hashCode values, so two different names with the same hash
		// share one table entry.
		int hash2 = operation2.getOperationName().hashCode();
		
	//EXECUTE A first selection search in the operation list in opti db (optidb sim codification)
		
		// PREPARING THE QUERY
		PreparedStatement optiKNOWopSetsingleopSELECT = dbopti.prepareStatement(
		
				"SELECT similarity " +
				"FROM operationsetsim " +
				"WHERE ( (opSetA_hash=? AND opSetB_hash=?) " +
						"OR " +
					  "(opSetB_hash=? AND opSetA_hash=?) " +
					  ")"		
				);
		
		// replacing parameters on the prepared statement
		optiKNOWopSetsingleopSELECT.setInt( 1, hash1 );
		// Same four-parameter pattern as the word lookup: parameters 3 and 4 match the pair stored
		// in reversed order.
		optiKNOWopSetsingleopSELECT.setInt( 2, hash2 );
		optiKNOWopSetsingleopSELECT.setInt( 3, hash1 );		
		optiKNOWopSetsingleopSELECT.setInt( 4, hash2 );	
		
		// executing query
		ResultSet resultsKNWopSetsingleop = optiKNOWopSetsingleopSELECT.executeQuery();		
		
		// A hit in operationsetsim takes priority. A single operation name hashes like the id that
		// ENCODEoperationsSet builds for a one-operation list, so scores stored for one-element
		// sets are found here.
		if( resultsKNWopSetsingleop.next() ) {
			
			similarity = resultsKNWopSetsingleop.getDouble( "similarity" );
			
			// skip level 2 call
			jump2ndSELECT = true;
			
		} 
		
		optiKNOWopSetsingleopSELECT.close();
		resultsKNWopSetsingleop.close();
		
		
	//EXECUTE a second search in the operation objects list in opti db (optidb sim codification)
		
		if ( jump2ndSELECT == false ) {

			// preparing the query 2nd level
			PreparedStatement optiKNOWopSELECT = dbopti.prepareStatement(

					"SELECT similarity "
							+ "FROM operationsim "
							+ "WHERE ( (operationA_hash=? AND operationB_hash=?) "
							+ "OR "
							+ "(operationB_hash=? AND operationA_hash=?) " + ")");

			// replacing parameters on the prepared statement
			optiKNOWopSELECT.setInt(1, hash1);
			optiKNOWopSELECT.setInt(2, hash2);
			optiKNOWopSELECT.setInt(3, hash1);
			optiKNOWopSELECT.setInt(4, hash2);

			// executing query
			ResultSet resultsKNWop = optiKNOWopSELECT.executeQuery();

			// Fallback to operationsim, the table EXTENDoperationsDictionary fills; when this
			// finds no row either, the result stays -1.
			if (resultsKNWop.next()) {

				similarity = resultsKNWop.getDouble("similarity");

			}

			optiKNOWopSELECT.close();
			resultsKNWop.close();

		}
				
		
		return similarity;

}

//************************************************************************************************************

//************************************************************************************************************

public double EXECUTEoperationsSetSimilaritySearch(String idOp1, String idOp2) throws WordNotFoundException, SQLException {

		// init
		double similarity = -1;
		
		// operations codification
		int hash1 = idOp1.hashCode();
		// The ids are hashed exactly as in EXTENDoperationsSetDictionary, so a lookup hits only
		// when the id string (or its hash) equals the one used when storing.
		int hash2 = idOp2.hashCode();
		
		
	/*
		QUERY OperationSET
		search a similarity value for the pair <idOp1, idOp2> in the optidb table
		table: operationsetsim
		fields: opSetA_hash, opSetB_hash, similarity
	*/
		
		// PREPARING THE QUERY
		PreparedStatement optiKNOWopSetSELECT = dbopti.prepareStatement(
		
				"SELECT similarity " +
				"FROM operationsetsim " +
				"WHERE ( (opSetA_hash=? AND opSetB_hash=?) " +
						"OR " +
					  "(opSetB_hash=? AND opSetA_hash=?) " +
					  ")"		
				);
		
		// replacing parameters on the prepared statement
		optiKNOWopSetSELECT.setInt( 1, hash1 );
		optiKNOWopSetSELECT.setInt( 2, hash2 );
		optiKNOWopSetSELECT.setInt( 3, hash1 );		
		optiKNOWopSetSELECT.setInt( 4, hash2 );	
		
		// executing query
		ResultSet resultsKNWopSet = optiKNOWopSetSELECT.executeQuery();
		
		//------------------------------------------------------------------------------------------
		//SIMILARITY KNOWN
		//------------------------------------------------------------------------------------------
		
		// verifying if there is a result for the query
		if( resultsKNWopSet.next() ) {
			
			// If no row exists the method returns -1; unlike the word search there is no 0 case.
			similarity = resultsKNWopSet.getDouble( "similarity" );
			
		}
				
		optiKNOWopSetSELECT.close();
		resultsKNWopSet.close();

		// returning result
		return similarity;

}

//************************************************************************************************************
//************************************************************************************************************


public void EXTENDtermsDictionary(

	String word1, 
	String word2, 
	double similarity

	) throws WordNotFoundException, SQLException {
	
	// init
	PreparedStatement optiDataINSERT;
	
// EXTEND first level optidb dictionary
	
/* check if the entry is already present in the dictionary */		
	
	PreparedStatement optiDataSELECT;
	// Insert-if-absent: the select checks both orders, so a later (dog, cat) call with a new score
	// is skipped and the first stored similarity is kept.
	ResultSet results;
	
	optiDataSELECT = dbopti.prepareStatement(
			
			"SELECT similarity FROM wordsim WHERE ( (wordA=? AND wordB=?) OR (wordB=? AND wordA=?) )"
			
	);
	
	optiDataSELECT.setString( 1, word1 );
	optiDataSELECT.setString( 2, word2 );
	optiDataSELECT.setString( 3, word1 );
	optiDataSELECT.setString( 4, word2 );
	
	// querying optidb
	results = optiDataSELECT.executeQuery();
	
	//manage results
	if( ! results.next() ) {
		
		// The INSERT has no column list and relies on the table's columns being ordered wordA,
		// wordB, similarity.
		optiDataINSERT = dbopti.prepareStatement(
				
				"INSERT INTO wordsim VALUES (?,?,?)"
				
				);
		
		optiDataINSERT.setString( 1, word1 );
		optiDataINSERT.setString( 2, word2 );
		optiDataINSERT.setDouble( 3, similarity );
		
		// querying optidb
		optiDataINSERT.execute();
		// closing resources
		optiDataINSERT.close();
		
	}
	
	// closing resources
	optiDataSELECT.close();
	results.close();
		

}

//************************************************************************************************************
//************************************************************************************************************	

public void EXTENDunknowWordsDictionary(
		
		String word
		
		) throws WordNotFoundException, SQLException{
	
/*
 includes a new unknown word in the unknowwords db table if it is not already present.
 
*/
	
		// init
		PreparedStatement optiDataINSERT;
		PreparedStatement optiDataSELECT;
		
		ResultSet results;
		
		// check if the word is already present
		optiDataSELECT = dbopti.prepareStatement(					
				"SELECT wordUNK FROM unknowwords WHERE (wordUNK=?)"				
				);
		// A word already present is left as it is, so an ADMINword configured later is never reset
		// to "-".
		optiDataSELECT.setString( 1, word );
		// querying optidb
		results = optiDataSELECT.executeQuery();
		
		//manage results
		if( ! results.next() ) {
			
			optiDataINSERT = dbopti.prepareStatement(
					
					"INSERT INTO unknowwords VALUES (?,?)"
					
					);
			
			optiDataINSERT.setString( 1, word );
			// New unknown words get the "-" placeholder. This makes EXECUTEtermsSimilaritySearch
			// score pairs containing them 0, and makes UNKsearch return without expanding them.
			optiDataINSERT.setString( 2, "-" );
			
			// querying optidb
			optiDataINSERT.execute();
			// closing resources
			optiDataINSERT.close();
			
		}
		
		// closing resources
		optiDataSELECT.close();		
		results.close();
	
}

//***************************************************************************************************************
//***************************************************************************************************************

public void EXTENDoperationsDictionary(

		Operation operation1, 
		Operation operation2, 
		double similarity
		
		
		) throws WordNotFoundException, SQLException {
		
		// init
		PreparedStatement optiDataINSERT;
		
		// operations codification
		int hash1 = operation1.getOperationName().hashCode();
		// The same name hashing as EXECUTEoperationsSimilaritySearch, so what is stored here is
		// found by that method's second-level lookup.
		int hash2 = operation2.getOperationName().hashCode();
						
		
	// EXTEND first level optidb dictionary
		
	/* check if the entry is already present in the dictionary */		
		
		PreparedStatement optiDataSELECT;
		ResultSet results;
		

		optiDataSELECT = dbopti.prepareStatement(
				
				"SELECT similarity FROM operationsim WHERE ( (operationA_hash=? AND operationB_hash=?) OR (operationB_hash=? AND operationA_hash=?) )"
				
		);
		
		optiDataSELECT.setInt( 1, hash1 );
		optiDataSELECT.setInt( 2, hash2 );
		optiDataSELECT.setInt( 3, hash1 );
		optiDataSELECT.setInt( 4, hash2 );
		
		// querying optidb
		results = optiDataSELECT.executeQuery();
		
		//manage results
		if( ! results.next() ) {
			
			// Stores the hashes in the order received; the reversed-order select is what lets
			// either order find the row later.
			optiDataINSERT = dbopti.prepareStatement(
					
					"INSERT INTO operationsim VALUES (?,?,?)"
					
					);
			
			optiDataINSERT.setInt( 1, hash1 );
			optiDataINSERT.setInt( 2, hash2 );
			optiDataINSERT.setDouble( 3, similarity );
			
			// querying optidb
			optiDataINSERT.execute();
			// closing resources
			optiDataINSERT.close();
			
		}
		
		// closing resources
		optiDataSELECT.close();
		results.close();
			

}

//************************************************************************************************************
//************************************************************************************************************


public void EXTENDoperationsSetDictionary(

		String idOp1, 
		String idOp2, 
		double similarity
		
		
		) throws WordNotFoundException, SQLException {
		
		// init
		PreparedStatement optiDataINSERT;
		
		int hash1 = idOp1.hashCode();
		// The ids are hashed as EXECUTEoperationsSetSimilaritySearch expects; the id strings
		// themselves are not stored.
		int hash2 = idOp2.hashCode();
		
		
	// EXTEND first level optidb dictionary
		
	/* check if the entry is already present in the dictionary */		
		
		PreparedStatement optiDataSELECT;
		ResultSet results;

		// Checks both orders so a pair is stored at most once through this method, whichever side
		// each id was given on.
		optiDataSELECT = dbopti.prepareStatement(
				
				"SELECT similarity FROM operationsetsim WHERE ( (opSetA_hash=? AND opSetB_hash=?) OR (opSetB_hash=? AND opSetA_hash=?) )"
				
		);
		
		optiDataSELECT.setInt( 1, hash1 );
		optiDataSELECT.setInt( 2, hash2 );
		optiDataSELECT.setInt( 3, hash1 );
		optiDataSELECT.setInt( 4, hash2 );
		
		// querying optidb
		results = optiDataSELECT.executeQuery();
		
		//manage results
		if( ! results.next() ) {
			
			optiDataINSERT = dbopti.prepareStatement(
					
					"INSERT INTO operationsetsim VALUES (?,?,?)"
					
					);
			
			optiDataINSERT.setInt( 1, hash1 );
			optiDataINSERT.setInt( 2, hash2 );
			optiDataINSERT.setDouble( 3, similarity );
			
			// querying optidb
			optiDataINSERT.execute();
			// closing resources
			optiDataINSERT.close();
			
		}
		
		// closing resources
		optiDataSELECT.close();
		results.close();

}

//************************************************************************************************************
//************************************************************************************************************

public String ENCODEoperationsSet(

		List operationsSet_operations
		
		) {

	// init
	String idOp = "";
	
	
	//manage operations set and codify it using the concatened operation names
	for(int cont = 0; cont < operationsSet_operations.size(); cont++) {
		
		// Every element must be an Operation, or the cast throws ClassCastException.
		Operation op = (Operation) operationsSet_operations.get(cont);
		
		// Names are joined with no separator, so names "ab" + "c" and "a" + "bc" both give "abc"
		// and hence the same hash; an empty list gives an empty id.
		idOp += op.getOperationName();
		
	}
	
	return idOp;

}

//************************************************************************************************************
//************************************************************************************************************
//************************************************************************************************************
//************************************************************************************************************
//************************************************************************************************************
//************************************************************************************************************
//************************** NEW UNKNOWN WORDS RECONFIGURATION METHODS ****************************************

private Record UNKsearch( Record record ) throws WordNotFoundException, SQLException{
	
	// Expands record.QRYword through its ADMINword and recurses into every replacement token that
	// is itself in unknowwords. Tokens not in the table are collected in RESword, so the record
	// ends up holding the fully resolved words. The same Record object is mutated at every
	// recursion level.
	String admin_word = "";
	boolean reco = false;	
	PreparedStatement optiUNKNOWwordsSELECT1 = null;
	PreparedStatement optiUNKNOWwordsSELECT2 = null;
	ResultSet resultsUNKNW1 = null;
	ResultSet resultsUNKNW2 = null;
	
	optiUNKNOWwordsSELECT1 = dbopti.prepareStatement(
			
			"SELECT ADMINword " +
			"FROM unknowwords " +
			"WHERE (wordUNK=?)"
			);
	
	optiUNKNOWwordsSELECT1.setString( 1, record.QRYword );
	
	resultsUNKNW1 = optiUNKNOWwordsSELECT1.executeQuery();
	
	// IF QUERY IS KNOWN
	if( resultsUNKNW1.next() ) {
		
		admin_word = resultsUNKNW1.getString("ADMINword");
	
		// "-" marks an unknown word with no replacement yet, so the record comes back unchanged
		// and RESword receives nothing for it.
		if ( admin_word.equals("-") ) {
			
				resultsUNKNW1.close();
				optiUNKNOWwordsSELECT1.close();
				return record;
			
		}
		
	}
	
	// THERE'S A CONFIGURATION FOR THIS UNKNOWN WORD
	
	String[] split_array = admin_word.split(" ");
	
	// When QRYword has no row, admin_word stays empty and split yields a single empty token, so
	// the steps below still run once.
	int split_array_dim = split_array.length;
	
	//STORING ADMINWORD VALUE
	if ( record.ADMword.equals("") ) {
		
		// ADMword accumulates every admin word met along the recursion, separated by spaces;
		// Can_I_use_UNKsearch compares against it.
		record.ADMword = admin_word;		
		
	} else {
		
		record.ADMword += " " + admin_word;
		
	}
	
	//STORING UNKNOWN WORD VALUE
	//ADD new unknown words for the multi-word case
	
	for (int j=0; j<split_array_dim; j++) {						
	
		// QRYword is appended once per replacement token: for "foo" mapped to "bar baz", UNKword
		// grows by "foo foo", keeping its token count aligned with the tokens added to ADMword.
		if ( record.UNKword.equals("") ) {
			
			record.UNKword = record.QRYword;			
			
		} else {
			
			record.UNKword += " " + record.QRYword;
			
		}				
		
	}
	
	// each word from the composition must be evaluated to verify and correct eventual unknown words too
	for ( int counter = 0; counter < split_array_dim; counter++) {
		
		// initialize the reconfig flag
		reco = true;
		
		optiUNKNOWwordsSELECT2 = dbopti.prepareStatement(			
			"SELECT ADMINword " +
			"FROM unknowwords " +
			"WHERE (wordUNK=?)"
			);
		
		optiUNKNOWwordsSELECT2.setString( 1, split_array[counter] );
		
		resultsUNKNW2 = optiUNKNOWwordsSELECT2.executeQuery();
		
		// A token that is itself in unknowwords is expanded further instead of being taken as a
		// result word.
		if (resultsUNKNW2.next() ) {
			
			// the new query is a new unknown word
			record.QRYword = split_array[counter];
			
			// Checks the accumulated ADMword and UNKword for a repeated token before recursing,
			// which stops cycles such as a word whose replacement leads back to itself.
			reco = Can_I_use_UNKsearch( record );
			
			if (reco) {
				
				// The return value is ignored because the recursive call mutates this same record.
				UNKsearch( record );
				
			}			
			
		} else {
			
			// reco is reset to true at the start of every pass, so a token not found in the table
			// is always added to RESword here.
			if ( reco ) {
				
				//STORING RESWORD VALUE
				
				if ( record.RESword.equals("") ) {
					
					record.RESword = split_array[counter];		
					
				} else {
					
					record.RESword += " " + split_array[counter];
					
				}
				
			}
		}
		
		// A statement is prepared on each pass, so it is closed with its results before the next.
		resultsUNKNW2.close();
		
		optiUNKNOWwordsSELECT2.close();
	}
	
	optiUNKNOWwordsSELECT1.close();
	
	resultsUNKNW1.close();		
		
	return record;
	
}

private boolean Can_I_use_UNKsearch( Record rec ) {

	// Returns false once a token found in both UNKword and ADMword is met a second time, which
	// UNKsearch reads as a loop.
	boolean usable = true;
	
	// segment the UNKnown words string as array
	
	String[] UNK = rec.UNKword.split(" ");
	String[] KNW = rec.ADMword.split(" ");
	
	// Both arrays are indexed up to the UNKword token count, so KNW must have at least as many
	// tokens as UNK.
	int len = UNK.length;
	
	String list = "";
	
	// CHECK if an unknown is already included in the known destinations
	
	for ( int j = 0; j < len; j++ ) {
		
		for ( int i = 0; i < len; i++ ) {
			
			// Trace for UNKword "foo foo" and ADMword "bar foo": the pair j=0, i=1 matches and
			// "foo" goes into list. The pair j=1, i=1 matches again and finds "foo" already there,
			// so the method returns false.
			if ( UNK[j].equals( KNW[i] ) ) {
				
				// if the unknown token is already included in the known destinations, check in the list to see if it is present
				
				String[] str = list.split(" ");			
				
				for ( int k = 0; k < str.length; k++ ) {
					
					// The break leaves only the inner scan over list; the outer loops keep
					// running, but usable can no longer turn back to true.
					if ( str[k].equals( UNK[i] ) ) {
						
						//the same token was already in the knowns, discard it !
						
						usable = false;
						break;						
						
					} else {
						
						if ( list.length() == 0 ) {
							
							list = UNK[i];								
							
						} else {
							
							list += " " + UNK[i];
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	return usable;
	
}

//---------------------------------------------------------------------------------------

private Record USE_ADMIN_support(

		String query_word

		) throws WordNotFoundException, SQLException{
	
	//INITIALIZE STRUCTURE FOR RECORDING THE UNKNOWN TRANLATION PROCESS STATUS
	Record rec = new Record();	
	
	// All strings start empty rather than null, because UNKsearch calls equals("") and += on them.
	rec.ADMword = "";
	rec.UNKword = "";
	rec.QRYword = query_word;
	rec.RESword = "";
	
	rec = UNKsearch(rec);
	
	return rec;
}

//---------------------------------------------------------------------------------------

public Vector USE_ADMIN_WORD_UPGRADE_QUALITY(

		Vector array

		) throws WordNotFoundException, SQLException {
	
	// Replaces each word whose recursive expansion gives resolved words: the word is removed and
	// those words are appended at the end, so they are checked in later passes too.
	for ( int i = 0; i < array.size(); i++ ) {
		
		
		Record rec = this.USE_ADMIN_support( ((String) array.elementAt(i)) );
		
		if ( ! rec.RESword.equalsIgnoreCase("") ) {
			
			// After removal every later element shifts left by one; the i-- below re-examines the
			// element now at position i. Example: ["a","b"] with "a" resolving to "x y" becomes
			// ["b","x","y"], and i returns to 0 to check "b".
			array.remove(i);
			
			String[] split = rec.RESword.split(" ");			
			
			
			for (int k = 0; k < split.length; k++) {
			
				// Appended words go to the end, so for input ["a","b"] the order of the output
				// follows resolution order, not the input order.
				array.add( split[k] );
				
			}
			
			// the element that moved into position i must be checked too
			i--;
		
		}
		
	}
	
	return array;	
	
}

//---------------------------------------------------------------------------------------

public Vector EXECUTEunknowWordsSimilaritySearch( 

		Vector array 

		) throws WordNotFoundException, SQLException {

	// One statement is reused for every element; only its parameter changes between queries.
	PreparedStatement optiKNOWwordsSELECT = dbopti.prepareStatement(					
			"SELECT adminWORD " +
			"FROM unknowwords " +
			"WHERE (wordUNK=?)"
			);
	
	ResultSet resultsKNW = null;
	
	// Only the words given are looked up; replacements appended at the end are not rechecked.
	int given = array.size();
	
	for ( int i = 0; i < given; i++ ) {
		
		optiKNOWwordsSELECT.setString( 1, ((String) array.elementAt(i)) );
		
		resultsKNW = optiKNOWwordsSELECT.executeQuery();
		
		if ( resultsKNW.next() ) {		
			
			// Only a real replacement is expanded, one level deep; the placeholders "-" and " "
			// leave the word in place.
			if ( ! resultsKNW.getString("ADMINword").equals("-") && ! resultsKNW.getString("ADMINword").equals(" ") ) {
				
				array.remove(i);
				given--;
				
				String[] split = resultsKNW.getString("ADMINword").split(" ");			
				
				
				for (int k = 0; k < split.length; k++) {
				
					array.add( split[k] );
					
				}
				
				// the element that moved into position i must be checked too
				i--;

				}
			
			}
		
	}
	
	// closing resources
	optiKNOWwordsSELECT.close();
	
	// With an empty vector no query ever ran and resultsKNW is still null, hence the size check
	// before closing it.
	if ( array.size() > 0 ) {
		
		resultsKNW.close();
		
	}
	
	return array;
	

}

//************************************************************************************************************
//************************************************************************************************************
private void test( String input ) throws Exception {
	
	// Opens its own instance, so it takes a separate pooled connection from this object's one.
	OPTIdbSim instance = new OPTIdbSim();
	
	String input_upgrade = input;
	
	Record rec = instance.USE_ADMIN_support( input_upgrade );
	
	String[] arrayRES = rec.RESword.split(" ");
	
	System.out.println("Record / ARRAY RESULTS: ");
		
	// An empty first token means RESword stayed empty, so nothing was resolved for the input.
	if ( arrayRES[0].equals("") ) {
	
		System.out.println("(!) WARNING: word '" + input_upgrade + "' can't be computed (!)");
		
		System.out.println("* should never reach this point because: *");
		System.out.println("* case one: parameter is not in optidb unknowwords table *");
		System.out.println("* case two: input data leads to a loop (stack overflow error) *");
	
	}

	int m = 1;
	
	System.out.println("");
	
	// Prints the resolved words numbered from 1, skipping tokens equal to a single space.
	for (int i1 = 0; i1 < arrayRES.length; i1++) {
		
		if ( arrayRES[i1].equals(" ") ) {
			
		} else {
			
			System.out.println("word #" + m + " : " + arrayRES[i1]);
			
			m++;
		}

	}
	
	

	System.out.println("");
	String[] array_pairsADM = rec.ADMword.split(" ");

	System.out.println("Record / ARRAY ADMword: ");
	
	if ( ! array_pairsADM[0].equals("") ) {
	
		int n = 1;
		
		for (int i1 = 0; i1 < array_pairsADM.length; i1++) {
			
			if ( array_pairsADM[i1].equals(" ") ) {
	
				
			} else {
			
				System.out.println("word #" + n + " : " + array_pairsADM[i1]);
				
				n++;
				
				}
		
			}
	
	} else {
		
		System.out.println("(!) WARNING: string ADM word empty (!)");	
	
	}
	
	
	
	System.out.println("");
	String[] array_pairsUNK = rec.UNKword.split(" ");

	System.out.println("Record / ARRAY UNKword: ");
	
	if ( ! array_pairsUNK[0].equals("") ) {
		
		int n = 1;
	
		for (int i1 = 0; i1 < array_pairsUNK.length; i1++) {
			
			if ( array_pairsUNK[i1].equals(" ") ) {
	
				
			} else {
			
				System.out.println("word #" + n + " : " + array_pairsUNK[i1]);
				
				n++;
			
				}
		
			}
	
	} else {
		
		System.out.println("(!) WARNING: string UNK word empty (!)");
	}	

}

public static void main(String[] args) throws Exception {
	
	// Only constructs an instance, which opens a pooled connection and exits without running any
	// query.
	new OPTIdbSim();
	
}

}
//************************************************************************************************************************************************
