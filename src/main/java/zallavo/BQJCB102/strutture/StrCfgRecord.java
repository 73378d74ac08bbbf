package zallavo.BQJCB102.strutture;

/**
 * Base dei record dei file di configurazione: campi terminati da ';' letti in sequenza.
 */
public abstract class StrCfgRecord {
  private int posizione = 0;
  private boolean corretto = true;

  /**
   * Restituisce il campo successivo, senza spazi ai lati, e si posiziona dopo il suo ';'. Se non
   * restano campi restituisce "" e, per un campo obbligatorio, segna il record come non corretto.
   */
  protected String getNextField(String record, boolean obbligatorio) {
    // Every field, the last one too, needs its ';'. In "PD;Padova" only PD is read, and the next
    // mandatory field marks the record as not correct.
    int fine = record.indexOf(';', posizione);
    if (fine == -1) {
      // corretto never turns back to true, and after a missing field every later call also finds
      // none.
      if (obbligatorio)
        corretto = false;
      return "";
    }
    String campo = record.substring(posizione, fine).trim();
    posizione = fine + 1;
    return campo;
  }


  public boolean isCorretto() {
    return corretto;
  }
}
