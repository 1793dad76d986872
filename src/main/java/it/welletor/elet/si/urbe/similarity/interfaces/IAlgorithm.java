/*
 * A similarity algorithm between two port-type descriptors, as the engine calls it.
 */
package it.welletor.elet.si.urbe.similarity.interfaces;

import it.mais.urbe.descriptor.DescriptorType;
import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.sql.SQLException;

public interface IAlgorithm {

	public double fSim(DescriptorType query, DescriptorType published) throws SimilarityException, SQLException;

	public INameSimilarity getNameSimilarity();
}
