/*
 * Marks fixed-layout files as authenticated by stamping header bytes and an 8-character CRC32
 * checksum into them, and checks that mark later. makeAutentica writes version, date and flag
 * bytes at fixed offsets, then gets the checksum from computeHash and stores it at offset 1712.
 * isAutenticato recomputes the checksum and compares it with what readHash finds there, while
 * removeAutentica resets the flag and blanks the stored value. computeHash counts the 8 checksum
 * bytes as spaces, so storing a value does not change the checksum it is compared with.
 */
package zallavo.BQJCB102.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.zip.CRC32;

import talvalix.utility.Application;
import talvalix.utility.Context;

public class CheckAuth {

  public static final String PackType_COMPILAZIONE  = "COMPILAZIONE";
  public static final String PackType_CONTROLLI     = "CONTROLLI";

  
  /**
   * Returns the 8 bytes at offset 1712 as text, or an empty string if fewer than 8 could be read
   * or the file could not be opened; errors are printed, not thrown.
   */
  private static String readHash(String filename) {
    String hashCode   = "";
    RandomAccessFile RAF = null;
    boolean RAFOpened = false;
    
    try {
      byte[] crc  = new byte[8];
      RAF = new RandomAccessFile(filename, "r");
      RAFOpened = true;
      RAF.seek(1712);
      int nBytesRead = RAF.read(crc);
      if (nBytesRead == 8)
        hashCode = new String(crc);
      RAF.close();
    }
    catch(FileNotFoundException e) {
      e.printStackTrace();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    finally {
      try { if (RAF!=null && RAFOpened) RAF.close(); } catch(Throwable e) {}
    }
    return hashCode;
  }

  
  private static String computeHash(String filename) {
    // Eight spaces mean failure; callers treat a blank result as no hash.
    String CRCHex = "        ";
    
    // Controlla la presenza del file
    File in = new File(filename);
    if (!in.exists()) {
      System.out.println("Attenzione! Il file '" + filename + "' non esiste.");
      return CRCHex;
    }
    if (!in.canRead()) {
      System.out.println("Attenzione! Il file '" + filename + "' non pu\u00f2 essere letto.");
      return CRCHex;
    }
    int size = (int)in.length();
    if (size == 0) {
      System.out.println("Attenzione! Il file '" + filename + "' \u00e8 vuoto.");
      return CRCHex;
    }
    
    // Controlla la grandezza del file
    if (size < (1712+5888)) {
      System.out.println("Attenzione! Il file '" + filename + "' non \u00e8 un 'File/Flusso di F24 Telematico/i'.");
      return CRCHex;
    }
    CRC32 crc = new CRC32();
    crc.reset();

    FileInputStream fin  = null;
    boolean finOpened = false;
    try {
      fin = new FileInputStream(in);
      finOpened = true;
      int bytes_scritti = 0;
      int bytes_letti   = 0;

      byte[] b1 = new byte[1712];
      byte[] b3 = new byte[65335];
      while (bytes_letti < size) {
        bytes_scritti = 0;
        // The first pass feeds bytes 0-1711 to the CRC, then reads the 8 hash bytes but feeds 8
        // spaces in their place, so the checksum is the same whether the field holds spaces or a
        // stored hash.
        if (bytes_letti == 0) {
          bytes_scritti = fin.read(b1);
          bytes_letti  += bytes_scritti;
          crc.update(b1, 0, bytes_scritti);

          // Il campo hash (8 byte) entra nel calcolo come spazi
          bytes_scritti = fin.read(b1, 0, 8);
          bytes_letti  += bytes_scritti;
          crc.update("        ".getBytes(), 0, 8);
        }

        bytes_scritti = fin.read(b3);
        bytes_letti  += bytes_scritti;
        
        // The loop ends once the running read count reaches the size taken before reading.
        if (bytes_letti <= size)
          crc.update(b3, 0, bytes_scritti);
      }
    }
    catch(IOException e) {
      e.printStackTrace();
      return CRCHex;
    }
    finally {
      try { if (fin!=null && finOpened) fin.close(); } catch(IOException e) {}
    }
    // Pads to at least 8 hex digits and keeps the last 8: a CRC of 0x1A2B becomes '000000001A2B',
    // then '00001A2B'.
    CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
    CRCHex = CRCHex.substring(CRCHex.length() - 8);

    return CRCHex;
  }

  
  public static boolean isAutenticato(String fileName) {
    String hashCode = computeHash(fileName);
    // A blank computed hash, from a missing, unreadable or too-short file, is never authenticated,
    // even though readHash may also find eight spaces.
    return hashCode.trim().length() > 0 && hashCode.equals(readHash(fileName));
  }
  

  /**
   * Chooses pack type, version and date from the main application. F24OnLine uses its own version
   * and its date formatted as ddMMyyyy. An id starting with Fisconline-UnicoOnLinePF reads the
   * static fields ApplVERS and ApplDATA by reflection from a class loaded by name. Any failure
   * there, or any other id, falls back to the CONTROLLI pack with the fixed version and date
   * strings.
   */
  public static boolean makeAutentica(String fileName, boolean soloENTRATEL) {
    try {
      Application appl = Context.getMainApplication();
      SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy");
      if (appl.applId.equals("F24OnLine")) {
        return makeAutentica(fileName, soloENTRATEL, PackType_COMPILAZIONE, appl.version, frm.format(appl.date));
      }
      else if (appl.applId.startsWith("Fisconline-UnicoOnLinePF")) {
        try {
          Field f = null;
          Class<?> c = Class.forName("talvalix.BQJBP900.utility.Costanti");
          f = c.getDeclaredField("ApplVERS");
          String sVersione  = (String)f.get(c);
          f = c.getDeclaredField("ApplDATA");
          String sData      = (String)f.get(c);
          return makeAutentica(fileName, soloENTRATEL, PackType_COMPILAZIONE, sVersione, sData);
        }
        catch(Exception e) {
        }
      }
    }
    catch(RuntimeException e) {
    }
    return makeAutentica(fileName, soloENTRATEL, PackType_CONTROLLI, "030406", "18092014");
  }


  public static boolean makeAutentica(String fileName, boolean soloENTRATEL, String PackType, String numeroVersione, String dataVersione) {
    boolean rc = false;
  
    RandomAccessFile RAF = null;
    try {
      
      RAF = new RandomAccessFile(fileName, "rw");

      if (PackType.equals(PackType_COMPILAZIONE)) {
        // COMPILAZIONE writes the version at 440 and the date at 446, CONTROLLI at 1697 and 1703;
        // a 6-character version ends where the date starts, and an 8-character date at 1703 ends
        // just before the flag at 1711.
        RAF.seek(440);
        RAF.writeBytes(numeroVersione);
        RAF.seek(446);
        RAF.writeBytes(dataVersione);
      }
      else if (PackType.equals(PackType_CONTROLLI)) {
        RAF.seek(1697);
        RAF.writeBytes(numeroVersione);
        RAF.seek(1703);
        RAF.writeBytes(dataVersione);
      }
      
      RAF.seek(1711);
      RAF.writeBytes("1");
      
      RAF.seek(1712);
      RAF.writeBytes("        "); // 8 spazi
      
      // Byte 1786 records soloENTRATEL, and byte 1787 records whether the pack is CONTROLLI (1) or
      // COMPILAZIONE (0); any other pack type leaves 1787 unwritten.
      RAF.seek(1786);
      if (soloENTRATEL)
        RAF.writeBytes("1");
      else
        RAF.writeBytes("0");
      
      RAF.seek(1787);
      if (PackType.equals(PackType_CONTROLLI))
        RAF.writeBytes("1");
      else if (PackType.equals(PackType_COMPILAZIONE))
        RAF.writeBytes("0");

      // All header bytes are written first and the file is closed before computeHash reads it
      // through its own stream, so the checksum covers them.
      RAF.close();
      
      String hashCode = computeHash(fileName);
  
      RAF = new RandomAccessFile(fileName, "rw");
      RAF.seek(1712);
      RAF.writeBytes(hashCode);
      RAF.close();
  
      // Senza hash (file non leggibile o troppo corto) il file non e' autenticato
      rc = hashCode.trim().length() > 0;
    }
    catch(Throwable e) {
        e.printStackTrace();
    } 
    finally {
      try { if (RAF!=null) RAF.close(); } catch(Throwable e) {}
    }

    return rc;
  }

  
  /**
   * Resets the flag at 1711 to 0 and blanks the hash field, so isAutenticato then returns false:
   * eight spaces never equal a non-blank computed hash.
   */
  public static boolean removeAutentica(String fileName) {
    boolean rc = false;
  
    RandomAccessFile RAF = null;
    try {
      
      RAF = new RandomAccessFile(fileName, "rw");

      RAF.seek(1711);
      RAF.writeBytes("0");

      RAF.seek(1712);
      RAF.writeBytes("        "); // 8 spazi

      RAF.close();
      
      rc = true;
    }
    catch(Throwable e) {
        e.printStackTrace();
    } 
    finally {
      try { if (RAF!=null) RAF.close(); } catch(Throwable e) {}
    }

    return rc;
  }


}
