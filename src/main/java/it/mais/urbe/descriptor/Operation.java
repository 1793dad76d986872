/*
 * One operation: its name, its optional SAWSDL annotation and its input and output parameters.
 */
package it.mais.urbe.descriptor;

public class Operation {

	private String operationName;
	private String operationAnnotation;
	/**
	 * Both holders are created here and never replaced, so parameters are added through the lists
	 * their getters return, as DescriptorFactory does.
	 */
	private InputParameters inputParameters = new InputParameters();
	private OutputParameters outputParameters = new OutputParameters();

	/**
	 * The annotation is null when the source gave no SAWSDL reference.
	 */
	public Operation(String operationName, String operationAnnotation) {
		this.operationName = operationName;
		this.operationAnnotation = operationAnnotation;
	}

	public String getOperationName() {
		return operationName;
	}

	public String getOperationAnnotation() {
		return operationAnnotation;
	}

	public InputParameters getInputParameters() {
		return inputParameters;
	}

	public OutputParameters getOutputParameters() {
		return outputParameters;
	}
}
