/*
 * Parses one configuration record describing a tribute into eight string fields and exposes them
 * through getters. The fields are read in a fixed order through successive calls to the inherited
 * getNextField. The type field alone drives two flags that tell callers whether an office code or
 * an act code goes with the tribute.
 */
package zallavo.BQJCB102.strutture;

public class StrTributoIvaUe extends StrCfgRecord {
  /**
   * Values held in creditiPA; a record whose last column is empty gets the N value.
   */
  public static final String	UTILIZZO_CREDITI_PA = "S";
  public static final String	NON_UTILIZZO_CREDITI_PA = "N";

  private String codTributo						= null;
  private String descrizTributo				= null;
  private String tipoTributo					= null;
  private String tipoPeriodo					= null;
  private String dtIniVal						  = null;
  private String dtFinVal						  = null;
  private String tipoIdentificativo		= null;
  private String creditiPA						  = null;


  /**
   * Each call takes the next field of the record, so the order of these assignments must match the
   * column order; swapping two lines swaps their values.
   */
  public StrTributoIvaUe(String record) {
    codTributo				    = getNextField(record, true);
    descrizTributo			  = getNextField(record, true);
    tipoTributo  				  = getNextField(record, true);
    tipoPeriodo   				= getNextField(record, true);
    dtIniVal   					  = getNextField(record, true);
    dtFinVal   					  = getNextField(record, true);
    tipoIdentificativo		= getNextField(record, true);
    creditiPA		          = getNextField(record, false);

    // An empty last column becomes NON_UTILIZZO_CREDITI_PA, so getCreditiPA returns N for such
    // records rather than an empty string.
    if (creditiPA.equals("")) // valore assente: crediti PA non utilizzati
      creditiPA = NON_UTILIZZO_CREDITI_PA;
  }


  public String getCodTributo() {
    return codTributo;
  }


  public String getDescrizTributo() {
    return descrizTributo;
  }


  public String getTipoTributo() {
    return tipoTributo;
  }


  public String getTipoPeriodo() {
    return tipoPeriodo;
  }


  public String getDtIniVal() {
    return dtIniVal;
  }


  public String getDtFinVal() {
    return dtFinVal;
  }


  public String getTipoIdentificativo() {
    return tipoIdentificativo;
  }


  public String getCreditiPA() {
    return creditiPA;
  }


  /**
   * Type W sets both this flag and withCodAtto; U sets only this one, and T sets only withCodAtto.
   */
  public boolean withCodUfficio() {
    if ((   tipoTributo.equals("U")
        ||  tipoTributo.equals("W")) )
      return true;
    else
      return false;
  }


  public boolean withCodAtto() {
    if ((   tipoTributo.equals("T")
        ||  tipoTributo.equals("W")) )
      return true;
    else
      return false;
  }


  /**
   * Every field is followed by a semicolon, including the last, so the text always ends with ';'.
   */
  public String toString() {
    return codTributo + ";" + descrizTributo + ";" + tipoTributo + ";" + tipoPeriodo + ";" + dtIniVal + ";" + dtFinVal + ";" + tipoIdentificativo + ";" + creditiPA + ";";
  }

}
