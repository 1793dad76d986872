/*
 * Entry point that turns descriptor strings, parsed descriptors or WSDL definitions into
 * DescriptorType objects and hands each pair to an IAlgorithm. Every constructor loads Config
 * properties, then builds a SimilarityAlgorithm. The getInstance variants keep one shared engine
 * in a static field. nameSim delegates to the algorithm's name-similarity component. setAlgorithm
 * swaps the algorithm that all later fSim and nameSim calls use.
 */
package it.welletor.elet.si.urbe.similarity;

import it.mais.urbe.descriptor.DescriptorFactory;
import it.mais.urbe.descriptor.DescriptorParsingException;
import it.mais.urbe.descriptor.DescriptorType;
import it.welletor.elet.si.urbe.similarity.interfaces.IAlgorithm;
import it.welletor.elet.si.urbe.similarity.interfaces.ISimilarityEngine;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.wsdl.Definition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSDLSimilarityEngine implements ISimilarityEngine {

	private IAlgorithm algorithm = null;

	private Properties properties = new Properties();
	
	private static Log log = LogFactory.getLog(WSDLSimilarityEngine.class);

    // The singleton static instance
    private transient static WSDLSimilarityEngine engine = null;
    
	/**
	 * Loads the default configuration and registers this object as the shared engine, so a later
	 * getInstance call returns it.
	 */
	public WSDLSimilarityEngine() throws SimilarityException
	{
		engine=this;
		Config.loadProperties();
		log.debug(properties);
		
		log.info("Instantiating SimilarityAlgorithm... ");
		this.algorithm = new SimilarityAlgorithm();
		log.info(" Done");
	}
	
	/**
	 * The engine is created only on the first call. Later calls, including those with other
	 * arguments, return the existing engine and load no new configuration. No locking is applied.
	 */
	public static WSDLSimilarityEngine getInstance() throws SimilarityException {
        if (engine == null) {
                engine = new WSDLSimilarityEngine();
        }
        return engine;
    }
	
	/**
	 * Loads properties from the given directory and file name. The getInstance variant stores the
	 * engine.
	 */
	private  WSDLSimilarityEngine(String dirname, String filename) throws SimilarityException
	{
		Config.loadProperties(dirname, filename);
		log.debug(properties);
		
		log.info("Instantiating SimilarityAlgorithm... ");
		this.algorithm = new SimilarityAlgorithm();
		log.info(" Done");
	}
	
	public static WSDLSimilarityEngine getInstance(String dirname, String filename) throws SimilarityException {
    if (engine == null) {
            engine = new WSDLSimilarityEngine(dirname, filename);
    }
    return engine;
}
	
	private WSDLSimilarityEngine(Properties properties) throws SimilarityException 
	{
		Config.loadProperties(properties);
		
		log.info("Instantiating SimilarityAlgorithm... ");
		this.algorithm = new SimilarityAlgorithm();
		log.info(" Done");
	} 	
	
	public static WSDLSimilarityEngine getInstance(Properties properties) throws SimilarityException {
        if (engine == null) {
                engine = new WSDLSimilarityEngine(properties);
        }
        return engine;
    }
		
	/**
	 * Parses both strings into descriptors first. A parse error is rethrown as
	 * SimilarityException.
	 */
	public double fSim(String sA, String sB) throws SimilarityException, SQLException {
		try {
			return algorithm.fSim(DescriptorFactory.parseDescriptor(sA), DescriptorFactory.parseDescriptor(sB));
		}
		catch (DescriptorParsingException e) {
			throw new SimilarityException(e);
		} catch (SimilarityException e) {
			e.printStackTrace();
			throw new SimilarityException(e);
		}
		
	}
	
	public double fSim(DescriptorType sA, DescriptorType sB) throws SimilarityException, SQLException {
		try {
			return algorithm.fSim(sA,sB);
		} catch (SimilarityException e) {
			e.printStackTrace();
			throw new SimilarityException(e);
		}
		
	}
	
	/**
	 * Scores every descriptor of A against every descriptor of B. Entries are in row-major order,
	 * so with 2 and 3 descriptors the vector holds 6 values and the pair (i, j) sits at index
	 * i*3+j.
	 */
	public Vector fSim(Definition sA, Definition sB) throws SimilarityException, SQLException {
		Vector res = new Vector();
		
		try {
			
		Vector documentA;
		if (sA.getQName() != null)
			documentA = DescriptorFactory.parseDescriptor(sA, sA.getQName().getLocalPart());
		else
			documentA = DescriptorFactory.parseDescriptor(sA, "");
			
		Iterator i = documentA.iterator();
		Vector documentB;
		
		while (i.hasNext()) {
			DescriptorType descriptorA = (DescriptorType)i.next();
			
			// B is parsed again for each descriptor of A. The name used is the local part of its
			// QName, or "" when it has none.
			if (sB.getQName() != null)
				documentB  = DescriptorFactory.parseDescriptor(sB, sB.getQName().getLocalPart());
			else
				documentB  = DescriptorFactory.parseDescriptor(sB, "");
			
			Iterator j = documentB.iterator();
			
				while (j.hasNext()) {
					DescriptorType descriptorB = (DescriptorType)j.next();
				double aff = algorithm.fSim(descriptorA, descriptorB);
				res.add(Double.valueOf(aff)); 
			}
		}
		
		} catch (DescriptorParsingException e) {
			e.printStackTrace();
			throw new SimilarityException(e);
		} catch (SimilarityException e) {
			e.printStackTrace();
			throw new SimilarityException(e);
		}
				
		return res;
	}
	
	/**
	 * Gives the same result as TermSimilarity-style word matching when the algorithm supplies that
	 * name similarity.
	 */
	public double nameSim(String query, String published) throws SimilarityException, SQLException {
		return algorithm.getNameSimilarity().nameSim(query, published);
		
	}

	public IAlgorithm getAlgorithm() {
		return algorithm;
	}

	/**
	 * Takes effect for all later calls on this engine, including calls through the shared
	 * instance.
	 */
	public void setAlgorithm(IAlgorithm affinity) {
		this.algorithm = affinity;
	}
	
	public static void main(String args[]) throws Exception {
		new WSDLSimilarityEngine("./","urbe.properties");
	}
}
