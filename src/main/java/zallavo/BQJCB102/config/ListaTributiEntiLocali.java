/*
 * Loads StrTributoEntiLoc records from a fixed configuration file through Lista into a Hashtable
 * keyed by tribute code and into combo Vectors of Items labelled "code - description". Every
 * record goes into the full pair. Records whose getFlagCompen is "1" or whose getCreditiPA is "S"
 * also go into a second pair, and those with one of four macro codes go into a third Vector.
 * Static accessors share one lazily built instance, which refresh discards.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoEntiLoc;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaTributiEntiLocali extends Lista {
	private static ListaTributiEntiLocali instance = null;
	private Hashtable<String, StrTributoEntiLoc> lstTributi = null;
	private Hashtable<String, StrTributoEntiLoc> lstTribCredPA = null;
	private Vector<Item> vTributi = null;
	private Vector<Item> vTributiICI = null;
	private Vector<Item> vTribCredPA = null;

	public ListaTributiEntiLocali(String fileName) throws IOException {
		super(fileName);
		
		try {
			lstTributi = new Hashtable<String, StrTributoEntiLoc>();
			vTributi = new Vector<Item>();
			lstTribCredPA = new Hashtable<String, StrTributoEntiLoc>();
			vTribCredPA = new Vector<Item>();
			vTributiICI = new Vector<Item>();
			
			String sbuffer = "";
			
			StrTributoEntiLoc elemento = null;
			Item t = null;
			while((sbuffer = getLine()) != null) {
				elemento = new StrTributoEntiLoc(sbuffer);
				if(!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");
	
				// One Item per line is shared by every Vector it joins. A duplicate code adds a
				// second Item to each Vector, while the Hashtable keeps only the last one.
				t = new Item(elemento.getCodTributo() + " - " + elemento.getDescrizTributo(), elemento);
				if (elemento.getFlagCompen().equals("1") || (elemento.getCreditiPA().equals("S"))) {
					lstTribCredPA.put(elemento.getCodTributo(), elemento);
					vTribCredPA.addElement(t);
				}
	
				lstTributi.put(elemento.getCodTributo(), elemento);
				vTributi.addElement(t);
	
				// Only a Vector is filled for these macro codes; there is no matching Hashtable.
				if (elemento.getCodMacroTributo().equals("ICI") || elemento.getCodMacroTributo().equals("IMU") || elemento.getCodMacroTributo().equals("TARES") || elemento.getCodMacroTributo().equals("TASI"))
					vTributiICI.addElement(t);
			}
		} finally {
			super.releaseAll();
		}
	}

	/**
	 * Synchronized lazy build; after a failed load instance stays null, so the next call retries.
	 */
	private synchronized static ListaTributiEntiLocali getIstance() throws IOException {
		if(instance != null)
			return instance;
		
		instance = new ListaTributiEntiLocali("TributiEntiLocali.cfg");

		return instance;
	}

	/**
	 * Hides Lista.findIndex, casting each hidden value to StrTributoEntiLoc and comparing trimmed
	 * codes; codice must not be null.
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice){
  		if (cmb == null) 
  			return -1;
  		
  		Vector<Item> v = cmb.getElencoCombo();
  		if (v != null){
	  		int i = v.size();
	  		Item x = null;
	  		String cod = "";
	  		
	  		for (int j = 0; j < i; j++){
	  			x = v.elementAt(j);
	  			cod = ((StrTributoEntiLoc)x.getItemHide()).getCodTributo();
				if (cod.trim().equals(codice.trim()))
					return j;
			}
			
			return -1;  			
  		}
  		else {
  			System.out.println("ListaTributiEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
  			return -1;
  		}
	}	

	/**
	 * Linear scan of vTributi with an exact, untrimmed comparison, unlike getTributo, which trims.
	 * It returns the first matching Item or null.
	 */
	public static Item getItemTributo(String codTributo) throws IOException {
		Vector<Item> v = getVTributi();
       	for (int r=0;r<v.size();r++){
       		Item elem = v.elementAt(r);
       		StrTributoEntiLoc t = (StrTributoEntiLoc)elem.getItemHide();
       		
       		if (codTributo.equals(t.getCodTributo())) 
				return elem;
		}

		return null;
	}

	private static Hashtable<String, StrTributoEntiLoc> getLstTributi() throws IOException { return getIstance().lstTributi; }
	/**
	 * Trims the code before the lookup; a null argument is not allowed, and an unknown code gives
	 * null.
	 */
	public static StrTributoEntiLoc getTributo(String codTributo) throws IOException {
		Hashtable<String, StrTributoEntiLoc> h = getLstTributi();
		
		if(h != null)
			return h.get(codTributo.trim());
		else
			return null;
	}

	private static Hashtable<String, StrTributoEntiLoc> getLstTribCredPA() throws IOException { return getIstance().lstTribCredPA; }
	public static StrTributoEntiLoc getTributoCreditiPA(String codTributo) throws IOException {
		Hashtable<String, StrTributoEntiLoc> h = getLstTribCredPA();
		
		if(h != null)
			return h.get(codTributo.trim());
		else
			return null;
	}

	public static Vector<Item> getVTributi() throws IOException { return getIstance().vTributi; }
	public static Vector<Item> getVTributiICI() throws IOException { return getIstance().vTributiICI; }
	public static Vector<Item> getVTribCredPA() throws IOException { return getIstance().vTribCredPA; }

	/**
	 * These accessors return Lista's field defaults when loading fails.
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
	 * The next accessor call rebuilds the tables from the file.
	 */
	public static void refresh() {
		instance = null;
	}
}
