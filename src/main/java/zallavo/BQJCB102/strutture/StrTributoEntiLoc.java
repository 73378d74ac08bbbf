/*
 * Parses one line of the local tax codes configuration into five fields, in order. Any of the
 * first four that is missing marks the record as not correct. The last field may be absent.
 */
package zallavo.BQJCB102.strutture;

/**
 * Record di TributiEntiLocali.cfg: "codice;descrizione;macrotributo;flag compensazione;crediti PA;".
 */
public class StrTributoEntiLoc extends StrCfgRecord {
  private String codTributo						= null;
  private String descrizTributo				= null;
  private String codMacroTributo			= null;
  private String flagCompen						= null;
  private String creditiPA						  = null;


  /**
   * The call order matches the column order, because getNextField advances one shared cursor.
   */
  public StrTributoEntiLoc(String record) {
    codTributo				    = getNextField(record, true);
    descrizTributo			  = getNextField(record, true);
    codMacroTributo			  = getNextField(record, true);
    flagCompen				    = getNextField(record, true);
    creditiPA		          = getNextField(record, false);

    // The field is trimmed, so an empty or blank field between semicolons gets the same default as
    // a missing one.
    if (creditiPA.equals("")) // valore assente: crediti PA non utilizzati
      creditiPA = StrTributoIvaUe.NON_UTILIZZO_CREDITI_PA;
  }


  public String getCodTributo() {
    return codTributo;
  }


  public String getDescrizTributo() {
    return descrizTributo;
  }


  public String getCodMacroTributo() {
    return codMacroTributo;
  }


  public String getFlagCompen() {
    return flagCompen;
  }


  public String getCreditiPA() {
    return creditiPA;
  }
}
