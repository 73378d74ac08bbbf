package zallavo.BQJCB102.strutture;

/**
 * Dati anagrafici di un soggetto del modello F24: persona fisica (AnagPF) o non fisica (AnagPNF).
 */
public interface Anagrafica
{
	/**
	 * Tells AnagPF from AnagPNF; the values returned are set by the implementations.
	 */
	public String getTipoSoggetto();

	public String getCodiceFiscale();
	public void setCodiceFiscale(String newCodiceFiscale);

	/** I dati del soggetto uniti da ';', nell'ordine letto dal costruttore. */
	public String getDati();

	public String getTelefono();
	public void setTelefono(String newTelefono);
	public String getE_mail();
	public void setE_mail(String newEMail);

	public boolean isModificato();
	public void setModificato(boolean newModificato);
}
