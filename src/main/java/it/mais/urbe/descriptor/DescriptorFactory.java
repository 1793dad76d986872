/*
 * Builds DescriptorType objects. parseDescriptor(Definition, String) gives one descriptor for each
 * port type of a WSDL definition, named by the port type's QName as text ("{namespace}Local"),
 * with its operations, their input and output message parts as parameters, and the SAWSDL
 * modelReference attribute of the port type, operation or part as annotation.
 * parseDescriptor(String) reads one descriptor written as XML text:
 *   <descriptor name="..." annotation="...">
 *     <operation name="..." annotation="...">
 *       <input name="..." type="..." annotation="..."/>
 *       <output name="..." type="..." annotation="..."/>
 *     </operation>
 *   </descriptor>
 * where every annotation and type attribute may be left out.
 */
package it.mais.urbe.descriptor;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.PortType;
import javax.wsdl.extensions.AttributeExtensible;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DescriptorFactory {

	/**
	 * Namespace of the SAWSDL extension attributes; it is combined with "modelReference" in the
	 * QName below.
	 */
	public static final String SAWSDL_NS = "http://www.w3.org/ns/sawsdl";

	/**
	 * Key passed to getExtensionAttribute for port types, operations and parts; an element without
	 * this attribute yields a null annotation.
	 */
	private static final QName MODEL_REFERENCE = new QName(SAWSDL_NS, "modelReference");

	/**
	 * Port types are taken in the order of their names, so the same definition always gives the
	 * same vector.
	 */
	public static Vector parseDescriptor(Definition definition, String name) throws DescriptorParsingException {
		// The name argument is used only in this message.
		if (definition == null)
			throw new DescriptorParsingException("No WSDL definition for " + name);
		Vector result = new Vector();
		// Keys are the QName text, so port types come out in String order, for example "{urn:A}Z"
		// before "{urn:B}A".
		Map portTypes = new TreeMap();
		for (Iterator i = definition.getPortTypes().values().iterator(); i.hasNext();) {
			PortType portType = (PortType) i.next();
			portTypes.put(portType.getQName().toString(), portType);
		}
		for (Iterator i = portTypes.values().iterator(); i.hasNext();) {
			PortType portType = (PortType) i.next();
			// Named by the QName text, e.g. "{urn:Car}CarPricePortType", so port types with the
			// same local name in different namespaces stay apart.
			DescriptorType descriptor = new DescriptorType(portType.getQName().toString(), modelReference(portType));
			for (Iterator j = portType.getOperations().iterator(); j.hasNext();) {
				javax.wsdl.Operation wsdlOperation = (javax.wsdl.Operation) j.next();
				Operation operation = new Operation(wsdlOperation.getName(), modelReference(wsdlOperation));
				// An operation may lack an input or an output, and that parameter list is then
				// left empty.
				if (wsdlOperation.getInput() != null) {
					// parts() turns a missing message into an empty list; parts come in the
					// message's declared order.
					for (Iterator k = parts(wsdlOperation.getInput().getMessage()).iterator(); k.hasNext();) {
						Part part = (Part) k.next();
						operation.getInputParameters().getInputParameter().add(
								new InputParameter(part.getName(), partType(part), modelReference(part)));
					}
				}
				if (wsdlOperation.getOutput() != null) {
					for (Iterator k = parts(wsdlOperation.getOutput().getMessage()).iterator(); k.hasNext();) {
						Part part = (Part) k.next();
						operation.getOutputParameters().getOutputParameter().add(
								new OutputParameter(part.getName(), partType(part), modelReference(part)));
					}
				}
				descriptor.getOperations().getOperation().add(operation);
			}
			result.add(descriptor);
		}
		return result;
	}

	public static DescriptorType parseDescriptor(String text) throws DescriptorParsingException {
		Element root;
		try {
			// The factory keeps its defaults, so it is not namespace aware and getTagName returns
			// the name exactly as written, prefix included.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(text))).getDocumentElement();
		} catch (Exception e) {
			// Every parse failure, including text that is not XML at all, becomes a
			// DescriptorParsingException with the original as cause.
			throw new DescriptorParsingException(e);
		}
		// Only a <descriptor> root with a name attribute is accepted; "<service/>" fails here.
		if (!"descriptor".equals(root.getTagName()) || !root.hasAttribute("name"))
			throw new DescriptorParsingException("Not a descriptor: <" + root.getTagName() + ">");
		DescriptorType descriptor = new DescriptorType(root.getAttribute("name"), attribute(root, "annotation"));
		// getElementsByTagName searches all descendants in document order, so operations are found
		// at any depth under the root.
		NodeList operations = root.getElementsByTagName("operation");
		for (int i = 0; i < operations.getLength(); i++) {
			Element element = (Element) operations.item(i);
			Operation operation = new Operation(element.getAttribute("name"), attribute(element, "annotation"));
			// Searched under this operation's element only, so each operation gets just its own
			// inputs.
			NodeList inputs = element.getElementsByTagName("input");
			for (int j = 0; j < inputs.getLength(); j++) {
				Element input = (Element) inputs.item(j);
				operation.getInputParameters().getInputParameter().add(new InputParameter(
						input.getAttribute("name"), attribute(input, "type"), attribute(input, "annotation")));
			}
			NodeList outputs = element.getElementsByTagName("output");
			for (int j = 0; j < outputs.getLength(); j++) {
				Element output = (Element) outputs.item(j);
				operation.getOutputParameters().getOutputParameter().add(new OutputParameter(
						output.getAttribute("name"), attribute(output, "type"), attribute(output, "annotation")));
			}
			descriptor.getOperations().getOperation().add(operation);
		}
		return descriptor;
	}

	/**
	 * Returns null for a missing attribute, because getAttribute alone gives an empty string and
	 * would hide the difference.
	 */
	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static List parts(Message message) {
		return message == null ? new Vector() : message.getOrderedParts(null);
	}

	/**
	 * The type name is preferred, then the element name; only the local part is kept, so
	 * xsd:string becomes "string", and a part with neither gives null.
	 */
	private static String partType(Part part) {
		if (part.getTypeName() != null)
			return part.getTypeName().getLocalPart();
		if (part.getElementName() != null)
			return part.getElementName().getLocalPart();
		return null;
	}

	private static String modelReference(AttributeExtensible element) {
		Object value = element.getExtensionAttribute(MODEL_REFERENCE);
		if (value instanceof QName)
			return ((QName) value).getNamespaceURI() + ((QName) value).getLocalPart();
		return value == null ? null : value.toString();
	}
}
