/*
 * The similarity engine's public calls: descriptor texts, parsed descriptors, WSDL definitions
 * and names.
 */
package it.welletor.elet.si.urbe.similarity.interfaces;

import it.mais.urbe.descriptor.DescriptorType;
import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.sql.SQLException;
import java.util.Vector;

import javax.wsdl.Definition;

public interface ISimilarityEngine {

	/**
	 * Takes descriptor XML texts; EngineTest expects a text that does not parse to fail as a
	 * SimilarityException.
	 */
	public double fSim(String sA, String sB) throws SimilarityException, SQLException;

	public double fSim(DescriptorType sA, DescriptorType sB) throws SimilarityException, SQLException;

	/**
	 * Returns a Vector rather than one value, read by EngineTest as one Double score per entry.
	 */
	public Vector fSim(Definition sA, Definition sB) throws SimilarityException, SQLException;

	public double nameSim(String query, String published) throws SimilarityException, SQLException;
}
