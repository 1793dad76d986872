/*
 * One output parameter: name, local name of its data type (null when none is given) and optional
 * SAWSDL annotation.
 */
package it.mais.urbe.descriptor;

public class OutputParameter {

	private String outputParameterName;
	private String outputParameterType;
	private String outputParameterAnnotation;

	public OutputParameter(String name, String type, String annotation) {
		this.outputParameterName = name;
		this.outputParameterType = type;
		this.outputParameterAnnotation = annotation;
	}

	public String getOutputParameterName() {
		return outputParameterName;
	}

	public String getOutputParameterType() {
		return outputParameterType;
	}

	public String getOutputParameterAnnotation() {
		return outputParameterAnnotation;
	}
}
