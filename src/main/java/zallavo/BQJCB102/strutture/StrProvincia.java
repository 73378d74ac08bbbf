/*
 * Parses one line of the provinces configuration into four fields, in order, through the shared
 * cursor of StrCfgRecord. A missing code or description marks the record as not correct. A missing
 * flag reads as "" and so counts as false.
 */
package zallavo.BQJCB102.strutture;

/**
 * Record di ListaProvince.cfg: "codice;descrizione;nascita/riscossione;camere di commercio;".
 * I due flag valgono "S" o "N" e possono mancare.
 */
public class StrProvincia extends StrCfgRecord {
  private String codice						  = null;
  private String descrizione				= null;
  private String nascitaRiscossione	= null;
  private String camereCommercio		= null;


  /**
   * The calls must keep the field order, since each one advances the same cursor.
   */
  public StrProvincia(String record) {
    codice				        = getNextField(record, true);
    descrizione			      = getNextField(record, true);
    nascitaRiscossione	  = getNextField(record, false);
    camereCommercio		    = getNextField(record, false);
  }


  public String getCodice() {
    return codice;
  }


  public String getDescrizione() {
    return descrizione;
  }


  public boolean isNascitaRiscossione() {
    // Only "S" gives true; "", "N" or any other value gives false.
    return nascitaRiscossione.equals("S");
  }


  public boolean isCamereCommercio() {
    return camereCommercio.equals("S");
  }
}
