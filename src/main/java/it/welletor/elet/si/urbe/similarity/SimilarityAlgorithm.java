/*
 * Scores how alike two port-type descriptors are by blending a port-type name or annotation score
 * with a best one-to-one matching of their operations. fSim calls optOpSim, which fills a
 * query-by-published grid of opSim scores, zeroes those under a threshold and passes the row-major
 * string to RunLPSolve, then divides the result by the query operation count. opSim mixes an
 * operation name or annotation score with optParSim, which does the same LP matching separately
 * for input and output parameters. Weights, thresholds and switches are read from the shared
 * Config.properties at construction and reread after setWeights or setThresholds. When optimise is
 * on, OPTIdbSim is asked for a stored score first, and each newly computed score is recorded with
 * it.
 */
package it.welletor.elet.si.urbe.similarity;

import CallaNex.OPTIdbSim;

import it.mais.urbe.descriptor.DescriptorType;
import it.mais.urbe.descriptor.InputParameter;
import it.mais.urbe.descriptor.Operation;
import it.mais.urbe.descriptor.Operations;
import it.mais.urbe.descriptor.OutputParameter;
import it.welletor.elet.si.urbe.similarity.interfaces.IAlgorithm;
import it.welletor.elet.si.urbe.similarity.interfaces.INameSimilarity;
import it.welletor.elet.si.urbe.similarity.interfaces.IOntologySimilarity;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wordnet.similarity.WordNotFoundException;

/**
 * Classe che contiene l'implementazione dell'algoritmo di similarita' tra PortType
 */
public class SimilarityAlgorithm implements IAlgorithm {

    /**
     * Both collaborators are created once in the constructor and reused by every similarity call
     * on this instance.
     */
    IOntologySimilarity ontSimilarity;
    INameSimilarity nameSimilarity;

    //Pesi e Soglie per il calcolo della similarita'
    private double fSimThreshold = 0.0;
    /**
     * These defaults only last until the constructor calls setParameters, which overwrites every
     * threshold, weight and switch from configuration.
     */
    private double oSimThreshold = 0.3;
    private double pSimThreshold = 0.3;

    /**
     * wPTNameSim and wOpNameSim each split a score against its complement (w and 1 - w), while the
     * two parameter weights are added together, so a parameter pair can score above 1 before
     * thresholding.
     */
    private double wPTNameSim = 0.1;
    private double wOpNameSim = 0.9;
    private double wParNameSim = 0.7;
    private double wParDataTypeSim = 1.0;
    /**
     * Annotation similarity replaces name similarity only when this is true and both sides carry a
     * non-empty annotation.
     */
    private boolean semanticOn = false;

    //Optimiser per il calcolo ottimizzato della similarita'
    OPTIdbSim optimiser;
    /**
     * Decides whether the optimiser is built and consulted; optimiser stays null when this is
     * false at construction.
     */
    boolean optimise = true;

    /**
     * Rereads every setting from Config.properties; a missing numeric key makes Double.parseDouble
     * fail on null, while a missing boolean key parses as false.
     */
    private void setParameters() {

        // The fSimThreshold field is loaded from the key named gsimthreshold.
        fSimThreshold = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_FSIM_THRESHOLD));
        oSimThreshold = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_OSIM_THRESHOLD));
        pSimThreshold = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_PSIM_THRESHOLD));
        wPTNameSim = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_W_PTNAMESIM));
        wOpNameSim = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_W_OPNAMESIM));
        wParNameSim = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_W_PARNAMESIM));
        wParDataTypeSim = Double.parseDouble(Config.properties.getProperty(Config.PROPNAME_W_PARDATATYPESIM));
        semanticOn = Boolean.parseBoolean(Config.properties.getProperty(Config.PROPNAME_SEMANTIC_ON));
        // The key is spelled "urbe.optmise", and the configuration must use that spelling.
        optimise = Boolean.parseBoolean(Config.properties.getProperty(Config.PROPNAME_OPTIMISE));
    }

    private static Log log = LogFactory.getLog(SimilarityAlgorithm.class);

    /**
     * Costruttore
     *
     * @throws SimilarityException
     */
    public SimilarityAlgorithm() throws SimilarityException {

        // Runs outside the try block, so configuration parse errors leave the constructor
        // unwrapped rather than as a SimilarityException.
        setParameters();

        try {

            log.info("Instantiating TermSimilarity class");
            nameSimilarity = new TermSimilarity();
            log.info("TermSimilarity class instantianted");

            log.info("Instantiating OntologySimilarity class");
            ontSimilarity = new OntologySimilarity();
            log.info("OntologySimilarity class instantianted");

            // The optimiser is only instantiated when optimisation is enabled at construction
            // time.
            if (optimise) {
                log.info("Instantiating OPTIdbSim class");
                optimiser = new OPTIdbSim();
                log.info("OPTIdbSim instantiated");
            }

        } catch (Exception e) {
            // Any failure while building the helpers is rethrown as a SimilarityException carrying
            // the original as its cause.
            throw new SimilarityException(e);
        }
    }

    /**
     * Calcola la similarita' tra i nomi di due PortType
     *
     * @param query
     * @param published
     */
    private double ptNameSim(String query, String published) throws SimilarityException, SQLException {

        /**
         * La parte di codice a seguire toglie dai nomi dei 2 pt la parte relativa al dominio
         */
        int iniPos = query.lastIndexOf("}");

        // Keeps the text after the last '}' and before the first '(', e.g. "{ns}WeatherPT(v2)"
        // gives "WeatherPT"; with no '}' lastIndexOf gives -1 so the name starts at index 0.
        int finPos = query.indexOf("(");
        if (finPos == -1) {
            finPos = query.length();
        }

        String queryName = query.substring(iniPos + 1, finPos); // Name contiene il nome del pt al netto del dominio ed eventuali versioni


        iniPos = published.lastIndexOf("}");

        finPos = published.indexOf("(");
        if (finPos == -1) {
            finPos = published.length();
        }
        String publishedName = published.substring(iniPos + 1, finPos); // Name contiene il nome del pt al netto del dominio ed eventuali versioni

        // Tokens that only mark the name as a port type are dropped before comparison;
        // Vector.remove deletes just the first matching occurrence, and "port" and "type" are
        // removed only when both are present.
        Vector subWordsQuery = nameSimilarity.termScomposition(queryName);
        // Rimuove 'port type' se c'è
        if (subWordsQuery.contains("port") && subWordsQuery.contains("type")) {
            subWordsQuery.remove("port");
            subWordsQuery.remove("type");
        }
        // Rimuove 'portType' se c'è
        if (subWordsQuery.contains("porttype")) {
            subWordsQuery.remove("porttype");
        }
        // Rimuove 'pt' se c'è
        if (subWordsQuery.contains("pt")) {
            subWordsQuery.remove("pt");
        }

        Vector subWordsDocument = nameSimilarity.termScomposition(publishedName);
        // Rimuove 'port type' se c'è
        if (subWordsDocument.contains("port") && subWordsDocument.contains("type")) {
            subWordsDocument.remove("port");
            subWordsDocument.remove("type");
        }
        // Rimuove 'portType' se c'è
        if (subWordsDocument.contains("porttype")) {
            subWordsDocument.remove("porttype");
        }
        // Rimuove 'pt' se c'è
        if (subWordsDocument.contains("pt")) {
            subWordsDocument.remove("pt");
        }

        // The published name gets the same stripping, so the two token lists are compared on equal
        // terms.
        return (nameSimilarity.nameSim(subWordsQuery, subWordsDocument));

    }

    /**
     * Calcola la similarita' tra i datatype dei parametri di due operazioni
     *
     * @param query
     * @param published
     * @throws SimilarityException
     * @throws SQLException
     */
    private double dataTypeSim(String query, String published) throws SimilarityException, SQLException {
        //se sono nulli  query e published sono uguali
        if (query == null && published == null) {
            // Two missing types count as a full match, while exactly one missing type scores zero.
            return 1.0;
        }
        //se query o published non sono valorizzati
        else if (query == null || published == null) {
            return 0.0;
        }
        //se le stringhe sono uguali
        else if (query.equalsIgnoreCase(published)) {
            // Comparison is case-insensitive, so "Int" against "INT" scores 1.0 here.
            return 1.0;
        }//se la query e' un intero
        else if (query.equalsIgnoreCase("int") || query.equalsIgnoreCase("integer")) {
            //il published e' un altro intero
            if (published.equalsIgnoreCase("int") || published.equalsIgnoreCase("integer")) {
                return 1.0;
            } else if (published.equalsIgnoreCase("real") || published.equalsIgnoreCase("double") || published.equalsIgnoreCase("float")) {
                // Mixing an integer with a real type is a partial match, e.g. query "int" and
                // published "double" score 0.8.
                return 0.8;
            }
            return 0.0;
        }//se la query e' un real number
        else if (query.equalsIgnoreCase("real") || query.equalsIgnoreCase("double") || query.equalsIgnoreCase("float")) {
            //il published e' un altro real number
            if (published.equalsIgnoreCase("real") || published.equalsIgnoreCase("double") || published.equalsIgnoreCase("float")) {
                return 1.0;
            } else if (published.equalsIgnoreCase("int") || published.equalsIgnoreCase("integer")) {
                return 0.8;
            }
            return 0.0;
        }//se la query e' una stringa
        else if (query.equalsIgnoreCase("string")) {
            //il published e' una stringa
            if (published.equalsIgnoreCase("char") || published.equalsIgnoreCase("arrayofchar")) {
                // A query "string" matches only published "char" or "arrayofchar" at 1.0; any
                // other published type scores 0. The rules are not symmetric, so query "char"
                // against published "string" falls through to the name comparison.
                return 1.0;
            }
            // Types outside the listed primitive families are compared by tokenising their names
            // like parameter names.
            return 0.0;
        }
        //in tutti gli altri casi calcola la similarita' tra i nomi dei datatype
        return parNameSim(query, published);
    }


    /**
     * Calcola la similarita' tra i nomi di due parametri di input o output
     *
     * @param queryName
     * @param publishedName
     * @throws SimilarityException
     * @throws SQLException
     */
    private double parNameSim(String queryName, String publishedName) throws SimilarityException, SQLException {
        //tokenizzo e scompongo il primo nome
        Vector subWordsQuery = nameSimilarity.termScomposition(queryName);
        // Strips "response" and "request" tokens so that names differing only by those words are
        // compared on their remaining tokens.
        if (subWordsQuery.contains("response"))
            subWordsQuery.remove("response");        
        if (subWordsQuery.contains("request"))
        	subWordsQuery.remove("request");
        //tokenizzo e scompongo il secondo nome
        Vector subWordsDocument = nameSimilarity.termScomposition(publishedName);
        
        if (subWordsDocument.contains("response"))
            subWordsDocument.remove("response");
        if (subWordsDocument.contains("request"))
            subWordsDocument.remove("request");
        //return la similarita' dei nomi dei parametri
        return (nameSimilarity.nameSim(subWordsQuery, subWordsDocument));
        
    }

    /**
     * Costruendo i coefficienti di similarita' tra i parametri, trova e ritorna
     * il valore della similarita' tra i parametri calcolato con un problema LP
     *
     * @param opQuery
     * @param opPublished
     * @throws SimilarityException
     * @throws SQLException
     */
    private double optParSim(Operation opQuery, Operation opPublished) throws SimilarityException, SQLException {

        // Collects one coefficient per query/published pair, row by row for each query parameter,
        // separated by spaces, as the objective passed to RunLPSolve.
        StringBuffer function = new StringBuffer(""); //Vettore dei coefficienti
        double inputSim;
        double outputSim;
        List queryOpList = opQuery.getInputParameters().getInputParameter();
        List publishedOpList = opPublished.getInputParameters().getInputParameter();
        //CONFRONTO TRA INPUT
        //se query e published hanno input parameters pari a 0
        if (queryOpList.size() == 0 && publishedOpList.size() == 0) {
            // Empty lists skip the LP: both empty gives 1.0, an empty query against 3 published
            // parameters gives 1/(3+1) = 0.25, and a non-empty query against none gives 0.
            inputSim = 1.0;
        }
        //Se m = 0 e n non lo e'
        else if (queryOpList.size() == 0 && publishedOpList.size() != 0) {
            inputSim = 1.0/(publishedOpList.size()+1);
        } else if (queryOpList.size() != 0 && publishedOpList.size() == 0) {
            inputSim = 0;
        } else {
            for (int i = 0; i < queryOpList.size(); i++) {
                for (int j = 0; j < publishedOpList.size(); j++) {
                    InputParameter inpQuery = (InputParameter) queryOpList.get(i);
                    InputParameter inpPublished = (InputParameter) publishedOpList.get(j);
                    // -1 marks that no annotation score was computed, so the name comparison below
                    // takes over.
                    double simOp = -1;
                    if (inpQuery.getInputParameterAnnotation() != null && !"".equals(inpQuery.getInputParameterAnnotation()) &&
                            inpPublished.getInputParameterAnnotation() != null && !"".equals(inpPublished.getInputParameterAnnotation()) && semanticOn) {
                        simOp = wParNameSim * ontSimilarity.annotationSim(inpQuery.getInputParameterAnnotation(), inpPublished.getInputParameterAnnotation());
                    }
                    if (simOp == -1) {
                        // The raw parameter names are passed straight to nameSim here, without the
                        // response/request stripping done in parNameSim.
                        simOp = wParNameSim * nameSimilarity.nameSim(inpQuery.getInputParameterName(), inpPublished.getInputParameterName());
                    }

                    // The pair score is weighted name score plus weighted type score; with
                    // defaults a name score of 0.5 and int vs double give 0.35 + 0.8 = 1.15.
                    simOp += wParDataTypeSim * dataTypeSim(inpQuery.getInputParameterType(), inpPublished.getInputParameterType());
                    BigDecimal bg = new BigDecimal(simOp);
                    // Rounds to four decimals before the threshold test; scores below
                    // pSimThreshold become 0 so the solver gains nothing from pairing them.
                    bg = bg.setScale(4, BigDecimal.ROUND_HALF_UP);
                    if (bg.doubleValue() < pSimThreshold) {
                        simOp = 0.0;
                    } else {
                        simOp = bg.doubleValue();
                    }
                    function.append(simOp + " ");
                }
            }
            // The LP result over the m-by-n grid is divided by the number of query parameters,
            // normalising it per query parameter.
            inputSim = (RunLPSolve.run(queryOpList.size(), publishedOpList.size(), function.toString())/queryOpList.size());
        }
        // Elimina i dati calcolati in precedenza
        function = new StringBuffer("");
        //CONFRONTO TRA OUTPUT
        queryOpList = opQuery.getOutputParameters().getOutputParameter();
        publishedOpList = opPublished.getOutputParameters().getOutputParameter();
        //se query e published hanno output parameters pari a 0
        if (queryOpList.size() == 0 && publishedOpList.size() == 0) {
            outputSim = 1.0;
        }
        //Se m = 0 e n non lo e'
        else if (queryOpList.size() == 0 && publishedOpList.size() != 0) {
            // The same empty-list rules as for inputs apply to output parameters.
            outputSim = 1.0/(publishedOpList.size()+1);
        } else if (queryOpList.size() != 0 && publishedOpList.size() == 0) {
            outputSim = 0;
        } else {
            for (int i = 0; i < queryOpList.size(); i++) {
                for (int j = 0; j < publishedOpList.size(); j++) {                    
                    OutputParameter outpQuery = (OutputParameter) queryOpList.get(i);
                    OutputParameter outpPublished = (OutputParameter) publishedOpList.get(j);
                    double simOp = -1;
                    if (outpQuery.getOutputParameterAnnotation() != null && !"".equals(outpQuery.getOutputParameterAnnotation()) &&
                            outpPublished.getOutputParameterAnnotation() != null && !"".equals(outpPublished.getOutputParameterAnnotation()) && semanticOn) {
                    	// For outputs the published annotation is passed first, the reverse of the
                    	// order used for inputs.
                    	simOp = wParNameSim * ontSimilarity.annotationSim(outpPublished.getOutputParameterAnnotation(),outpQuery.getOutputParameterAnnotation());
                    }
                    if (simOp == -1) {
                        simOp = wParNameSim * nameSimilarity.nameSim(outpQuery.getOutputParameterName(), outpPublished.getOutputParameterName());
                    }

                    // Types are also passed published-first here, so a published "string" against
                    // a query "char" scores 1.0, while the reverse goes to the name comparison.
                    simOp += wParDataTypeSim * dataTypeSim(outpPublished.getOutputParameterType(), outpQuery.getOutputParameterType());
                    BigDecimal bg = new BigDecimal(simOp);
                    bg = bg.setScale(4, BigDecimal.ROUND_HALF_UP);
                    if (bg.doubleValue() < pSimThreshold) {
                        simOp = 0.0;
                    } else {
                        simOp = bg.doubleValue();
                    }
                    function.append(simOp + " ");
                }
            }
            outputSim = (RunLPSolve.run(queryOpList.size(), publishedOpList.size(), function.toString())/queryOpList.size());
        }
        // Inputs and outputs weigh equally, e.g. inputSim 0.6 and outputSim 1.0 give 0.8.
        return 0.5*inputSim + 0.5*outputSim;
    }

    /**
     * Calcola la similarita' tra due operazioni
     *
     * @param query
     * @param published
     * @throws SimilarityException
     * @throws SQLException
     */
    public double opSim(Operation query, Operation published) throws SimilarityException, SQLException {

        double sim = 0.0;

        // Two missing operations count as identical, while exactly one missing operation scores 0.
        if (query == null && published == null) {
            return 1.0;
        } else if (query == null || published == null) {
            return 0.0;
        }

        double o = -1; // Similarità dei nomi o delle annotazioni
        
        //Controllo se l'opSim per la presente coppia di query-published è già stata calcolata
        
        if (optimise) {
            try {
                // A returned -1 means no stored score exists for this pair; lookup exceptions are
                // printed and the score is then computed normally.
                sim = optimiser.EXECUTEoperationsSimilaritySearch(query, published);
                if (sim != -1) {
                    return sim;
                }
            } catch (WordNotFoundException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        

        if (query.getOperationAnnotation() != null && !"".equals(query.getOperationAnnotation()) &&
                published.getOperationAnnotation() != null && !"".equals(published.getOperationAnnotation()) && semanticOn) {
            // An annotation score is used only when semantics are on and both operations carry a
            // non-empty annotation.
            o = ontSimilarity.annotationSim(query.getOperationAnnotation(), published.getOperationAnnotation());
        }

        if (o == -1) {
            // Falls back to comparing operation names whenever no annotation score was produced.
            o = nameSimilarity.nameSim(query.getOperationName(), published.getOperationName());
        }

        // The parameter matching runs even when the names are unrelated; its weight is 1 -
        // wOpNameSim.
        double p = optParSim(query, published);

        if (optimise) {
            try {
                // With the default 0.9, a name score of 0.8 and a parameter score of 0.5 give 0.72
                // + 0.05 = 0.77.
                sim = wOpNameSim * o + ((1.0 - wOpNameSim) * p);
                // Records the score so a later lookup for the same pair returns at the search step
                // above; a storage failure is printed and the score is still returned.
                optimiser.EXTENDoperationsDictionary(query, published, sim);
            } catch (WordNotFoundException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return sim;
        }

        // Same formula as the optimised branch, without storing the result.
        return (wOpNameSim * o + ((1.0 - wOpNameSim) * p));
    }


    /**
     * Costruendo i coefficienti di similarita' tra le operazioni, trova e ritorna
     * il valore della similarita' tra le operazioni calcolato con un problema LP
     */
    public double optOpSim(Operations query, Operations published) throws SimilarityException, SQLException {

        // Holds the operation-pair coefficients, row-major over query operations, as the LP
        // objective.
        StringBuffer function = new StringBuffer("");
        double simOp = 0;
        double sim = 0.0;

        String idOp1 = "";
        String idOp2 = "";

        List queryOpList = query.getOperation();
        List publishedOpList = published.getOperation();
        
        
        if (optimise) {
            try {
                // Each operation list is encoded into an identifier, and that pair of identifiers
                // is the key for looking up and storing the set-level score.
                idOp1 = optimiser.ENCODEoperationsSet(queryOpList);
                idOp2 = optimiser.ENCODEoperationsSet(publishedOpList);

                // -1 again means no stored score; otherwise the stored value is returned without
                // rescoring any operations.
                sim = optimiser.EXECUTEoperationsSetSimilaritySearch(idOp1, idOp2);
                if (sim != -1) {
                    return sim;
                }
            } catch (WordNotFoundException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        

        StringBuffer[] constraints = new StringBuffer[queryOpList.size() + publishedOpList.size()];

        for (int i = 0; i < queryOpList.size(); i++) {
            constraints[i] = new StringBuffer("");
            for (int j = 0; j < publishedOpList.size(); j++) {
                // Every cell calls opSim, which can itself answer from the per-pair store when
                // optimisation is on.
                simOp = opSim((Operation) queryOpList.get(i), (Operation) publishedOpList.get(j));
                BigDecimal bg = new BigDecimal(simOp);
                bg = bg.setScale(4, BigDecimal.ROUND_HALF_UP);
                // After rounding, e.g. 0.29996 becomes 0.3000 and passes the default oSimThreshold
                // of 0.3, while 0.2999 is set to 0.
                if (bg.doubleValue() < oSimThreshold) {
                    simOp = 0.0;
                } else {
                    simOp = bg.doubleValue();
                }
                function.append(simOp + " ");
            }
        }        
        if (optimise) {
            try {
                // Normalises the LP result by the number of query operations, as optParSim does
                // for parameters.
                sim = RunLPSolve.run(queryOpList.size(), publishedOpList.size(), function.toString());
                sim = sim/queryOpList.size();
                // Stores the set-level score under the encoded identifiers; a failure there is
                // printed and the score is still returned.
                optimiser.EXTENDoperationsSetDictionary(idOp1, idOp2, sim);
            } catch (WordNotFoundException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return sim;
        }
        
        // Unoptimised path: the same LP and normalisation, without lookup or storage.
        return (RunLPSolve.run(queryOpList.size(), publishedOpList.size(), function.toString())/queryOpList.size());
    }

    /**
     * Calcola la similarita' tra due PortType
     *
     * @param query
     * @param published
     * @throws SimilarityException
     * @throws SQLException
     */
    public double fSim(DescriptorType query, DescriptorType published) throws SimilarityException, SQLException {

        //Calcola similarita' tra i nomi dei pt
        double pt = -1;
        // Port-type annotations are used only with semantics on and both annotations non-empty;
        // otherwise the stripped names are compared.
        if (query.getAnnotation() != null && !"".equals(query.getAnnotation()) &&
                published.getAnnotation() != null && !"".equals(published.getAnnotation()) && semanticOn) {
            pt = ontSimilarity.annotationSim(query.getAnnotation(), published.getAnnotation());
        }
        if (pt == -1) {
            pt = ptNameSim(query.getName(), published.getName());
        }
        
        //calcola la similarita' tra le operazioni passandogli le operazioni dei due pt                        
        double op = optOpSim(query.getOperations(), published.getOperations());
        
        //La formula : (( pt * wPTNameSim) + (op * (1.0 - wPTNameSim)));
        double res = (( pt * wPTNameSim) + (op * (1.0 - wPTNameSim)));
        // Only scores strictly above fSimThreshold are returned; e.g. pt 0.6 and op 0.8 with
        // wPTNameSim 0.1 give 0.06 + 0.72 = 0.78.
        if (res > fSimThreshold) {
            return (res);
        }
        else
        	return (0.0);

    }

    /**
     * Writes into the shared Config.properties, so any later reader of these keys sees the new
     * weights, and setParameters then reloads every setting, not only the weights.
     */
    public void setWeights(double wPTName, double wOpName, double wParNameSim, double wParDataTypeSim) {

        Config.properties.setProperty(Config.PROPNAME_W_PTNAMESIM, Double.toString(wPTName));
        Config.properties.setProperty(Config.PROPNAME_W_OPNAMESIM, Double.toString(wOpName));
        Config.properties.setProperty(Config.PROPNAME_W_PARNAMESIM, Double.toString(wParNameSim));
        Config.properties.setProperty(Config.PROPNAME_W_PARDATATYPESIM, Double.toString(wParDataTypeSim));

        // Ricarica i parametri di configurazione
        setParameters();
    }

    /**
     * Writes the thresholds into the shared configuration and reloads all settings; fSimThreshold
     * is stored under the gsimthreshold key.
     */
    public void setThresholds(double fSimThreshold, double oSimThreshold, double pSimThreshold) {

        Config.properties.setProperty(Config.PROPNAME_FSIM_THRESHOLD, Double.toString(fSimThreshold));
        Config.properties.setProperty(Config.PROPNAME_OSIM_THRESHOLD, Double.toString(oSimThreshold));
        Config.properties.setProperty(Config.PROPNAME_PSIM_THRESHOLD, Double.toString(pSimThreshold));

        // Ricarica i parametri di configurazione
        setParameters();

    }

    // Metodi getter
    public IOntologySimilarity getOntSimilarity() {
        // Returns the helper built by the constructor, the same instance this class uses for its
        // own scoring.
        return ontSimilarity;
    }

    public INameSimilarity getNameSimilarity() {
        return nameSimilarity;
    }
}
