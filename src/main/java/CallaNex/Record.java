/*
 * Mutable state shared across UNKsearch recursion while resolving one word.
 */
package CallaNex;

public class Record {

	String ADMword; 
	String UNKword;
	String RESword;
	String QRYword;
	
}
