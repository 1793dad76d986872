/*
 * Sets up and maintains a MySQL-backed benchmark. It holds connections to three databases (optidb,
 * the WSDL benchmark and the SAWSDL benchmark) plus an OPTIdbSim engine. Helper methods empty
 * optidb tables, rebuild the WSDL document, query and relevance sets from folders under
 * benchmarkDir, and derive WSDL rows from SAWSDL rows by swapping the file extension. Others prune
 * unknown words, copy non-query files and repeat a similarity call. The constructor must run
 * first, since every database method uses the connections it opens; main runs RESET_db and then
 * RELOAD_db.
 */
package CallaNex;

import it.welletor.elet.si.urbe.similarity.Config;
import it.welletor.elet.si.urbe.similarity.SimilarityException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wordnet.similarity.WordNotFoundException;

public class Services4test {
    /**
     * Connection to optidb; RESET_db and DB_UPDATE work on its tables.
     */
    private Connection dbopti;
    /**
     * Connection to urbeBenchWSDL, the target of RELOAD_db and of both extension conversions.
     */
    private Connection dbwsdl;
    /**
     * Connection to urbeBenchSAWSDL, used here only as the source of SELECTs for the extension
     * conversions.
     */
    private Connection dbsawsdl;    
    /**
     * Gate for DB_UPDATE: while false, that method returns false without running any query.
     */
    private boolean enable_refresh = false;
    
    /**
     * Root of the benchmark tree; each directory path appends a subfolder name to it, so this
     * value must end with a slash.
     */
    String benchmarkDir = "F:/benchmarkDir/";
    private static Log log = LogFactory.getLog(Services4test.class);
    /**
     * Similarity engine; the constructor logs and rethrows a failure to build it.
     */
    OPTIdbSim optimiser; 

    /**
     * Loads the MySQL driver and opens all three connections before building the engine. A
     * connection or engine failure propagates.
     */
    public Services4test() throws SimilarityException, SQLException, ClassNotFoundException {
      Class.forName("com.mysql.jdbc.Driver"); 
      String login = Config.properties.getProperty(Config.JDBC_USERNAME_KEY, "root"), password = Config.properties.getProperty(Config.JDBC_PASSWORD_KEY, "");
      this.dbopti = DriverManager.getConnection("jdbc:mysql://localhost:3306/optidb", login, password);
      this.dbsawsdl = DriverManager.getConnection("jdbc:mysql://localhost:3306/urbeBenchSAWSDL", login, password);
      this.dbwsdl = DriverManager.getConnection("jdbc:mysql://localhost:3306/urbeBenchWSDL", login, password);
      log.info("Creating similarity engine optimiser");
      try { optimiser = new OPTIdbSim();
      } catch (SimilarityException e)   { log.error("Error in creating similarity engine optimiser " + e.getMessage()); throw e; } 
        catch (SQLException e)          { log.error("Error in creating similarity engine optimiser " + e.getMessage()); throw e; }
        catch (ClassNotFoundException e){ log.error("Error in creating similarity engine optimiser " + e.getMessage()); throw e; }
        
        log.info("similarity engine optimiser created");
   }
   

    /**
     * Calls the engine 10000 times on the fixed pair auto/machine and returns the running sum,
     * giving a repeated-call workload. If every call returned a score s, the result would be
     * 10000·s. It needs optimiser to be non-null.
     */
    public double SimilarityAssessor_VS_database() throws WordNotFoundException, SQLException { 
       int MAX = 10000;
       double sim = 0.0;
       String term1 = "auto";
       String term2 = "machine";
       for (int i=0; i<MAX; i++)
          sim += optimiser.EXECUTEtermsSimilaritySearch(term1, term2);
       return sim;
    }
    
    
    /**
     * For every known-pair row, compares wordA and wordB with each unknown word and deletes
     * matching unknown words. Returns true if at least one DELETE ran. Example: a known row (car,
     * auto) with unknown words auto and bus deletes auto only.
     */
    public boolean DB_UPDATE() throws WordNotFoundException, SQLException {
     boolean updated = false;
     if (enable_refresh) {  
       PreparedStatement optiDataSELECTknow = dbopti.prepareStatement("SELECT wordA, wordB FROM knowwords");
       ResultSet resultsKnow                = optiDataSELECTknow.executeQuery();
       String wordA = "";
       String wordB = "";
       PreparedStatement optiDataSELECTunknow = dbopti.prepareStatement("SELECT wordUNK FROM unknowwords");
       ResultSet resultsUnknow = optiDataSELECTunknow.executeQuery();
       String wordC = "";
       while (resultsKnow.next())
           {   resultsUnknow.beforeFirst();
               while (resultsUnknow.next()) 
                  { 
                   wordA = resultsKnow.getString("wordA");
                   wordB = resultsKnow.getString("wordB");
                   wordC = resultsUnknow.getString("wordUNK");
                   // Both comparisons are evaluated; a match on either word deletes every row
                   // holding that unknown word.
                   if (wordA.equals(wordC)|wordB.equals(wordC))
                    {   PreparedStatement optiDataDELETEunknow = dbopti.prepareStatement("DELETE FROM unknowwords WHERE wordUNK=?");
                        optiDataDELETEunknow.setString(1, wordC);
                        optiDataDELETEunknow.execute();
                        updated = true;
                    }
                  }
           }
      return updated;
      }
     return updated;
    }
    

    /**
     * Fills both WSDL sets from the SAWSDL ones using the given extension, documentset first and
     * then queryset.
     */
    public void CHANGE_EXTENSION_into(String extension) throws SQLException { 
        CHANGE_documentset_EXTENSION(extension);
        CHANGE_queryset_EXTENSION(extension);
    }
    
    public void CHANGE_documentset_EXTENSION(String extension) throws SQLException { 
      PreparedStatement sawsdlData_DS = dbsawsdl.prepareStatement("SELECT * FROM documentset");
      ResultSet SAWSDL_DS             = sawsdlData_DS.executeQuery();
      PreparedStatement wsdlDATA_DS = dbwsdl.prepareStatement("INSERT INTO documentset VALUES (?,?)");
      while (SAWSDL_DS.next()) { String filename = SAWSDL_DS.getString("FileName");
                                 // Keeps everything before the first ".sawsdl" and appends
                                 // extension, so "weather.sawsdl" with ".wsdl" becomes
                                 // "weather.wsdl". A name lacking ".sawsdl" makes indexOf return
                                 // -1, and substring then throws.
                                 String writeWSDLfn = filename.substring(0,filename.indexOf(".sawsdl"));
                                 writeWSDLfn = writeWSDLfn.concat(extension);
                                 String iddocument = SAWSDL_DS.getString("idDocument");
                                 String writeWSDLid = iddocument.substring(0,iddocument.indexOf(".sawsdl"));
                                 writeWSDLid = writeWSDLid.concat(extension);
                                 // The converted file name goes into the first column and the
                                 // converted id into the second.
                                 wsdlDATA_DS.setString(1, writeWSDLfn);
                                 wsdlDATA_DS.setString(2, writeWSDLid);
                                 wsdlDATA_DS.execute();
                                }
      }
    
    /**
     * Applies the same conversion to queryset rows: idSet and FileName both lose their ".sawsdl"
     * suffix and gain extension, and ptNo is copied unchanged.
     */
    public void CHANGE_queryset_EXTENSION(String extension) throws SQLException { 
      PreparedStatement sawsdlData_QS = dbsawsdl.prepareStatement("SELECT * FROM queryset");
      ResultSet SAWSDL_QS             = sawsdlData_QS.executeQuery();
      PreparedStatement wsdlDATA_QS = dbwsdl.prepareStatement("INSERT INTO queryset VALUES (?,?,?)");
      while (SAWSDL_QS.next()) { String idset = SAWSDL_QS.getString("idSet");
                                 String writeWSDLids = idset.substring(0,idset.indexOf(".sawsdl"));
                                 writeWSDLids = writeWSDLids.concat(extension);
                                 String filename = SAWSDL_QS.getString("FileName");
                                 String writeWSDLfn = filename.substring(0,filename.indexOf(".sawsdl"));
                                 writeWSDLfn = writeWSDLfn.concat(extension);
                                 double ptno = SAWSDL_QS.getDouble("ptNo");
                                 // Parameter order is file name, then id, then ptNo.
                                 wsdlDATA_QS.setString(1, writeWSDLfn);
                                 wsdlDATA_QS.setString(2, writeWSDLids);
                                 wsdlDATA_QS.setDouble(3, ptno);
                                 wsdlDATA_QS.execute();
                                }
      }    
        
    /**
     * Empties the three WSDL set tables and then refills them from benchmarkDir subfolders;
     * truncating first keeps a rerun from stacking rows on old ones.
     */
    public void RELOAD_db() throws SQLException {
     // cancello
     PreparedStatement stm = dbwsdl.prepareStatement("TRUNCATE TABLE documentset");
     stm.execute();
     stm = dbwsdl.prepareStatement("TRUNCATE TABLE queryset");
     stm.execute();
     stm = dbwsdl.prepareStatement("TRUNCATE TABLE relevantset");
     stm.execute();
     // carico i tre dataset di file services5, query5 e relevance_sets da accedere in testing nella directory di benchmark
     // DOCUMENT SET
     File dirDocument = new File(benchmarkDir + "services5/");
     // listFiles returns null for a missing directory, which makes Arrays.sort throw. Sorting by
     // path makes the insert order alphabetical.
     File[] cont = dirDocument.listFiles();  Arrays.sort(cont);
     int MAX = cont.length;
     for (int i = 0; i<MAX; i++) { String documentFileName = cont[i].getName();
                                   // Only plain .wsdl files are inserted, with the file name used
                                   // for both column values.
                                   if (!cont[i].isDirectory() && documentFileName.endsWith(".wsdl"))
                                       { stm = dbwsdl.prepareStatement("INSERT INTO documentSet VALUES (?,?)");
                                         stm.setString(1, documentFileName);
                                         stm.setString(2, documentFileName);
                                         stm.execute();
                                         stm.close();
                                       }
       }
     // QUERY SET
     dirDocument = new File(benchmarkDir + "query5/");
     cont = dirDocument.listFiles(); Arrays.sort(cont);
     MAX = cont.length;
      for (int i = 0; i<MAX; i++) { String documentFileName = cont[i].getName();
                                   if (!cont[i].isDirectory() && documentFileName.endsWith(".wsdl"))
                                       { stm = dbwsdl.prepareStatement("INSERT INTO querySet VALUES (?,?,?)");
                                         stm.setString(1, documentFileName);
                                         stm.setString(2, documentFileName);
                                         // Every query row gets the constant 1 as its third
                                         // column.
                                         stm.setInt(3, 1);
                                         stm.execute();
                                         stm.close();
                                       }
       }
      // RELEVANT SET
     dirDocument = new File(benchmarkDir + "relevance_sets/");
     cont = dirDocument.listFiles(); Arrays.sort(cont);
     MAX = cont.length;
     for (int i = 0; i<MAX; i++) { String documentFileName = cont[i].getName();
                                   if (!cont[i].isDirectory() && documentFileName.endsWith(".wsdl"))
                                       { String writeWSDLids = documentFileName.substring(0,documentFileName.indexOf(".wsdl"));
                                         writeWSDLids = writeWSDLids.concat(".owls");
                                         stm = dbwsdl.prepareStatement("INSERT INTO relevantset VALUES (?,?,?)");
                                         stm.setString(1, writeWSDLids);
                                         stm.setString(2, writeWSDLids);
                                         stm.setInt(3, 1);
                                         stm.execute();
                                         stm.close();
                                       }
       }
    }
    
    
    /**
     * Empties four optidb tables, unknowwords included, so later runs start with no stored rows.
     */
    public void RESET_db() throws SQLException {
     PreparedStatement stm = dbopti.prepareStatement("TRUNCATE TABLE operationsetsim");
     stm.execute();
     stm = dbopti.prepareStatement("TRUNCATE TABLE operationsim");
     stm.execute();
     stm = dbopti.prepareStatement("TRUNCATE TABLE unknowwords");
     stm.execute();
     stm = dbopti.prepareStatement("TRUNCATE TABLE wordsim");
     stm.execute();
    }
     
    
    /**
     * Recursive factorial: a negative input returns -1, 0 and 1 return 1, and otherwise the result
     * is n·(n−1)!, e.g. 4 → 4·3·2·1 = 24. int results wrap for inputs above 12, since 13! exceeds
     * Integer.MAX_VALUE.
     */
    public int fattoriale(int numero) {
      int fatt = -1;
      if (numero < 0) return fatt; // come puo' un fattoriale essere negativo?
      if (( numero==1 ) | ( numero == 0 )) return 1;
      return (numero * fattoriale(numero-1));
    }
    
    
    // copia in services5 i file .wsdl di TDM che non compaiono anche in queryTDM
    public void ordina() throws IOException { int i, j, w, MAX1, MAX2, lunghFile = 0;
                                              boolean copy = false;
                                              String documentFileName1, documentFileName2;
                                              File dirDocument1 = new File(benchmarkDir + "TDM/");
                                              File dirDocument2;
                                              File[] cont1 = dirDocument1.listFiles(); Arrays.sort(cont1);
                                              File[] cont2;
                                              MAX1 = cont1.length;
                                              // copy restarts as true for each TDM entry, and any
                                              // same-named .wsdl in queryTDM clears it; the
                                              // queryTDM listing is re-read and re-sorted for
                                              // every TDM file.
                                              for (i = 0; i<MAX1; i++) { copy = true;
                                                                         documentFileName1 = cont1[i].getName();
                                                                         if (!cont1[i].isDirectory() && documentFileName1.endsWith(".wsdl"))
                                                                            { dirDocument2 = new File(benchmarkDir + "queryTDM/");
                                                                              cont2 = dirDocument2.listFiles(); Arrays.sort(cont2);
                                                                              MAX2 = cont2.length;
                                                                              for (j = 0; j<MAX2; j++) { documentFileName2 = cont2[j].getName();
                                                                                                         if (!cont2[j].isDirectory() && documentFileName2.endsWith(".wsdl"))
                                                                                                             { if (documentFileName1.equals(documentFileName2))
                                                                                                                   { copy = false; }
                                                                                                             }
                                                                                                       }
                                                                              // copio i file del DOCUMENT SET in services5, i file del QUERY SET gli altri rimangono in TDM
                                                                              if (copy) {
                                                                                           FileInputStream inFile = new FileInputStream(dirDocument1+"/"+documentFileName1);
                                                                                           FileOutputStream outFile = new FileOutputStream(benchmarkDir + "services5/"+documentFileName1);
                                                                                           // Copies as many bytes as available() reported when
                                                                                           // the file was opened, with one read and one write
                                                                                           // call per byte. FileOutputStream replaces any
                                                                                           // services5 file of the same name.
                                                                                           lunghFile = inFile.available();
                                                                                           for (w = 0; w < lunghFile; w++) { outFile.write(inFile.read()); } 
                                                                                           inFile.close();
                                                                                           outFile.close();
                                                                                          }
                                                                            }
                                                                       }
     }
    
    
    /**
     * Clears the optidb tables, reloads the WSDL sets from disk, then prints a message without a
     * trailing newline.
     */
    public static void main(String[] args) throws Exception {
      Services4test instance = new Services4test();
      instance.RESET_db();
      instance.RELOAD_db();
      System.out.print("SERVICE PROCEDURE EXECUTED..."); 
    }
}
