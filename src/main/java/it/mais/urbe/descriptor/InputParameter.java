/*
 * One input parameter: name, local name of its data type (null when none is given) and optional
 * SAWSDL annotation.
 */
package it.mais.urbe.descriptor;

public class InputParameter {

	private String inputParameterName;
	private String inputParameterType;
	private String inputParameterAnnotation;

	public InputParameter(String name, String type, String annotation) {
		this.inputParameterName = name;
		this.inputParameterType = type;
		this.inputParameterAnnotation = annotation;
	}

	public String getInputParameterName() {
		return inputParameterName;
	}

	public String getInputParameterType() {
		return inputParameterType;
	}

	public String getInputParameterAnnotation() {
		return inputParameterAnnotation;
	}
}
