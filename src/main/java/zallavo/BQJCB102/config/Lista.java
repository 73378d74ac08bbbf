/*
 * Loads a configuration resource into a stream and, except on the Oracle path, checks a signed
 * header before subclasses read the body line by line. The constructor picks the source: the
 * Oracle reader when isFromOracle is true, otherwise classpath and file-system locations tried in
 * turn. A stream without mark support is copied into memory so that checkAutentica can parse the
 * header, mark the body, compute a CRC32 over it and reset. Subclass constructors call getLine
 * until it returns null and end with releaseAll, after which getLine throws.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.utility.CfgOracleReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.naming.InitialContext;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;
import talvalix.utility.Application;
import talvalix.utility.Context;

public abstract class Lista {
	/**
	 * Shared by every instance for parsing and formatting header dates. It is non-lenient, so an
	 * impossible day fails to parse instead of rolling over into the next month.
	 */
	private static SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);

	static {
		fmt.setLenient(false);
	}
	
	/**
	 * Set only at the end of checkAutentica, once the stored signature matches the computed CRC.
	 */
	private boolean _autenticato = false;
	private String _fileName = "";
	/**
	 * These header values keep their defaults on the Oracle path, where no header is parsed.
	 */
	private String _version = "000000";
	private Date _releaseDate = new Date(0);
	private String _hashCode = "        ";
	private InputStream _is = null;

	/**
	 * Cached result of isFromOracle; null until the first lookup.
	 */
	private static Boolean _fromOracle = null;

	protected Lista(String fileName) throws IOException {
		String relativePathName = "";
		Application appl;
		
		_fileName = fileName;

		try {
			// On the Oracle path the stream is used as returned: it is not copied into memory and
			// its header is not checked.
			if(isFromOracle()) {
				_is = CfgOracleReader.getInputStream(fileName);

			} else {
				//
				//	Controllo presenza del file solo se eseguo in WEBSTART da WEB
				// 
				if(Context.onJws()) {
					_is = Context.getResourceAsStream("Resources/" + fileName);
					if(_is == null && Context.onDebug) 
						System.out.println("Risorsa 'Resources/" + fileName + "' non trovato!");
				}

				if(_is == null) {
		            // Default relative path. The application id can replace its prefix, and a
		            // RuntimeException while reading the application keeps this default.
		            relativePathName = "zallavo" + File.separator + "BQJCB102" + File.separator + "Resources" + File.separator + fileName;

					try {
						appl = Context.getMainApplication();
						if (appl.applId.equals("BrowserF24_AGCM"))
							relativePathName = "prog" + File.separator + "Resources" + File.separator + fileName;
						else if (appl.applId.equals("BrowserF24"))
							relativePathName = "Resources" + File.separator + fileName;
						else if (!appl.applId.equals("Entratel") && !appl.applId.equals("FileInternet"))
							relativePathName = "F24Prog" + File.separator + "Resources" + File.separator + fileName;
					} catch(RuntimeException e) {
					}

					// Tried in order: the relative path, the same path with a leading slash, then
					// a file under the root path. Each step runs only if the previous one gave
					// null.
					_is = Context.getResourceAsStream(relativePathName);

					if(_is == null) {
						if (Context.onDebug)
							System.out.println("Risorsa '" + relativePathName + "' non trovato!");
											
						_is = Context.getResourceAsStream("/" + relativePathName);
					}
					if(_is == null) {
						if (Context.onDebug)
							System.out.println("Risorsa '/" + relativePathName + "' non trovato!");
											
						File file = new File(Context.getRootPath() + File.separator + relativePathName);
						if (file.exists())
							_is = new FileInputStream(file);
						if(_is == null)
							if (Context.onDebug)
								System.out.println("File '" + file.getAbsolutePath() + "' non trovata!");
					}
				}

				// checkAutentica needs mark/reset to reread the body, so a stream without mark
				// support is read fully into a ByteArrayInputStream, which supports it.
				if(_is != null && !_is.markSupported()) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[65335];
					int bytesLetti = 0;
	
					while ((bytesLetti = _is.read(buffer)) != -1)
						baos.write(buffer, 0, bytesLetti);
	
					_is.close();
					_is = new ByteArrayInputStream(baos.toByteArray());
				}
				if(_is != null)
					checkAutentica();
			}
			if(_is == null)
				throw new IOException("Risorsa '" + fileName + "' non disponibile!");
		} catch (IOException e) {
			// On any failure the stream is closed and replaced by an empty one, then the exception
			// is rethrown.
			e.printStackTrace();
			releaseAll();
			_is = new ByteArrayInputStream(new byte[0]);
			throw e;
		}
	}

	public String getFN() { return _fileName; }
	public String getVersion() { return _version; }
	public Date getVersionDate() { return _releaseDate; }
	public String getHashCode() { return _hashCode; }

	/**
	 * Normalizes to six digits. "42" becomes "00000042", of which the last six characters,
	 * "000042", are kept. A seven-digit value such as 1234567 keeps only "234567".
	 */
	private void setVersion(String strVersion) throws NumberFormatException {
		int number = Integer.parseInt(strVersion);
		_version = "000000" + Integer.toString(number);
		_version = _version.substring(_version.length() - 6);
	}
	
	private void setVersionDate(String strDate) throws ParseException {
		_releaseDate = fmt.parse(strDate);
	}

	/**
	 * Eight uppercase hex digits, zero-padded on the left: 0x1A2B becomes "00001A2B".
	 */
	private void setHashCode(long hashCode) {
		_hashCode = "0000000000" + Long.toHexString(hashCode).toUpperCase();
		_hashCode = _hashCode.substring(_hashCode.length() - 8);
	}

	/**
	 * True on the Oracle path even though no header check ran there; otherwise true only after
	 * checkAutentica succeeded.
	 */
	public boolean isAutenticato() {
		if(!_autenticato && !isFromOracle())
			return false;
		return true;
	}

	/**
	 * Reads one byte at a time up to a line feed, drops carriage returns and maps each byte to the
	 * char with the same code. It returns null only at end of stream with nothing collected. A
	 * last line without a line feed is therefore still returned, and an empty line inside the file
	 * gives "".
	 */
	public String getLine() throws IOException {
		if(_is == null)
			throw new IOException("Il file '" + _fileName + "' è chiuso.");
		
		String line = "";
		int ch = 0;
		
		while ( ( ( ch = _is.read() ) != -1 ) && ( ch != '\n' ) ) { 
			if ( ch != '\r' ) {
				line = line + ((char)ch);
			}
		}
	
		return  ( ( ch == -1 ) && ( line.equals("") ) ? null : line );
	}
	
	/**
	 * Computed once and cached: a successful JNDI lookup of the Oracle data source gives true, and
	 * any Throwable gives false.
	 */
	public static boolean isFromOracle() {
		if (_fromOracle != null)
			return _fromOracle.booleanValue();
		try {
			InitialContext ic = new InitialContext();
			ic.lookup("java:comp/env/jdbc/oracleF24");
			_fromOracle = Boolean.TRUE;
		} catch (Throwable e) {
			_fromOracle = Boolean.FALSE;
		}
		return _fromOracle.booleanValue();
	}
	
	/**
	 * Expects a 54-byte header, [VERSIONE=nnnnnn] [DATA=dd/MM/yyyy] [FIRMA=hhhhhhhh] followed by
	 * CR LF. Each literal and field is checked in turn, and an IOException is thrown on a short
	 * read, a mismatch, an unparsable value, a zero version or a date before the fixed minimum.
	 */
	private void checkAutentica() throws IOException {
		byte[] buffer = null;
		
		buffer = new byte[10];
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        if(!new String(buffer).equals("[VERSIONE=")) 
			throw new IOException("Formato del file '" + _fileName + "' non congruente. E' necessario ripetere l'installazione del software.");
        
        buffer = new byte[6];
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        try {
        	setVersion(new String(buffer));
        } catch (NumberFormatException e) {
   			throw new IOException("Errore nella determinazione della versione del file '" + _fileName + "'.");
        }
        if(getVersion().compareTo("000000")<=0)
   			throw new IOException("Errore nella determinazione della versione del file '" + _fileName + "'.");
        
        buffer = new byte[8];
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        if(!new String(buffer).equals("] [DATA=")) 
			throw new IOException("Formato del file '" + _fileName + "' non congruente. E' necessario ripetere l'installazione del software.");

        try {
        	buffer = new byte[10];
        	if(_is.read(buffer) != buffer.length)
       			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        	Date dataMinima = fmt.parse("01/12/2004");
            
        	setVersionDate(new String(buffer));
            if(getVersionDate().before(dataMinima))
       			throw new IOException("Errore nella determinazione della Data di Rilascio del file '" + _fileName + "'.");
		} catch (ParseException e) {
   			throw new IOException("Errore nella determinazione della Data di Rilascio del file '" + _fileName + "'.");
		}
        
        buffer = new byte[9];
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        if(!new String(buffer).equals("] [FIRMA=")) 
			throw new IOException("Formato del file '" + _fileName + "' non congruente. E' necessario ripetere l'installazione del software.");
        
        buffer = new byte[8]; 
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        try {
        	setHashCode(Long.parseLong(new String(buffer), 16));
        } catch (NumberFormatException e) {
			throw new IOException("Formato del file '" + _fileName + "' non congruente. E' necessario ripetere l'installazione del software.");
        }
        
        buffer = new byte[3];
        if(_is.read(buffer) != buffer.length)
   			throw new IOException("Lunghezza del file '" + _fileName + "' errata.");
        if(!new String(buffer).equals("]\r\n"))
			throw new IOException("Formato del file '" + _fileName + "' non congruente. E' necessario ripetere l'installazione del software.");
        
		// Marks the start of the body, so the reset below returns there and getLine begins at the
		// first line after the header.
		_is.mark(999999999);
		
        String CRCHex = "";
        CRC32 crc = new CRC32();

        crc.reset();

        // The CRC covers the header rebuilt from the parsed values, with the signature field
        // blanked to eight spaces, and then every remaining byte.
        buffer = ("[VERSIONE=" + getVersion() + "] [DATA=" + fmt.format(getVersionDate()) + "] [FIRMA=        ]\r\n").getBytes();
        crc.update(buffer);

		buffer = new byte[65335];
		int bytesLetti = 0;

		while ((bytesLetti = _is.read(buffer)) != -1)
			crc.update(buffer, 0, bytesLetti);

		// Padded like setHashCode, so the two strings compare directly.
		CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
        CRCHex = CRCHex.substring(CRCHex.length() - 8);
        
        crc = null;
        _is.reset();

		if(!CRCHex.equals(getHashCode()))
			throw new IOException("Il file '" + _fileName + "' risulta alterato. E' necessario ripetere l'installazione del software.");
			
		_autenticato = true;
	}

	/**
	 * Closes and drops the stream, ignoring close errors; calling it twice is harmless.
	 */
	public void releaseAll() {
		try {
			if(_is != null)
				_is.close();
		} catch(Exception e) {}
		_is = null;
	}

	/**
	 * Returns the index of the first combo item whose hidden value, as trimmed text, equals the
	 * trimmed code. A null code is treated as "", and -1 means no combo, no item list or no match.
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice){
  		if (cmb == null) 
  			return -1;
  		
		String cod = (codice==null) ? "" : codice.trim();
		
  		Vector<Item> v = cmb.getElencoCombo();
  		if (v != null){

	  		int i = v.size();
	  		Item x = null;
	  		
	  		for (int j = 0; j < i; j++){
	  			x = v.elementAt(j);
	  			String cc = x.getItemHide().toString().trim();
				if (cc.equals(cod))
					return j;
			}
			
			return -1;  			
  		}
  		else 
  			return -1;
	}	
}
