/*
 * One port type as the similarity algorithm sees it: its name, its optional SAWSDL annotation and
 * its operations.
 */
package it.mais.urbe.descriptor;

public class DescriptorType {

	private String name;
	private String annotation;
	private Operations operations = new Operations();

	public DescriptorType(String name, String annotation) {
		this.name = name;
		this.annotation = annotation;
	}

	public String getName() {
		return name;
	}

	public String getAnnotation() {
		return annotation;
	}

	public Operations getOperations() {
		return operations;
	}
}
