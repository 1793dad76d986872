/*
 * Scores how closely two ontology terms, given as URIs, strings or QNames, match. The result is 1,
 * 0, or 1/(n+1) for a link count n. compare splits each URI into an ontology location and a
 * fragment holding a class name and an optional dotted property. It reads each location once into
 * one shared ontology model, then picks a class or property comparison. Class comparison walks the
 * document class's subclasses and then its superclasses looking for the query class, while the
 * property comparisons and termSim return 0.
 */
package it.welletor.elet.si.urbe.similarity;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.reasoner.ReasonerRegistry;
import com.hp.hpl.jena.reasoner.dig.DIGReasoner;
import com.hp.hpl.jena.reasoner.dig.DIGReasonerFactory;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;

import it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * This class implements the concrete ontology-based similarity framework.
 */
public class OntologySimilarity implements IOntologySimilarity {

	/**
	 * Locations already read into ontModel, so compare reads each ontology at most once; entries
	 * are only ever added.
	 */
	Vector readOntologies = new Vector();
	/**
	 * Single model that every read ontology is merged into, so lookups in compare search all of
	 * them together.
	 */
	OntModel ontModel;

	public OntologySimilarity() {
		Model cModel = ModelFactory.createDefaultModel();
		// Reasoner configuration is a blank resource carrying the external reasoner URL.
		Resource conf = cModel.createResource();
		// here is the url of the ontology reasoner
		conf
				.addProperty(ReasonerVocabulary.EXT_REASONER_URL, cModel
						.createResource("http://localhost:2004"));

		DIGReasonerFactory drf = (DIGReasonerFactory) ReasonerRegistry
				.theRegistry().getFactory(
						"http://jena.hpl.hp.com/2003/DIGReasoner");
		DIGReasoner r = (DIGReasoner) drf.create(conf);	

		// The ontology model is built from a copy of the OWL DL in-memory spec with no base model
		// supplied.
		OntModelSpec spec = new OntModelSpec(OntModelSpec.OWL_DL_MEM);		
		ontModel = ModelFactory.createOntologyModel(spec, null);
	}

	/**
	 * This method finds out the number of the downlinks needed to reach
	 * reqClass from realClass through its subclasses.
	 * 
	 * @param realClass
	 * @param reqClass
	 * @param sublevel
	 * @return the number of downlinks, or 0 if no matches found.
	 */
	private int getSubLevel(OntClass realClass, OntClass reqClass, int sublevel) {
		// If the class has this subclass
		if (realClass.hasSubClass(reqClass)) {
			// A match one level below realClass counts as one link, so a first call with sublevel
			// 0 yields at least 1 on success.
			sublevel++;
			return sublevel;
		}
		// If the class does not have the subclass directly we
		// Iterate through all its subclasses
		for (Iterator subClasses = realClass.listSubClasses(); subClasses
				.hasNext();) {
			OntClass nextSubClass = (OntClass) subClasses.next();
			// Depth-first: each step down adds one link, and the first branch in iteration order
			// that finds reqClass decides the result, which need not be the shortest path.
			// Example: A has child B, B has child C, and A does not report C itself; searching for
			// C from A gives 2.
			int newSubLevel = getSubLevel(nextSubClass, reqClass, sublevel + 1);
			if (newSubLevel != 0) {
				return newSubLevel;
			}
		}
		// 0 is reserved for "not found" and is skipped by the caller's loop.
		return 0;
	}

	/**
	 * Mirror of getSubLevel that walks superclasses instead, with the same counting and the same
	 * 0-means-not-found rule.
	 */
	private int getSuperLevel(OntClass realClass, OntClass reqClass,
			int superlevel) {
		// If the class has this superclass
		if (realClass.hasSuperClass(reqClass)) {
			superlevel++;
			return superlevel;
		}
		// If the class does not have the superclass directly we
		// Iterate through all its superclasses
		for (Iterator superClasses = realClass.listSuperClasses(); superClasses
				.hasNext();) {
			OntClass nextSuperClass = (OntClass) superClasses.next();
			int newSuperLevel = getSuperLevel(nextSuperClass, reqClass,
					superlevel + 1);
			if (newSuperLevel != 0) {
				return newSuperLevel;
			}
		}
		return 0;
	}

	/**
	 * reqClass is the query and realClass the document, as passed by compareClasses.
	 */
	private double getClassSimilarityValue(OntClass reqClass,
			OntClass realClass) {

		// Same or equivalent classes match fully
		if (realClass.getLocalName().equals(reqClass.getLocalName())	|| 
			realClass.hasEquivalentClass(reqClass) ||
			reqClass.hasEquivalentClass(realClass)) {
			// Matching local names alone count as a full match, even across different namespaces.
			return 1.0;
		}
		
		// Keeps track of the number of
		// down-links to the subclass found.
		int sublevel = 0;

		// Keeps track of the number of
		// up-links to the superclass found.
		int superlevel = 0;

		// Check if the class has subclass
		if (realClass.hasSubClass()) {
			// A nonzero sublevel means the query class lies that many links below the document
			// class.
			sublevel = getSubLevel(realClass, reqClass, sublevel);
		}

		// If subclass was not found
		if (sublevel == 0) {

			// Before concluding that the two sets are not matching
			// also look upwards
			if (realClass.hasSuperClass()) {
				// The upward search runs only when nothing was found below.
				superlevel = getSuperLevel(realClass, reqClass, superlevel);
			}

			// Check if superClass was found
			if (superlevel == 0) {
				return 0.0;
				// Both was not found => Fail
			} else {
				// Example: query is a direct superclass of document, superlevel 1, score 0.5; two
				// links up gives 1/3.
				return 1.0 / (superlevel + 1);
				// Return the truth value
			}

		} 
		if (superlevel == 0) {
			// Example: query is two links below document, sublevel 2, score 1/3.
			return 1.0 / (sublevel + 1);
			// Return the truth value
		}
		return 0.0;
	}

	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#compareProperties(com.hp.hpl.jena.ontology.OntProperty, com.hp.hpl.jena.ontology.OntProperty)
	 */
	public double compareProperties(OntProperty query, OntProperty document) {
		// Returns 0 for any pair of properties.
		return 0;
	}	

	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#comparePropertyClass(com.hp.hpl.jena.ontology.OntProperty, com.hp.hpl.jena.ontology.OntClass)
	 */
	public double comparePropertyClass(OntProperty query, OntClass document) {		
		// Swaps the arguments so a property/class pair gets the same score as the matching
		// class/property pair.
		return compareClassProperty(document, query);
	}

	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#compareClassProperty(com.hp.hpl.jena.ontology.OntClass, com.hp.hpl.jena.ontology.OntProperty)
	 */
	public double compareClassProperty(OntClass query, OntProperty document) {
		// Returns 0 for any class/property pair.
		return 0;
	}	

	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#compareClasses(com.hp.hpl.jena.ontology.OntClass, com.hp.hpl.jena.ontology.OntClass)
	 */
	public double compareClasses(OntClass query, OntClass document) {

        // Null appears when compare's lookup in ontModel finds no class for a URI.
        if((query==null) || (document==null)) {            
            return 0;
        }
        
        double sim = 0;
        // Any runtime failure during the hierarchy walk scores 0 instead of propagating.
        try {
            sim = getClassSimilarityValue(query, document);
        } catch (Exception e) {
            sim = 0;
        }
        
        return sim;
	}
    
	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#compare(java.net.URI, java.net.URI)
	 */
	public double compare(URI query, URI document) {
		String queryP = query.getScheme() + "://" + query.getAuthority()
				+ query.getPath();
		String queryClassName = null;
		String queryPropName = null;

		// A fragment without a dot is taken entirely as a class name; a URI without one has none.
		if (query.getFragment() == null || query.getFragment().indexOf('.') == -1) {
			queryClassName = query.getFragment();
		} else {
			queryClassName = query.getFragment().substring(0,
					query.getFragment().indexOf('.'));
			// The property part starts at the first dot, so "Person.age" gives class "Person" and
			// property ".age".
			queryPropName = query.getFragment().substring(
					query.getFragment().indexOf('.'),
					query.getFragment().length());
		}

		String documentP = document.getScheme() + "://" + document.getAuthority()
				+ document.getPath();
		String documentClassName = null;
		String documentPropName = null;

		if (document.getFragment() == null || document.getFragment().indexOf('.') == -1) {
			documentClassName = document.getFragment();
		} else {
			documentClassName = document.getFragment().substring(0,
					document.getFragment().indexOf('.'));
			documentPropName = document.getFragment().substring(
					document.getFragment().indexOf('.'),
					document.getFragment().length());
		}

		// Maps the location to itself in the document manager before reading, and records it so
		// later calls skip the read.
		if (!readOntologies.contains(queryP)) {
			ontModel.getDocumentManager().addAltEntry(queryP, queryP);
			ontModel.read(queryP);
			readOntologies.add(queryP);
		}

		if (!readOntologies.contains(documentP)) {
			ontModel.getDocumentManager().addAltEntry(documentP, documentP);
			ontModel.read(documentP);
			readOntologies.add(documentP);
		}

		// Only this branch looks classes up by the full URI; the others use the bare names split
		// from the fragment.
		if ((queryPropName == null) && (documentPropName == null)) {
			return compareClasses(ontModel.getOntClass(query.toString()),
					ontModel.getOntClass(document.toString()));

		} else if ((queryPropName == null) && (documentPropName != null)) {
			return compareClassProperty(ontModel.getOntClass(queryClassName),
					ontModel.getOntProperty(documentPropName));

		} else if ((queryPropName != null) && (documentPropName == null)) {
			return comparePropertyClass(ontModel
					.getOntProperty(queryPropName), ontModel
					.getOntClass(documentClassName));

		} else {
			return compareProperties(ontModel.getOntProperty(queryPropName),
					ontModel.getOntProperty(documentPropName));	

		}

	}
	
	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#compare(java.lang.String, java.lang.String)
	 */
	public double compare(String query, String document)
			throws URISyntaxException {
		// A malformed string throws URISyntaxException to the caller.
		return compare(new URI(query), new URI(document));
	}
	
	
	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#annotationSim(java.lang.String, java.lang.String)
	 */
	public double annotationSim(String query, String document)
			throws SimilarityException {
		try {
			// Wraps URI parse failures into SimilarityException; exceptions thrown while reading
			// ontologies are not caught here.
			return compare(query, document);
		} catch (URISyntaxException e) {
			throw  new SimilarityException(e);
		}
		
	}
	
	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#annotationSim(javax.xml.namespace.QName, javax.xml.namespace.QName)
	 */
	public double annotationSim(QName query, QName document) throws SimilarityException {
		try {
			// Joins namespace and local part with '#', so the local part becomes the fragment that
			// compare splits into class and property.
			return compare(query.getNamespaceURI() + "#" + query.getLocalPart(),
					document.getNamespaceURI() + "#" + document.getLocalPart());
		} catch (URISyntaxException e) {
			throw new SimilarityException(e);
		}
				
	}

	/* (non-Javadoc)
	 * @see it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity#termSim(java.lang.String, java.lang.String)
	 */
	public double termSim(String query, String published)
			throws SimilarityException {		
		// Returns 0 regardless of input.
		return 0;
	}

	
	
	/**
	 * Prints the score between two classes from two different ontologies, both of which must be
	 * reachable for compare to read them.
	 */
	public static void main(String[] args) throws Exception {
		
		OntologySimilarity cc = new OntologySimilarity();

		System.out.println(cc
				.compare(
						"http://127.0.0.1/ontology/support.owl#Tangible-Thing",
						"http://127.0.0.1/ontology/portal.owl#Research-Assistant-In-Academia"));
	}

}
