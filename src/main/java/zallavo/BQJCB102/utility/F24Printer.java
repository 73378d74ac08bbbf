/*
 * Turns the records of an F24 payment file into either an 80-column text listing or a PDF that
 * prints field values over page templates. Both paths read their data from the FactoryF24 held in
 * _fact. For each record they pick a field layout from StruttureF24 by record type ('A', 'M' or
 * 'V') and, for V records, by the model character. main writes the listing of the A record, or of
 * one payment's M and V records, to a windows-1252 text file. creaFilePdf settles the output name,
 * and then makePdf walks every payment and V record, drawing each page through printFields, which
 * uses formatta to turn raw record slices into printable text.
 */
package zallavo.BQJCB102.utility;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;
import talvalix.utility.Context;
import talvalix.utility.HelpOnLine;

public class F24Printer {
	
	/**
	 * Collects listing rows, each exactly 80 characters wide; addRows splits a value that is too
	 * long over continuation rows, using the four layout fields below as per-call state that
	 * addRows sets before calling addRow and resets afterwards.
	 */
	private class MyArrayList implements Iterable<String> {

	    /**
	     * Run of spaces appended before cutting, so that short labels and rows get padded instead
	     * of making substring fail.
	     */
	    private String filler = "                                                                                ";
		
	    /**
	     * Layout state for the row being built: label column width, room left for the value, and
	     * the text placed before and after the value.
	     */
	    int labelLen = 0;
		int valueLen = 80;
		String startTag = "";
		String endTag   = "";

		// ArrayList delle Righe renderizzate
		private ArrayList<String> righe = new ArrayList<String>();
		
		public MyArrayList() { }

		/**
		 * Example: for label "-> Valore =" (11 chars) the tags are " <" and ">", so valueLen is
		 * 80-11-2-1 = 66; a 100-char value gives a first row with 66 chars and a second row with
		 * the other 34, each ending in ">". For label "+" valueLen is 80-1-1 = 78.
		 */
		public void addRows(String _label, String _value) {
			String label = _label;
			String value = _value;
			this.labelLen = label.length();
			this.startTag = " ";
			this.endTag   = "";
			if( label.startsWith("->") ) {
				this.startTag = " <";
				this.endTag   = ">";
			}
			this.valueLen = 80 - this.labelLen - this.startTag.length() - this.endTag.length();
			String resto = "";
			// The do-while runs at least once, so an empty value still produces one row; only the
			// first row shows the label, and later rows get a blank label of the same width so the
			// values line up.
			do {
				resto = this.addRow(label, value);
				label = "";
				value = resto;
			} while(resto.length()>0);
			this.labelLen = 0;
			this.valueLen = 80;
			this.startTag = "";
			this.endTag   = "";
		}
		
		/**
		 * Builds one row from the padded label, the tags and at most valueLen chars of the value,
		 * then returns the unprinted remainder, or "" once the whole value fits.
		 */
		public String addRow(String label, String value) {
			String riga = (label+this.filler).substring(0,this.labelLen);
			riga = riga + this.startTag;
			riga = riga + (value.length()>this.valueLen? value.substring(0,this.valueLen) : value);
			riga = riga + this.endTag;
			this.add(riga);
			if (value.length()>this.valueLen) {
				// di seguito solo il valore
				return value.substring(this.valueLen);
			} else {
				// dopo questa proprieta' non servono piu'
				this.endTag = "";
				// allineamento successivi con i valori dobbiamo estendere di una posizione il campo destro
				this.valueLen++;
				return "";
		}
		}

		/**
		 * Pads or cuts every stored row to 80 chars, so the header lines and the wrapped rows all
		 * have the same width.
		 */
		public boolean add(String valore) {
			// Assicurazione per l'inserimento di righe con lunghezza standard a 80 caratteri
			// se le righe sono piu' lunghe vengono troncate a 80.
			return this.righe.add((valore+this.filler).substring(0,80));
		}
		
		@Override
		public Iterator<String> iterator() {
			return righe.iterator();
		}
	}	

	/**
	 * Source of all F24 data; visualizzaValori copes with it being null, but creaFilePdf, makePdf,
	 * printFields, formatta, getModelloPDF and getFields dereference it directly.
	 */
	private FactoryF24 _fact = null; 
	
	/**
	 * Leaves _fact null, so only visualizzaValori can be used on an instance built this way.
	 */
	public F24Printer() { }
	
	/**
	 * Arguments are input file, output file and payment number; payment 0 lists the A record, and
	 * any other number lists that payment's M record followed by its V records 1..getNumRecV.
	 * Every exception, including a non-numeric payment number, is printed and not rethrown.
	 */
	public static void main(String[] args) {
		try {
			if (args.length < 3) {
				throw new Exception("Errore di attivazione: attesi due parametri.");
			}
			String inFile  = args[0]==null? "" : args[0];
			String outFile = args[1]==null? "" : args[1];
			String prPagam = args[2]==null? "0" : args[2];
			F24Printer printer = new F24Printer(inFile);
			File fo = new File(outFile);
			// An existing output file is deleted first; if it cannot be deleted the run stops
			// before anything is written.
			if ( fo.exists()) {
				if ( fo.delete() == false ) {
					throw new Exception("Errore di attivazione: Il file in output non \u00e8 valido o non pu\u00f2 essere sovrascritto.");			
				}
			}
			int prRecM = Integer.parseInt(prPagam);
			OutputStreamWriter os = null;
			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(new File(outFile));
				os = new OutputStreamWriter(fileOut,"windows-1252");
				StringBuffer sb = null;
				Vector<String> records = new Vector<String>();
				if (prRecM != 0) {
					PagamentoF24 pag = printer._fact.getF24().getPagamento(prRecM);
					records.add(pag.getRecM());
					for(int nRecV = 1; nRecV <= pag.getNumRecV(); nRecV++) {
						records.add(pag.getRecV(nRecV));
					}
				} else {
					records.add(printer._fact.getF24().getRecA());
				}
				sb = printer.visualizzaValori(records);
				os.write(sb.toString());
				os.flush();
			} finally {
				// The writer and the file stream are closed separately, and close failures are
				// ignored so that the second close is still attempted.
				try {
					if(os!=null) os.close();
				} catch(IOException e) {}
				try {
					if(fileOut!=null) fileOut.close();
				} catch(IOException e) {}
				os = null;
				fileOut = null;
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public F24Printer(FactoryF24 fact) {
		_fact = fact;
	}

	public F24Printer(String fileName) throws CtrlSysException {
		_fact = new FactoryF24(fileName);
	}

	public F24Printer(FileF24 f24) throws CtrlSysException {
		_fact = new FactoryF24(f24);
	}
	
	/**
	 * Each record must be exactly 1898 chars: at the first null or wrongly sized record the text
	 * built so far is returned without error. Char 0 gives the record type and char 89 the model.
	 * Each field yields a "#Campo n" row with its description and a "-> Valore =" row with the
	 * raw, untrimmed slice, and records are separated by CRLF line ends.
	 */
	public StringBuffer visualizzaValori(Vector<String> records) {
		StringBuffer sb = new StringBuffer();
		if (records == null || records.size()==0) {
			return sb;
		}
		// I record A e M dei flussi degli intermediari hanno i loro tracciati
		boolean intermediari = this._fact != null && this._fact.getF24().isFlussoIntermediari();
		for(String record: records) {
			if (record == null || record.length()!=1898) {
				return sb;
			}
			char tpRec = record.charAt(0);
			// Read for every record but used only for V records.
			char tpMod = record.charAt(89);
			MyArrayList tabulato = new MyArrayList();
			Vector<StrField> fields = null;
			
			tabulato.add("********************************************************************************");
			if (tpRec == 'A') {
				tabulato.add("*   Dati relativi al record di test del file (record di tipo A)                *");
				fields = intermediari ? StruttureF24.getLstFieldsRecAI() : StruttureF24.getLstFieldsRecAC(); // Record 'A'
			} else if (tpRec == 'M') {
				tabulato.add("*   Dati contabili relativi al record di tipo M                                *");
				fields = intermediari ? StruttureF24.getLstFieldsRecMI() : StruttureF24.getLstFieldsRecMC(); // Record 'M'
			} else {
				tabulato.add("*   Dati contabili relativi al record di tipo V                                *");
				// ' ' and '1' share the V1 layout; a model not listed here leaves fields null, and
				// the check below then aborts the whole listing with a RuntimeException.
				if (tpMod == ' ' || tpMod == '1') { 
					fields = StruttureF24.getLstFieldsRecV1Euro();
				}
				if (tpMod == '2') { 
					fields = StruttureF24.getLstFieldsRecV2();
				}
				if (tpMod == '3') { 
					fields = StruttureF24.getLstFieldsRecV3();
				}
				if (tpMod == '4') { 
					fields = StruttureF24.getLstFieldsRecV4();
				}
				if (tpMod == '5') { 
					fields = StruttureF24.getLstFieldsRecV5();	// F24 Auto
				}
				if (tpMod == '8') { 
					fields = StruttureF24.getLstFieldsRecV8();	// F24 Elementi Identificativi
				}
				if (tpMod == '9') { 
					fields = StruttureF24.getLstFieldsRecV9();	// F24 2012
				}
				if (tpMod == 'A') { 
					fields = StruttureF24.getLstFieldsRecVA();	// F24 IMU 2013
				}
				if (tpMod == 'B') { 
					fields = StruttureF24.getLstFieldsRecVB();	// F24 Accise 2013
				}
			}
			if ( fields == null ) {
				throw new RuntimeException("Struttura record sconosciuta. (TpRec='"+tpRec+"' & TpMod='"+tpMod+"')");
			}
			tabulato.add("********************************************************************************");
			int prField = 1;
			// Starting from "" makes the first field open a section header, unless that field's
			// section code is itself empty.
			String oldSezione = "";
			for (StrField field: fields) {
				if (!oldSezione.equals(field.getSezione())) {
					tabulato.add("+-------------------------------------------------------------------------------");
					tabulato.addRows("+", StruttureF24.getDescSezione(field.getSezione()));
					tabulato.add("+-------------------------------------------------------------------------------");
					oldSezione = field.getSezione();
				}
				// The label is always 11 chars: field 3 gives "#Campo 3  " cut to 10 plus ":" =
				// "#Campo 3  :", and field 12 gives "#Campo 12 :", so the description column lines
				// up for every field number.
				String label = "#Campo "+prField+"  ";
				label = label.substring(0,10);
				label = label +":";
				// Fields described as "Filler" are shown as "Non utilizzato".
				tabulato.addRows(label,field.getDescrizione().equalsIgnoreCase("Filler")?"Non utilizzato":field.getDescrizione());
				tabulato.addRows("-> Valore =",record.substring(field.getInizio(),(field.getInizio()+field.getLunghezza())));
				tabulato.add("");
				prField++;
			}
			tabulato.add("********************************************************************************");
			if (tpRec == 'A') {
				tabulato.add("* FINE - Dati relativi al record di test del file (record di tipo A)           *");
			} else if (tpRec == 'M') {
				tabulato.add("* FINE - Dati contabili relativi al record di tipo M                           *");
			} else {
				tabulato.add("* FINE - Dati contabili relativi al record di tipo V                           *");
			}
			tabulato.add("********************************************************************************");
			for(String riga: tabulato) {
				sb = sb.append(riga+"\r\n");
			}
			sb = sb.append("\r\n");
		}
		return sb;
	}

	public void creaFilePdf(String nomeFile, int nCopie, boolean openFileAtEnd) throws CtrlSysException {
		
		String nomefile = (nomeFile==null? "" : nomeFile);
		
		if (nomefile.toUpperCase().endsWith(".PDF") == false) {
			throw new CtrlSysException("Nome del documento PDF da creare non valido.");
		}
		int x = nomefile.indexOf("*");
		if( x > -1) {
			// il carattere '*' viene sostituito dal codice fiscale del fornitore
			try {
				if (x == 0) {
					nomefile = Context.getRootPath() + File.separator+"F24Prog"+File.separator+"F24Pdf"+ File.separator + this._fact.getContenutoCampo(0, 0, "AC", "FORN_CF").trim() + nomefile.substring(x+1);
				} else {
					nomefile = nomefile.substring(0,x)+ this._fact.getContenutoCampo(0, 0, "AC", "FORN_CF").trim() + nomefile.substring(x+1);
				}
			} catch(Exception e) {
				// Some exceptions have a null message, so their toString is used instead.
				throw new CtrlSysException(e.getMessage()==null?e.toString():e.getMessage());
			}
		}
		
		// An existing file must be deletable; otherwise the method stops before opening a stream
		// on it.
		File f = new File(nomefile);
		if(f.exists()) {
			// Prova a cancellare il file
			if (f.delete() != true) {
				// Non e' riuscito a cancellarlo, vuol dire che e' aperto da un'altro processo.
				throw (new CtrlSysException("Il file '"+ nomefile +"'  \u00e8 in uso da un'altra applicazione, impossibile continuare."));			
			} // if (f.delete() != true)
		} // if(f.exists()) {
		String msg = "";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			makePdf(out, nCopie);
			// The stream is nulled after closing so that the finally block does not close it a
			// second time.
			out.close();
			out = null;
			// The document is opened only after a write that completed without error.
			if (openFileAtEnd) {
				HelpOnLine.showDocument(f.getAbsolutePath());
			}
		} catch (FileNotFoundException e) {
			// Probabilmente il file è aperto da un'altra applicazione e non può essere sovrascritto.
			msg = "File '"+nomefile+"' non trovato.";
		} catch (Exception e) {
			e.printStackTrace();
			msg = "Errore riscontrato durante la scrittura del file '"+nomefile+"'.";
		} finally {
			try {
				if (out != null) { out.close(); }
			} catch(Exception e) { }
		}
		if (msg.length()>0) {
			throw (new CtrlSysException(msg));
		}
	}

	
	/**
	 * One page per copy for every V record of every payment, drawn over the page template of the
	 * matching model. The template is reloaded only when the model type, or the payment's use of
	 * the credits template, differs from the previous record's, including across payments.
	 */
	public void makePdf(OutputStream out, int nCopie) throws Exception {
		Document document = new Document(PageSize.A4);

		PdfWriter docWriter = PdfWriter.getInstance(document, out);
		document.open();
		
		// '-' as the starting model forces the first V record to load a template, as long as no V
		// record has model '-'.
		char oldModello='-';
		char newModello='-';
		boolean oldCreditiPA = false;
		PdfReader reader = null;
		int currentPage = 0;
		PdfImportedPage page = null;
		PdfContentByte cb = null;
		
		// Per ogni pagamento: carico il modello e stampo i campi del RecM e di ciascun RecV
		for (int prRecM = 1; prRecM <= this._fact.getF24().getNumeroPagamenti(); prRecM++) {
			PagamentoF24 pagam = this._fact.getF24().getPagamento(prRecM);
			int numeroCopie = nCopie;
			// The credits check uses only the first V record's model, and its result applies to
			// every V record of the payment.
			String tipoRecV = "V"+pagam.getTipoRecordV(1);
			boolean isCreditiPA = false;
			if (tipoRecV.equals("VA") || tipoRecV.equals("VB")) {
				isCreditiPA = FactoryF24.isPagamentoConCreditiPA(pagam);
			}
			// A payment that uses the credits template always gets one copy, whatever nCopie asks
			// for.
			if(isCreditiPA) numeroCopie=1;
			
			int maxRecV = pagam.getNumRecV();
			for (int prRecV = 1; prRecV <= maxRecV; prRecV++) {
				newModello = pagam.getTipoRecordV(prRecV);
				// The template is reloaded only when the model or the credits flag changes, so
				// consecutive records of the same kind reuse the same reader.
				if (newModello != oldModello || isCreditiPA != oldCreditiPA) {
					URL modelUrl = null;
					if (isCreditiPA) {
						modelUrl = Context.getResource("F24Prog/Resources/"+ "ModF24CreditiPPAA.pdf");						
					} else {
						modelUrl = getModelloPDF(prRecM, prRecV);
					}
					// A missing template resource is fatal for the whole PDF.
					if (modelUrl == null) {
						System.out.println("F24Printer: Riscontrato errore durante il caricamento del modello PDF.");
						throw new Exception ("Ricontrato un'errore grave durante il processo di stampa.");
					}
					reader = new PdfReader(modelUrl);
					oldModello = newModello;
					oldCreditiPA = isCreditiPA;
				}
				// Each copy is one page; nCopie of zero or less adds no pages for payments that do
				// not use the credits template.
				for (int pag=1; pag<= numeroCopie; pag++) {
					currentPage++;
					document.newPage();
					docWriter.setPageCount(currentPage);
					cb = docWriter.getDirectContent();
					// A single copy uses page 3 of a normal template or page 1 of the credits
					// template; with more copies, copy n uses template page n, so the template
					// must have at least nCopie pages.
					if (numeroCopie==1) {
						page = docWriter.getImportedPage(reader, (isCreditiPA?1:3));
					} else {
						page = docWriter.getImportedPage(reader, pag);
					}
					cb.addTemplate(page, 0.0F, 0.0F); 
					
					cb.beginText();

					// The watermark is drawn when the factory reports the data as not checked; the
					// red notice below is then raised by 60 points (y 60 to 120 and 30 to 90) so
					// the two texts do not overlap.
					if(this._fact.isControllato()==false) {
						cb.setColorFill(Color.LIGHT_GRAY);
						cb.setFontAndSize(BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252, false), 40);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "FAC-SIMILE", 185, 60, 0);						
					}
					
					if(isCreditiPA) {
						cb.setColorFill(Color.RED);
						cb.setFontAndSize(BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252, false), 20);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "Il presente modello F24 pu\u00f2 essere inviato esclusivamente", 40, 60+(_fact.isControllato()==false?60:0), 0);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "tramite i servizi telematici dell'Agenzia (Entratel/Fisconline)", 40, 30+(_fact.isControllato()==false?60:0), 0);						
					}

					// Fill is reset to black after the watermark and notice, so that the field
					// values are printed in black.
					cb.setColorFill(Color.BLACK);
					cb.setFontAndSize(BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252, false), 10);
					
					// Stampa Dati Generali
					printFields(cb, prRecM, 0, false);
					// Stampa Dati del blocco prRecV
					printFields(cb, prRecM, prRecV, isCreditiPA);
					
					cb.endText();
				} // for (int pag=1; pag<= numeroCopie; pag++)
			} // for (int prRecV = 1; prRecV <= maxRecV; prRecV++)
		} // for (int prRecM = 1; prRecM <= this._fact.getF24().getNumeroPagamenti(); prRecM++)
		document.close();
		docWriter = null;
		document = null;
	}
	
	/**
	 * Fields with printY of zero or less are never drawn, and neither are values that formatta
	 * leaves blank. With prRecV 0 the M record is the source and tipoRecV is "". Font size starts
	 * at 0, so the first value that is drawn always sets the Courier font.
	 */
	private void printFields(PdfContentByte cb, int prRecM, int prRecV, boolean isCreditiPA) throws DocumentException, IOException, CtrlSysException {
		PagamentoF24 pagam = this._fact.getF24().getPagamento(prRecM);
		Vector<StrField> fields = isCreditiPA ? 
				StruttureF24.getLstFieldsRecVA_PPAA()
				: this.getFields(prRecM, prRecV);
		String tipoRecV = prRecV>0 ? "V"+pagam.getTipoRecordV(prRecV) : "";
		String record = prRecV>0 ? pagam.getRecV(prRecV) : pagam.getRecM();
		float oldFontSize = 0;
		for (StrField strField: fields) {
			String valore = "";
			if (strField.getPrintY() > 0) {
				valore = record.substring(strField.getInizio(),strField.getInizio()+strField.getLunghezza());
				valore = formatta(tipoRecV,strField.getCodice(),valore,strField.getLunghezza(),strField.getPrintFormat(),prRecM,prRecV);
				if (valore.trim().length() > 0) {
					float fs = strField.getPrintFontSize();
					// IM and SALDO values come back from formatta at least one char longer than
					// the field, so in practice only amounts whose trimmed text exceeds 15 chars
					// take this branch. They are printed at 7 pt, padded with 5 spaces and cut to
					// their last 20 chars so they stay right-aligned.
					if ((strField.getPrintFormat().equalsIgnoreCase("IM") || strField.getPrintFormat().equalsIgnoreCase("SALDO")) && valore.length() > strField.getLunghezza() && valore.trim().length()>15) {
						fs = 7;
						valore = "     "+valore;
						valore = valore.substring(valore.length()-20);
					}
					// Font ridotto per i campi E_R..._C2 del modello crediti PA
					if (isCreditiPA 
							&& strField.getCodice().startsWith("E_R") 
							&& strField.getCodice().endsWith("_C2")) {
						fs = 6.8f;
					}
					// The font is changed only when the size differs from the last one set.
					if (oldFontSize != fs) {
						cb.setFontAndSize(BaseFont.createFont(BaseFont.COURIER_BOLD, BaseFont.CP1252, false), fs);
						oldFontSize = fs;
					}
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT, valore, strField.getPrintX(), strField.getPrintY(), 0);
				}
			}
		}
	}
	
	/**
	 * Turns a raw slice into the text to print, choosing the conversion by formato; "" or blank
	 * means the field is not drawn. SALDO calls back into IM, CF_VERS into AS and TP_VERS into NS.
	 * The input is trimmed first.
	 */
	private String formatta(String tipoRecV, String nomeCampo, String dati, int lunghezza, String formato, int prRecM, int prRecV) {
		String outValore = "";
		String valore = dati==null?"":dati.trim();
		int max;
		// Eight digits come out each followed by a space, e.g. "12345678" gives "1 2 3 4 5 6 7 8
		// "; zero or anything else gives "".
		if (formato.equals("DT_NASC")) {
			// stampa le 8 cifre della data separate da spazi
			if(   Stringhe.isNumeric(valore)
		       && Long.parseLong(valore) !=0
	           && valore.length()==8) {
				for (int i=0; i<8; i++) {
					outValore += (""+valore.substring(i,(i+1))+" ");
				}
			} else {
				outValore = "";
			}
		} else if ( formato.equals("NU_PDF") ) {
			if(Stringhe.isNumeric(valore) && Long.parseLong(valore) !=0) {
				outValore = StruttureF24.getZeri(lunghezza)+valore;
				outValore = outValore.substring(outValore.length()-lunghezza);
			} else {
				outValore = "";
			}
		} else if (formato.equals("DT_ACC")) {
			// 00gg00 va bene come tutto a 0 = non valorizzato
			if(valore.length()==6) {
				if (valore.substring(0,2).equals("00")) {
					if (valore.substring(2).equals("0000")) {
						valore="";
					} else {
						valore="      "+valore.substring(2);
					}
				} else {
					valore = valore.substring(0,1)+" "+valore.substring(1,2)+"   "+valore.substring(2);
				}
			}
			outValore = valore;
		} else if (formato.equals("MM AAAA")) {
			// tutto a 0 = non valorizzato
			if(   Stringhe.isNumeric(valore)
					      && Long.parseLong(valore) !=0
				           && valore.length()==6) {
				outValore = valore.substring(0,2)+" "+valore.substring(2);
			} else {
				outValore = "";
			}
		} else if (formato.equalsIgnoreCase("SALDO")) {
			outValore = formatta(tipoRecV, nomeCampo, valore, lunghezza, "IM", prRecM, prRecV);
			if(outValore.equals("")) {
				// importo nullo: stampa lo zero solo se il segno e' valorizzato
				String nomeCampoSegno = nomeCampo.substring(0,2)+"SG"+nomeCampo.substring(4);
				try {
					String segno = this._fact.getContenutoCampo(prRecM,prRecV,tipoRecV,nomeCampoSegno);
					if(segno.equals(" ")==false) {
						outValore = "            0 00";;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else if (formato.equalsIgnoreCase("IM")) {
			outValore = Stringhe.replace(Stringhe.formattaEuro(valore),",", " ");
			if (!nomeCampo.equals("SALDO") && outValore.equals("0 00")) {
				outValore="";
			} else if (outValore.length() > lunghezza) {
				return outValore;
			} else {
				outValore = StruttureF24.getSpazi(lunghezza)+outValore; 
				outValore = " "+outValore.substring(outValore.length()-lunghezza);
			}
		} else if (formato.equalsIgnoreCase("AN")) {
			outValore = valore + StruttureF24.getSpazi(lunghezza); 
			outValore = outValore.substring(0,lunghezza);
		} else if (formato.equalsIgnoreCase("NU")) {
				outValore = StruttureF24.getZeri(lunghezza)+valore;
				outValore = outValore.substring(outValore.length()-lunghezza);
		} else { 
			if (valore.length() == 0) {
				outValore = "";
			} else {			
				max = valore.length();
				if (formato.equals("AS")) {
					for (int i=0; i<max; i++) {
						outValore += valore.substring(i,(i+1))+" ";
					}
				} else if (formato.equals("NS") || formato.equals("NS_PDF")) {
					if(   Stringhe.isNumeric(valore) && Long.parseLong(valore) !=0) {
						valore = "000000000000000000000000000000000000000000000000"+valore.trim();
						valore = valore.substring(valore.length()-lunghezza);
						max = lunghezza;
						for (int i=0; i<max; i++) {
							outValore +=  valore.substring(i,(i+1))+" ";
						}
					}
				} else if (formato.equalsIgnoreCase("SG")) {
					if (valore.equals("P")) {
						outValore = "+";
					} else if (valore.equals("N")) {
						outValore = "-";
					}
				} else if (formato.equals("FL")) {
					if (valore.equals("1")) {
						outValore = "X";
					}
					if (valore.equals("0")) {
						outValore = " ";
					}
				} else if (formato.equals("CF_VERS")) {
					
					try {
						String VERS_TIPO = this._fact.getContenutoCampo(prRecM,0,"MC","VERS_TIPO").trim();
						if (nomeCampo.equals("CF_COOBBLIGATO")) {
							if (VERS_TIPO.equals("0") || VERS_TIPO.equals("1")) {
								// stampato
							} else {
								return "";
							} 
						} else if (nomeCampo.equals("VERS_CF")){
							if (VERS_TIPO.equals("1")) {
								return "";
							} 
						}
						return formatta(tipoRecV,nomeCampo,valore,lunghezza,"AS", prRecM, prRecV);
					} catch (Exception e) {
						e.printStackTrace();
						outValore =  " ";
					}
					
				} else if (formato.equals("TP_VERS")) {
					// i tipi '00' e '01' non vengono stampati
					outValore = "00"+valore.trim();
					outValore = outValore.substring(outValore.length()-2);
					if (outValore.equals("00") || outValore.equals("01")) {
						outValore = "";
					} else {
						outValore = formatta(tipoRecV, nomeCampo, outValore, 2, "NS", prRecM, prRecV);
					}
				} else if (formato.equals("ANNO")) {
					// stampa l'anno solo se è valorizzato
					if (valore.equals("0000")) {
						outValore = "";
					} else {
						outValore = valore;
					}
				} else if (formato.equals("RATEAZ")) {
					// Va tolto lo 00 iniziale
					if(valore.equals("0000")) {
						valore = "";
					} else {
						if(valore.length()>=2) {
							if(valore.substring(0,2).equals("00")) {
								valore = valore.substring(2);
							}
						}
					}
					outValore = valore;
				} else if (formato.equals("NOTA")) {
					
					// origine 'W': data e ora di stampa, altrimenti data di scadenza
					try {
						if(this._fact.getF24().getFlagOrigine()=='W') {
							SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
							java.util.Date now = new java.util.Date(System.currentTimeMillis());
							valore = "Stampa del "+fmt.format(now);
						} else {
							valore = "Scadenza del "+valore;
						}
					} catch(java.lang.Throwable e) {	
						valore = "Scadenza del "+valore;
					}
					outValore = valore;
				} else {
					// An unknown format is logged, and the trimmed raw value is printed.
					System.out.println("Formato '"+formato+"' non previsto.");
					outValore = valore;
				}
			}
		}
		return outValore;
	}
	
	/**
	 * Maps the V record's model to its template resource; every model not named here, including '
	 * ', '1', '2' and '3', uses ModF24eICI.pdf. A null result makes makePdf fail.
	 */
	private URL getModelloPDF(int prRecM, int prRecV) throws CtrlSysException {
		char tpMod = this._fact.getF24().getPagamento(prRecM).getTipoRecordV(prRecV);
		if (tpMod == '4') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24AeN.pdf");			
		} else if (tpMod == '5') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24auto.pdf");			
		} else if (tpMod == '8') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24ELID.pdf");			
		} else if (tpMod == '9') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24A2012.pdf");			
		} else if (tpMod == 'A') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24IMU2013.pdf");			
		} else if (tpMod == 'B') {
			return Context.getResource("F24Prog/Resources/"+ "ModF24Accise2013.pdf");	
		} else {
			return Context.getResource("F24Prog/Resources/"+ "ModF24eICI.pdf");			
		}
	}

	/**
	 * (0,0) selects the A layout and prRecV 0 selects the M layout, both depending on the
	 * intermediary flag. V models map as in visualizzaValori, except that an unlisted model
	 * returns the V3 layout instead of failing.
	 */
	private Vector<StrField> getFields(int prRecM, int prRecV) throws CtrlSysException {
		if (prRecM==0 && prRecV==0) {
			if (this._fact.getF24().isFlussoIntermediari()) {
				return StruttureF24.getLstFieldsRecAI(); //  'Record 'A' Intermediari
			} else {
				return StruttureF24.getLstFieldsRecAC(); // Record 'A'
			}
		}
		if (prRecV==0) {
			if (this._fact.getF24().isFlussoIntermediari()) {
				return StruttureF24.getLstFieldsRecMI(); //  'Record 'M' Intermediari
			} else {
				return StruttureF24.getLstFieldsRecMC(); // Record 'M'
			}
		}
		char tpMod = this._fact.getF24().getPagamento(prRecM).getTipoRecordV(prRecV);
		if (tpMod == ' ' || tpMod == '1') { 
			return StruttureF24.getLstFieldsRecV1Euro();
		}
		if (tpMod == '2') { 
			return StruttureF24.getLstFieldsRecV2();
		}
		if (tpMod == '3') { 
			return StruttureF24.getLstFieldsRecV3();
		}
		if (tpMod == '4') { 
			return StruttureF24.getLstFieldsRecV4();
		}
		if (tpMod == '5') { 
			return StruttureF24.getLstFieldsRecV5();	// F24 Auto
		}
		if (tpMod == '8') { 
			return StruttureF24.getLstFieldsRecV8();	// Elementi identificativi 	
		}
		if (tpMod == '9') { 
			return StruttureF24.getLstFieldsRecV9();	// F24 2012
		}
		if (tpMod == 'A') { 
			return StruttureF24.getLstFieldsRecVA();	// F24 IMU 2013
		}
		if (tpMod == 'B') { 
			return StruttureF24.getLstFieldsRecVB();	// F24 Accise 2013
		}
		return StruttureF24.getLstFieldsRecV3(); // Andrebbe gestito il not found
	}
}
