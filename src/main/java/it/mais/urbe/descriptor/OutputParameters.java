/*
 * The output parameters of one operation, in message part order.
 */
package it.mais.urbe.descriptor;

import java.util.List;
import java.util.Vector;

public class OutputParameters {

	private List outputParameter = new Vector();

	public List getOutputParameter() {
		return outputParameter;
	}
}
