/*
 * Builds the field layouts of the F24 telematic records once, at class initialization, and returns
 * them by record type. Each layout is a Vector of StrField whose start offsets are the running sum
 * of the field lengths, in the order declared, closed by a filler up to LUNGHEZZA_RECORD. The
 * private Tracciato builder carries the running offset, the current section code and a print
 * ordinate that drops one line for each section or row. righe and atto append the repeated row
 * groups of the V record sections. FileF24 and FactoryF24 then cut field values out of raw records
 * by field code through these lists.
 */
package talvalix.BQJAA000.models;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tracciati dei record del file F24 telematico, di 1898 caratteri ciascuno: record A del file
 * (AC del contribuente, AI dell'intermediario), record M del pagamento (MC, MI), record V per tipo
 * di modello e il tracciato di stampa del modello per i crediti verso la PA (VA_PPAA).
 */
public class StruttureF24 {

	/**
	 * The length that fine() pads every layout to, the same length FileF24 requires of each record
	 * read.
	 */
	private static final int		LUNGHEZZA_RECORD	= 1898;

	/** Interlinea delle righe stampate sul modello. */
	private static final float		RIGA				= 11;

	/** Ascisse delle colonne degli importi a debito e a credito. */
	private static final float		X_DEBITO			= 380;
	/**
	 * The sign of a section balance is printed 8 points left of this column, at 472.
	 */
	private static final float		X_CREDITO			= 480;

	/** Ordinata da cui partono le sezioni dei record V sul modello. */
	private static final float		Y_RECORD_V			= 670;

	/**
	 * Maps section codes to descriptions. Every code passed to Tracciato.sezione in this class has
	 * an entry, so the getSezione of any field here can be looked up through getDescSezione.
	 */
	private static final Hashtable<String, String>	descSezioni	= new Hashtable<String, String>();

	static {
		descSezioni.put("TE", "Dati identificativi del record");
		descSezioni.put("FO", "Dati del fornitore");
		descSezioni.put("IT", "Dati dell'intermediario e del conto di addebito");
		descSezioni.put("CT", "Dati di controllo e di autenticazione del file");
		descSezioni.put("CO", "Contribuente - dati anagrafici e domicilio fiscale");
		descSezioni.put("VE", "Versante");
		descSezioni.put("ES", "Estremi del versamento");
		descSezioni.put("ER", "Sezione Erario");
		descSezioni.put("IN", "Sezione INPS");
		descSezioni.put("RE", "Sezione Regioni");
		descSezioni.put("TL", "Sezione ICI ed altri tributi locali");
		descSezioni.put("IM", "Sezione IMU e altri tributi locali");
		descSezioni.put("IA", "Sezione INAIL");
		descSezioni.put("AE", "Sezione altri enti previdenziali e assicurativi");
		descSezioni.put("AC", "Sezione Accise/Monopoli ed altri versamenti non ammessi in compensazione");
		descSezioni.put("AU", "Motivo del pagamento (F24 Auto)");
		descSezioni.put("EI", "Sezione Erario ed altro (F24 Elementi identificativi)");
	}

	/**
	 * Costruisce un tracciato: ogni campo parte dove finisce il precedente, e sul modello ogni
	 * sezione e ogni riga scendono di un'interlinea dall'ordinata corrente.
	 */
	private static class Tracciato {
		/**
		 * Fields in offset order; fine() returns this same vector.
		 */
		private Vector<StrField>	campi		= new Vector<StrField>();
		/**
		 * The next free offset, counted from 0; each campo call advances it by the field length.
		 */
		private int					posizione	= 0;
		private String				sezione		= "";
		/**
		 * Only sezione and riga lower this ordinate; fields given an explicit ordinate ignore it.
		 */
		private float				y			= 0;

		private Tracciato(float y) {
			this.y = y;
		}

		/**
		 * Later fields carry this code, and the ordinate drops one line, so each section begins
		 * with a blank line above its first row.
		 */
		private Tracciato sezione(String codice) {
			sezione = codice;
			y -= RIGA;
			return this;
		}

		/**
		 * Moves down one line and returns the new ordinate, which callers pass to every field
		 * printed on that row.
		 */
		private float riga() {
			y -= RIGA;
			return y;
		}

		/** Campo non stampato. */
		private Tracciato campo(String codice, String descrizione, int lunghezza) {
			// Ordinate 0 marks the field as not printed.
			return campo(codice, descrizione, lunghezza, "AN", 0, 0);
		}

		/**
		 * Every field gets font size 9. Codes are not checked for uniqueness: all fillers share
		 * FILLER, and FileF24.getCampo returns the first match.
		 */
		private Tracciato campo(String codice, String descrizione, int lunghezza, String formato, float x, float y) {
			campi.addElement(new StrField(codice, descrizione, sezione, posizione, lunghezza, formato, x, y, 9));
			posizione += lunghezza;
			return this;
		}

		/** Riempie con un Filler fino alla posizione indicata. */
		private Tracciato filler(int finoA) {
			// If the offset is already at or past finoA, nothing is added and the next field
			// starts at the current offset.
			return (finoA > posizione) ? campo("FILLER", "Filler", finoA - posizione) : this;
		}

		private Vector<StrField> fine() {
			// For example, the A record ends at offset 1788, so it gets a final filler of 110
			// characters.
			return filler(LUNGHEZZA_RECORD).campi;
		}
	}

	/**
	 * Righe di una sezione: le colonne sono date come "descrizione:lunghezza:formato:ascissa",
	 * separate da '|', e i campi si chiamano &lt;s&gt;_R&lt;riga&gt;_C&lt;colonna&gt;. Ogni riga
	 * termina con gli importi a debito e a credito; seguono i totali e il saldo, il cui segno ha
	 * lo stesso nome con "SG" al posto di "IM".
	 */
	private static Tracciato righe(Tracciato t, String s, int numeroRighe, String colonne) {
		// The pipe is escaped because split takes a regex. X_DEBITO concatenates as "380.0", which
		// Float.parseFloat reads back. Descriptions and formats must contain no ':' or '|'.
		String[] col = (colonne + "|Importo a debito versato:15:IM:" + X_DEBITO + "|Importo a credito compensato:15:IM:" + X_CREDITO).split("[|]");
		for (int r = 1; r <= numeroRighe; r++) {
			// One printed row per line of the form, and every column of the row shares this
			// ordinate.
			float y = t.riga();
			for (int c = 0; c < col.length; c++) {
				String[] p = col[c].split(":");
				// For s "E", row 2, column 4, the code is E_R2_C4: the Erario columns are 3 given
				// columns plus debit and credit, so C4 is the debit amount.
				t.campo(s + "_R" + r + "_C" + (c + 1), p[0] + " - riga " + r, Integer.parseInt(p[1]), p[2], Float.parseFloat(p[3]), y);
			}
		}
		// The totals go on the row below the last line, in the amount columns.
		float y = t.riga();
		t.campo(s + "_TOT_DEB", "Totale importi a debito", 15, "IM", X_DEBITO, y);
		t.campo(s + "_TOT_CRE", "Totale importi a credito", 15, "IM", X_CREDITO, y);
		// The ER section with 6 rows takes 6×42 + 30 + 16 = 298 characters. Starting from
		// Y_RECORD_V, its rows print at 637 down to 582, the totals at 571 and the balance at 560.
		y = t.riga();
		t.campo(s + "_SG_SALDO", "Segno del saldo (P positivo, N negativo)", 1, "SG", X_CREDITO - 8, y);
		return t.campo(s + "_IM_SALDO", "Saldo della sezione", 15, "SALDO", X_CREDITO, y);
	}

	/** Codice ufficio e codice atto, su una riga propria. */
	private static Tracciato atto(Tracciato t, String s) {
		// Both codes share one row above the section's lines, and their names take the caller's
		// prefix, as in E_COD_UFFICIO.
		float y = t.riga();
		t.campo(s + "_COD_UFFICIO", "Codice ufficio", 3, "AS", 40, y);
		return t.campo(s + "_COD_ATTO", "Codice atto", 11, "NS", 100, y);
	}

	private static Vector<StrField> recordA(boolean intermediario) {
		// No field of the A record is printed, so the starting ordinate does not matter. The
		// fillers pin the fields that have fixed offsets.
		Tracciato t = new Tracciato(0).sezione("TE")
				.campo("TIPO_RECORD", "Tipo record", 1)
				.filler(15)
				.campo("COD_FORNITURA", "Codice fornitura", 5)
				.campo("TIPO_FORNITORE", "Tipo fornitore (01 contribuente, 10 intermediario)", 2)
				.campo("FORN_CF", "Codice fiscale del fornitore", 16)
				.campo("FLAG_ORIGINE", "Flag origine del file", 1)
				.sezione("FO")
				.campo("FORN_DENOMINAZIONE", "Cognome e nome o denominazione del fornitore", 60)
				.campo("FORN_COMUNE", "Comune del domicilio fiscale del fornitore", 40)
				.campo("FORN_PROV", "Provincia del domicilio fiscale del fornitore", 2)
				.campo("FORN_INDIRIZZO", "Indirizzo del domicilio fiscale del fornitore", 35)
				.campo("FORN_CAP", "CAP del domicilio fiscale del fornitore", 5);
		// The fields before this block have the same offsets in AC and AI. FileF24 relies on this
		// when it reads FLAG_ORIGINE and TIPO_FORNITORE with the AC layout for either kind of
		// file.
		if (intermediario)
			t.sezione("IT")
				.campo("FLUSSO_CBI", "Flusso CBI (1 si, 0 no)", 1)
				.campo("ADDEBITO_INTERMEDIARIO", "Addebito sul conto dell'intermediario (1 si, 0 no)", 1)
				.campo("IBAN_INTERMEDIARIO", "IBAN del conto dell'intermediario", 27);
		// The intermediary block fills offsets 181 to 210. In AC that range is part of this
		// filler, so from 440 on the two layouts coincide.
		return t.filler(440).sezione("CT")
				.campo("VERS_COMPILAZIONE", "Versione del software di compilazione", 6)
				.campo("DATA_COMPILAZIONE", "Data del software di compilazione (GGMMAAAA)", 8)
				.filler(1697)
				.campo("VERS_CONTROLLO", "Versione del software di controllo", 6)
				.campo("DATA_CONTROLLO", "Data del software di controllo (GGMMAAAA)", 8)
				.campo("FL_AUTENTICATO", "File autenticato (1 si, 0 no)", 1)
				.campo("HASH", "Codice di autenticazione", 8)
				.filler(1786)
				.campo("SOLO_ENTRATEL", "Invio solo tramite Entratel (1 si, 0 no)", 1)
				.campo("TIPO_PACCHETTO", "Tipo pacchetto (1 controlli, 0 compilazione)", 1)
				.fine();
	}

	private static Vector<StrField> recordM(boolean intermediario) {
		// Starting at 790, the section step leaves 779 and the first printed row falls at 768.
		Tracciato t = new Tracciato(790).sezione("TE").campo("TIPO_RECORD", "Tipo record", 1);
		float y = t.riga();
		// PROG_DELEGA uses the fixed ordinate 790, above the row of the tax code.
		t.campo("CF_CONTRIBUENTE", "Codice fiscale del contribuente", 16, "AS", 60, y)
				.campo("PROG_DELEGA", "Progressivo della delega", 8, "NU", 400, 790)
				.campo("ESERCIZIO_CAVALLO", "Anno d'imposta non coincidente con anno solare (1 si, 0 no)", 1, "FL", 540, y)
				.sezione("CO");
		// sezione("CO") has already lowered the ordinate to 757, so this row is at 746.
		y = t.riga();
		t.campo("COGNOME", "Cognome, denominazione o ragione sociale", 60, "AN", 60, y)
				.campo("NOME", "Nome", 20, "AN", 400, y);
		y = t.riga();
		t.campo("DATA_NASCITA", "Data di nascita (GGMMAAAA)", 8, "DT_NASC", 60, y)
				.campo("SESSO", "Sesso (M o F)", 1, "AN", 160, y)
				.campo("COMUNE_NASCITA", "Comune (o Stato estero) di nascita", 40, "AN", 180, y)
				.campo("PROV_NASCITA", "Provincia di nascita", 2, "AS", 420, y);
		y = t.riga();
		t.campo("DOM_COMUNE", "Comune del domicilio fiscale", 40, "AN", 60, y)
				.campo("DOM_PROV", "Provincia del domicilio fiscale", 2, "AS", 290, y)
				.campo("DOM_INDIRIZZO", "Via e numero civico del domicilio fiscale", 35, "AN", 320, y);
		y = t.riga();
		// The local y is not refreshed after sezione("VE"), so VERS_CF prints on this row at 713.
		// The ES fields use the fixed ordinates 163 and 151, whatever the builder holds.
		t.campo("CF_COOBBLIGATO", "Codice fiscale del coobbligato, erede, genitore, tutore o curatore fallimentare", 16, "CF_VERS", 60, y)
				.campo("CODICE_IDENTIFICATIVO", "Codice identificativo", 2, "TP_VERS", 250, y)
				.sezione("VE")
				.campo("VERS_TIPO", "Tipo versante", 1)
				.campo("VERS_CF", "Codice fiscale del versante", 16, "CF_VERS", 320, y)
				.sezione("ES")
				.campo("DATA_VERSAMENTO", "Data del versamento (GGMMAAAA)", 8, "DT_NASC", 60, 163)
				.campo("SALDO", "Saldo finale", 15, "IM", X_CREDITO, 163)
				.campo("ABI", "Codice ABI", 5, "NS", 60, 151)
				.campo("CAB", "Codice CAB", 5, "NS", 130, 151)
				.campo("DATA_SCADENZA", "Data di scadenza (GG/MM/AAAA)", 10, "NOTA", 250, 151);
		// The account fields start at offset 312; up to there MC and MI are identical, and MC
		// continues with filler.
		if (intermediario)
			t.sezione("IT")
				.campo("CF_TITOLARE_CONTO", "Codice fiscale del titolare del conto di addebito", 16)
				.campo("IBAN", "IBAN del conto di addebito", 27);
		return t.fine();
	}

	/**
	 * Record V: la testa, col segno dei crediti verso la PA per i modelli che lo prevedono, e le
	 * sezioni del modello nell'ordine dato (ERA e' la sezione Erario con codice ufficio e atto).
	 */
	private static Vector<StrField> recordV(String sezioni, boolean conCreditiPA, float y) {
		// The header is not printed. TIPO_MODELLO sits at offset 89, the character
		// PagamentoF24.getTipoRecordV reads to choose the layout.
		Tracciato t = new Tracciato(y).sezione("TE")
				.campo("TIPO_RECORD", "Tipo record", 1)
				.campo("CF_CONTRIBUENTE", "Codice fiscale del contribuente", 16)
				.campo("PROG_DELEGA", "Progressivo della delega", 8)
				.campo("PROG_RECORD", "Progressivo del record V nella delega", 3)
				.filler(89)
				.campo("TIPO_MODELLO", "Tipo modello (1 o spazio, 2, 3, 4, 5, 8, 9, A, B)", 1);
		// The flag takes offset 90, which models without it leave as filler.
		if (conCreditiPA)
			t.campo("CREDITI_PA", "Pagamento con crediti verso la Pubblica Amministrazione (1 si, 0 no)", 1);
		// Every model's sections start at offset 100, with or without the flag.
		t.filler(100);
		// Codes are separated by single spaces, and their order is the order in the record and on
		// the form.
		for (String sezione : sezioni.split(" ")) {
			// ER and ERA share the section code ER and the prefix E. ERA first adds 14 characters
			// of office and act codes, which shift every Erario line.
			if (sezione.startsWith("ER")) {
				t.sezione("ER");
				if (sezione.equals("ERA"))
					atto(t, "E");
				righe(t, "E", 6, "Codice tributo:4:AN:40|Rateazione/regione/prov./mese rif.:4:RATEAZ:100|Anno di riferimento:4:ANNO:160");
			} else if (sezione.equals("IN")) {
				righe(t.sezione("IN"), "I", 4, "Codice sede:4:AN:40|Causale contributo:4:AN:70|Matricola INPS/codice INPS/filiale azienda:17:AN:100"
						+ "|Periodo di riferimento da (MMAAAA):6:MM AAAA:200|Periodo di riferimento a (MMAAAA):6:MM AAAA:260");
			} else if (sezione.equals("RE")) {
				righe(t.sezione("RE"), "R", 4, "Codice regione:2:NS:40|Codice tributo:4:AN:70|Rateazione/mese rif.:4:RATEAZ:110|Anno di riferimento:4:ANNO:150");
			} else if (sezione.equals("TL")) {
				righe(t.sezione("TL"), "L", 4, "Codice ente/codice comune:4:AN:40|Codice tributo:4:AN:80|Rateazione/mese rif.:4:RATEAZ:120|Anno di riferimento:4:ANNO:160");
			} else if (sezione.equals("ICI") || sezione.equals("IMU")) {
				// ICI and IMU differ only in section code (TL or IM). Both use prefix L, like the
				// TL branch, so no list mixes TL with ICI or IMU without repeating codes.
				righe(t.sezione(sezione.equals("ICI") ? "TL" : "IM"), "L", 4, "Codice ente/codice comune:4:AS:40|Ravvedimento:1:FL:90|Immobili variati:1:FL:105"
						+ "|Acconto:1:FL:120|Saldo:1:FL:135|Numero immobili:3:NS_PDF:150|Codice tributo:4:AN:190|Rateazione/mese rif.:4:RATEAZ:230|Anno di riferimento:4:ANNO:270");
				// After the balance comes a further row for the deduction. For IMU, an
				// 18-character operation identifier follows it in the record and prints on the
				// same row at x 40.
				float yRiga = t.riga();
				t.campo("L_DETRAZIONE", "Detrazione abitazione principale", 15, "IM", X_DEBITO, yRiga);
				if (sezione.equals("IMU"))
					t.campo("L_ID_OPERAZIONE", "Identificativo operazione", 18, "AN", 40, yRiga);
			} else if (sezione.equals("IA")) {
				righe(t.sezione("IA"), "N", 3, "Codice sede:5:NU_PDF:40|Codice ditta:8:NU_PDF:80|C.C.:2:NU_PDF:130|Numero di riferimento:6:NU_PDF:150|Causale:2:AN:200");
			} else if (sezione.equals("AE")) {
				// The entity code gets a row of its own before the section's two lines.
				float yRiga = t.sezione("AE").riga();
				t.campo("P_COD_ENTE", "Codice ente", 4, "AN", 40, yRiga);
				righe(t, "P", 2, "Codice sede:5:AN:40|Causale contributo:4:AN:75|Codice posizione:9:AN:105"
						+ "|Periodo di riferimento da (MMAAAA):6:MM AAAA:160|Periodo di riferimento a (MMAAAA):6:MM AAAA:210");
			} else if (sezione.equals("AC")) {
				righe(t.sezione("AC"), "A", 6, "Ente:1:AN:40|Provincia:2:AS:55|Codice tributo:4:AN:80|Codice identificativo:14:AN:110"
						+ "|Rateazione/mese rif. (GGMMAA):6:DT_ACC:200|Anno di riferimento:4:ANNO:270");
			} else {
				// Motivo del pagamento di F24 Auto (AU) ed Elementi identificativi (EI)
				String s = sezione.equals("AU") ? "U" : "D";
				// AU gets prefix U, and any other code that reaches this branch, EI included, gets
				// D. Ten lines of 56 characters follow the act row.
				atto(t.sezione(sezione), s);
				righe(t, s, 10, "Tipo:1:AN:40|Elementi identificativi:17:AN:60|Codice tributo:4:AN:160|Anno di riferimento:4:ANNO:200");
			}
		}
		// The widest layout, VB, ends at offset 1651, so every V record closes with filler.
		return t.fine();
	}

	/**
	 * Each getter returns this shared vector itself, so a change made by a caller affects every
	 * later lookup.
	 */
	private static final Vector<StrField>	recAC		= recordA(false);
	private static final Vector<StrField>	recAI		= recordA(true);
	private static final Vector<StrField>	recMC		= recordM(false);
	private static final Vector<StrField>	recMI		= recordM(true);
	/**
	 * V1Euro has the TL section where the other models with local taxes have ICI or IMU.
	 */
	private static final Vector<StrField>	recV1Euro	= recordV("ER IN RE TL IA AE", false, Y_RECORD_V);
	private static final Vector<StrField>	recV2		= recordV("ER IN RE ICI IA AE", false, Y_RECORD_V);
	private static final Vector<StrField>	recV3		= recordV("ERA IN RE ICI IA AE", false, Y_RECORD_V);
	private static final Vector<StrField>	recV4		= recordV("ERA IN RE ICI AC", false, Y_RECORD_V);
	private static final Vector<StrField>	recV5		= recordV("AU", false, Y_RECORD_V);
	private static final Vector<StrField>	recV8		= recordV("EI", false, Y_RECORD_V);
	private static final Vector<StrField>	recV9		= recordV("ERA IN RE IMU IA AE", false, Y_RECORD_V);
	/**
	 * VA differs from V9, and VB from V4, by the CREDITI_PA flag; VB also has IMU where V4 has
	 * ICI.
	 */
	private static final Vector<StrField>	recVA		= recordV("ERA IN RE IMU IA AE", true, Y_RECORD_V);
	private static final Vector<StrField>	recVB		= recordV("ERA IN RE IMU AC", true, Y_RECORD_V);
	// Le sezioni comuni a VA e VB, alle stesse posizioni nel record, sul modello dei crediti PA
	private static final Vector<StrField>	recVA_PPAA	= recordV("ERA IN RE IMU", true, 620);

	public static Vector<StrField> getLstFieldsRecAC() { return recAC; }
	public static Vector<StrField> getLstFieldsRecAI() { return recAI; }
	public static Vector<StrField> getLstFieldsRecMC() { return recMC; }
	public static Vector<StrField> getLstFieldsRecMI() { return recMI; }
	public static Vector<StrField> getLstFieldsRecV1Euro() { return recV1Euro; }
	public static Vector<StrField> getLstFieldsRecV2() { return recV2; }
	public static Vector<StrField> getLstFieldsRecV3() { return recV3; }
	public static Vector<StrField> getLstFieldsRecV4() { return recV4; }
	public static Vector<StrField> getLstFieldsRecV5() { return recV5; }
	public static Vector<StrField> getLstFieldsRecV8() { return recV8; }
	public static Vector<StrField> getLstFieldsRecV9() { return recV9; }
	public static Vector<StrField> getLstFieldsRecVA() { return recVA; }
	public static Vector<StrField> getLstFieldsRecVB() { return recVB; }
	public static Vector<StrField> getLstFieldsRecVA_PPAA() { return recVA_PPAA; }

	/** Descrizione di una sezione; il codice stesso se non e' previsto. */
	public static String getDescSezione(String codice) {
		// Hashtable rejects null keys, so a null code throws NullPointerException here.
		String desc = descSezioni.get(codice);
		return (desc == null) ? codice : desc;
	}

	public static String getZeri(int n) {
		// String.repeat gives "" for 0 and throws IllegalArgumentException for a negative count.
		return "0".repeat(n);
	}

	public static String getSpazi(int n) {
		return " ".repeat(n);
	}
}
