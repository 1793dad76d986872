/*
 * Scores ontology terms, classes and properties against each other.
 */
package it.welletor.elet.si.urbe.similarity.interfaces;

import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.namespace.QName;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;

/**
 * Every method takes the query side first and the published or document side second, and returns
 * its score as a double.
 */
public interface IOntologySimilarity {

	public double compareProperties(OntProperty query, OntProperty document);

	public double comparePropertyClass(OntProperty query, OntClass document);

	public double compareClassProperty(OntClass query, OntProperty document);

	public double compareClasses(OntClass query, OntClass document);

	public double compare(URI query, URI document);

	/**
	 * Declares URISyntaxException, so implementations may parse both strings as URIs before
	 * comparing.
	 */
	public double compare(String query, String document) throws URISyntaxException;

	public double annotationSim(String query, String document) throws SimilarityException;

	/**
	 * A QName overload sits beside the String one, so callers holding either form can score
	 * annotations.
	 */
	public double annotationSim(QName query, QName document) throws SimilarityException;

	public double termSim(String query, String published) throws SimilarityException;
}
