/*
 * The input parameters of one operation, in message part order.
 */
package it.mais.urbe.descriptor;

import java.util.List;
import java.util.Vector;

public class InputParameters {

	private List inputParameter = new Vector();

	public List getInputParameter() {
		return inputParameter;
	}
}
