/*
 * Checked exception thrown by DescriptorFactory when a descriptor text or WSDL definition cannot
 * be turned into DescriptorType objects.
 */
package it.mais.urbe.descriptor;

public class DescriptorParsingException extends Exception {

	public DescriptorParsingException(String s) {
		super(s);
	}

	public DescriptorParsingException(Exception ex) {
		super(ex);
	}

}
