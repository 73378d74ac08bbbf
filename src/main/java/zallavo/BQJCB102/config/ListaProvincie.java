/*
 * Builds the province tables used for combo boxes and lookups by reading each line of a fixed
 * configuration file through Lista. The constructor sorts each parsed StrProvincia into up to four
 * pairs, each a Hashtable keyed by code and a Vector of Items, then appends fixed entries and
 * always releases the stream. Static accessors go through getIstance, which builds the shared
 * instance on first use; refresh discards it so the next access reads the file again.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrProvincia;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaProvincie extends Lista {
	private static ListaProvincie instance = null;
	
	/**
	 * Each Hashtable pairs with the Vector of the same suffix. The Vector keeps file order, while
	 * the Hashtable keeps only the last entry for a repeated code.
	 */
	private Hashtable<String, StrProvincia> hProvNasc = null;
	private Hashtable<String, StrProvincia> hProvResid = null;
	private Hashtable<String, StrProvincia> hProvEntiLoc = null;
	private Hashtable<String, StrProvincia> hProvRisco = null;
	
	private Vector<Item> vProvNasc = null;
	private Vector<Item> vProvResid = null;
	private Vector<Item> vProvEntiLoc = null;
	private Vector<Item> vProvRisco = null;
	/**
	 * Bracketed codes of every entry for which isNascitaRiscossione is true, for example
	 * "[AG][AL]" for two entries.
	 */
	private String strProvRisco = "";

	public ListaProvincie(String fileName) throws IOException {
		super(fileName);
		
		try {
			hProvNasc = new Hashtable<String, StrProvincia>();
			hProvResid = new Hashtable<String, StrProvincia>();
			hProvEntiLoc = new Hashtable<String, StrProvincia>();
			hProvRisco = new Hashtable<String, StrProvincia>(); 
			vProvNasc = new Vector<Item>();
			vProvResid = new Vector<Item>();
			vProvEntiLoc = new Vector<Item>();
			vProvRisco = new Vector<Item>();
			strProvRisco = "";
	
			String sbuffer = "";
			
			Item x = null;
			StrProvincia elemento  = null;
			while((sbuffer = getLine()) != null) {
				elemento = new StrProvincia(sbuffer);
				// An invalid line aborts the whole load; the finally block still releases the
				// stream.
				if(!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");
	
				x = new Item(elemento.getDescrizione(), elemento);
				if(elemento.isNascitaRiscossione()) {
					// A code found inside this literal, such as PS, is left out of the residence
					// lists only; it still goes into the other two pairs.
					if(("[PS],[FO]").indexOf(elemento.getCodice()) == -1) {
						hProvResid.put(elemento.getCodice(), elemento);
						vProvResid.addElement(x);
					}
		
					strProvRisco = strProvRisco.concat("[" + elemento.getCodice() + "]");
		
					hProvRisco.put(elemento.getCodice(), elemento);
					vProvRisco.addElement(x);
		
					hProvNasc.put(elemento.getCodice(), elemento);
					vProvNasc.addElement(x);
				}
				if(elemento.isCamereCommercio()) {
					hProvEntiLoc.put(elemento.getCodice(), elemento);
					vProvEntiLoc.addElement(x);
				}
			}
			
			// Fixed entries appended after the file lines, so they come last in vProvNasc; only
			// the final one also goes into the residence lists.
			elemento = new StrProvincia("FU;Fiume;");
			x = new Item("* Fiume", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);
	
			elemento = new StrProvincia("PL;Pola;");
			x = new Item("* Pola", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);
	
			elemento = new StrProvincia("ZA;Zara;");
			x = new Item("* Zara", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);
	
			elemento = new StrProvincia("EE;Stato Estero;");
			x = new Item("** Stato Estero **", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);
			hProvResid.put(elemento.getCodice(), elemento);
			vProvResid.addElement(x);
		} finally {
			super.releaseAll();
		}
	}

	/**
	 * Synchronized, so concurrent first calls build one instance. If the constructor throws,
	 * instance stays null and the next call tries again.
	 */
	private synchronized static ListaProvincie getIstance() throws IOException {
		if(instance != null)
			return instance;
		
		instance = new ListaProvincie("ListaProvince.cfg");
		
		return instance;
	}

	/**
	 * Hides Lista.findIndex. It matches the trimmed StrProvincia code of each item against the
	 * trimmed sigla, which must not be null.
	 */
	public static int findIndex(ComboBoxDoc cmb, String sigla){
  		if (cmb == null) 
  			return -1;
  		
  		Vector<Item> v = cmb.getElencoCombo();
  		if (v != null){
	  		int i = v.size();
	  		Item x = null;
	  		String sg = "";

	  		for (int j = 0; j < i; j++){
	  			x = v.elementAt(j);
	  			sg = ((StrProvincia)x.getItemHide()).getCodice();
				if (sg.trim().equals(sigla.trim()))
					return j;
			}
			
			return -1;  			
  		}
  		else {
  			System.out.println("ListaProvincie.findIndex(ModelDocument.ComboBoxDoc cmb, String sigla): cmb == Null.");
  			return -1;
  		}
	}	

	private static Hashtable<String, StrProvincia> getLstProvNasc() throws IOException { return getIstance().hProvNasc; }
	private static Hashtable<String, StrProvincia> getLstProvResid() throws IOException { return getIstance().hProvResid; }
	private static Hashtable<String, StrProvincia> getLstProvRisco() throws IOException { return getIstance().hProvRisco; }
	private static Hashtable<String, StrProvincia> getLstProvEntiLoc() throws IOException { return getIstance().hProvEntiLoc; }
	
	/**
	 * Each lookup loads the instance if needed, propagating its IOException, and trims sigla
	 * first; it returns null when the code is absent.
	 */
	public static StrProvincia getProvNasc(String sigla) throws IOException {
		if(getLstProvNasc() == null)
			return null;
		return getLstProvNasc().get(sigla.trim());
	}
	
	public static StrProvincia getProvResid(String sigla) throws IOException {
		if(getLstProvResid() == null)
			return null;
		return getLstProvResid().get(sigla.trim());
	}
	
	public static StrProvincia getProvRisco(String sigla) throws IOException {
		if(getLstProvRisco() == null)
			return null;
		return getLstProvRisco().get(sigla.trim());
	}
	
	public static StrProvincia getProvEntiLoc(String sigla) throws IOException {
		if(getLstProvEntiLoc() == null)
			return null;
		return getLstProvEntiLoc().get(sigla.trim());
	}
	
	public static String getStrProvRisco() throws IOException { return getIstance().strProvRisco; }
	public static Vector<Item> getVProvNasc() throws IOException { return getIstance().vProvNasc; }
	public static Vector<Item> getVProvResid() throws IOException { return getIstance().vProvResid; }
	public static Vector<Item> getVProvRisco() throws IOException { return getIstance().vProvRisco; }
	public static Vector<Item> getVProvEntiLoc() throws IOException { return getIstance().vProvEntiLoc; }

	/**
	 * These three accessors swallow a load failure and return the same values as Lista's field
	 * defaults.
	 */
	public static String getFileName() {
		try { return getIstance().getFN(); }
		catch(IOException e) { return ""; }
	}
	
	public static String getVersione() {
		try { return getIstance().getVersion(); }
		catch(IOException e) { return "000000"; }
	}
	
	public static Date getVersioneData() {
		try { return getIstance().getVersionDate(); }
		catch(IOException e) { return new Date(0); }
	}
	
	/**
	 * Drops the shared instance. Existing references keep the old tables, and the next accessor
	 * call reads the file again.
	 */
	public static void refresh() {
		instance = null;
	}
}
