/*
 * Serves named configuration archives from a database table in place of files. getTipo turns a
 * .cfg name into a table key. getInputStream selects every row stored under that key, joins the
 * rows as CRLF-terminated lines and returns them as an in-memory stream. The connection is opened
 * and closed within the one call, so the returned stream holds no database resources.
 */
package zallavo.BQJCB102.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class CfgOracleReader {

  /**
   * An unknown file name makes getTipo throw IOException before any connection is made. Any
   * failure inside the try, including the JNDI lookup, is rethrown as IOException carrying only
   * the original message.
   */
  public static InputStream getInputStream(String fileName) throws IOException {
    
    String tipo = getTipo(fileName);

		Connection cnn = null;
    PreparedStatement stm = null;
		ResultSet res = null;
    try {
    	InitialContext ic= new InitialContext();
    	
    	DataSource ds = (DataSource) ic.lookup("java:comp/env/jdbc/oracleF24");
      String query = "SELECT d1_record from d1_f24tabellone " +
                     "WHERE d1_key_ark = ? order by d1_record asc";
      cnn = ds.getConnection();
      stm = cnn.prepareStatement(query);
      stm.setString(1, tipo);
      res = stm.executeQuery();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
			while (res.next())
				os.write((res.getString("d1_record") + "\r\n").getBytes());
    
      return new ByteArrayInputStream(os.toByteArray());
			
    } catch (Exception e) {
      throw new IOException("Errore: " + e.getMessage());
		}
		finally {
			// PREPARA LA CHIUSURA DELLA CONNESSIONE
      try { if (res != null) res.close(); } catch (SQLException e) { }
      try { if (stm != null) stm.close(); } catch (SQLException e) { }
			try { if (cnn != null) cnn.close(); } catch (SQLException e) { }
		}
    
  }
  
  /**
   * Names are matched ignoring case, so 'enti.cfg' and 'ENTI.CFG' both give ENTI. Any name not
   * listed throws IOException with the name in the message.
   */
  private static String getTipo(String fileName) throws IOException {
    if (fileName.equalsIgnoreCase("CausaliContributiAltriEnti.cfg"))
      return "CAUSALTRI";
    else if (fileName.equalsIgnoreCase("CausaliInps.cfg"))
      return "CAUSALINPS";
    else if (fileName.equalsIgnoreCase("Enti.cfg"))
      return "ENTI";
    else if (fileName.equalsIgnoreCase("EntiAccise.cfg"))
      return "ENTIACCISE";
    else if (fileName.equalsIgnoreCase("EntiAltri.cfg"))
      return "ENTIALTRI";
    else if (fileName.equalsIgnoreCase("ListaCodCatasNascita.cfg"))
      return "CATNASCITA";
    else if (fileName.equalsIgnoreCase("ListaComuni.cfg"))
      return "COMUNI";
    else if (fileName.equalsIgnoreCase("ListaCoobbligato.cfg"))
      return "COOBBLI";
    else if (fileName.equalsIgnoreCase("ListaEntiT3.cfg"))
      return "ENTIT3";
    else if (fileName.equalsIgnoreCase("ListaProvince.cfg"))
      return "PROVINCE";
    else if (fileName.equalsIgnoreCase("Regioni.cfg"))
      return "REGIONI";
    else if (fileName.equalsIgnoreCase("SediCovip.cfg"))
      return "SEDICOVIP";
    else if (fileName.equalsIgnoreCase("SediEnpals.cfg"))
      return "SEDIENP";
    else if (fileName.equalsIgnoreCase("SediInail.cfg"))
      return "SEDIINAIL";
    else if (fileName.equalsIgnoreCase("SediInps.cfg"))
      return "SEDIINPS";
    else if (fileName.equalsIgnoreCase("TributiAccise.cfg"))
      return "TRIBACCISE";
    else if (fileName.equalsIgnoreCase("TributiEntiLocali.cfg"))
      return "TRIBENTILO";
    else if (fileName.equalsIgnoreCase("TributiErario.cfg"))
      return "TRIBERARIO";
    else if (fileName.equalsIgnoreCase("TributiIvaUe.cfg"))
      return "TRIBIVAUE";
    else if (fileName.equalsIgnoreCase("TributiRegioni.cfg"))
      return "TRIBREGION";
    else if (fileName.equalsIgnoreCase("Uffici.cfg"))
      return "UFFICI";
    else
      throw new IOException("Archivio '" + fileName + "' non gestito.");
      
  }
  
}
