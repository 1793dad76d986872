/*
 * The operations of one descriptor, in the order they were read.
 */
package it.mais.urbe.descriptor;

import java.util.List;
import java.util.Vector;

public class Operations {

	private List operation = new Vector();

	public List getOperation() {
		return operation;
	}
}
