package talvalix.BQJAA000.models;

/**
 * Campo di un tracciato record: posizione (da 0) e lunghezza nel record, sezione del modello,
 * formato e posizione di stampa sulla pagina A4 (punti PDF, origine in basso a sinistra; una
 * ordinata non positiva indica un campo non stampato).
 */
public class StrField {

	private String	codice			= "";
	private String	descrizione		= "";
	private String	sezione			= "";
	private int		inizio			= 0;
	private int		lunghezza		= 0;
	private String	printFormat		= "";
	private float	printX			= 0;
	private float	printY			= 0;
	private float	printFontSize	= 0;

	/**
	 * inizio is 0-based, so the field is record.substring(inizio, inizio + lunghezza). For
	 * example, inizio 15 and lunghezza 5 cover the 16th to the 20th character.
	 */
	public StrField(String codice, String descrizione, String sezione, int inizio, int lunghezza, String printFormat, float printX, float printY, float printFontSize) {
		this.codice = codice;
		this.descrizione = descrizione;
		this.sezione = sezione;
		this.inizio = inizio;
		this.lunghezza = lunghezza;
		this.printFormat = printFormat;
		this.printX = printX;
		this.printY = printY;
		this.printFontSize = printFontSize;
	}

	public String getCodice() { return codice; }
	public String getDescrizione() { return descrizione; }
	public String getSezione() { return sezione; }
	public int getInizio() { return inizio; }
	public int getLunghezza() { return lunghezza; }
	public String getPrintFormat() { return printFormat; }
	public float getPrintX() { return printX; }
	public float getPrintY() { return printY; }
	public float getPrintFontSize() { return printFontSize; }
}
