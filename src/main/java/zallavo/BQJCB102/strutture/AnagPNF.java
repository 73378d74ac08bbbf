/*
 * Holds one organization-style record: a code kept apart, plus eleven text fields parsed from and
 * rebuilt into a semicolon-separated string. The two-argument constructor pulls pieces one at a
 * time with getField, using the shared cursor idx, and passes them to setters in the same order
 * that getDati writes them. Each setter normalizes its value and sets modificato on any real
 * change. The constructor clears the flag at the end so that a freshly loaded record counts as
 * unchanged.
 */
package zallavo.BQJCB102.strutture;

public class AnagPNF implements Anagrafica
{
	private boolean modificato = false;

	private String codiceFiscale = "";
	private String denominazione = "";
	private String comune_sede_legale = "";
	private String provincia_sede_legale = "";
	private String indirizzo_sede_legale = "";
	private String cap_sede_legale = "";

	private String comune_fiscale = "";
	private String provincia_fiscale = "";
	private String indirizzo_fiscale = "";
	private String cap_fiscale = "";

	private String telefono = "";
	private String e_mail = "";

  /*************************** METODI PUBBLICI *******************************/

  public AnagPNF()
  {
	  super();
  }

  /**
   * Position of the last ';' consumed; reset to -1 before parsing so that the first piece starts
   * at index 0.
   */
  int idx = -1;

  /**
   * A null cf or dati returns early, leaving every field empty and modificato false.
   */
  public AnagPNF(String cf, String dati)
  {
    super();

    if(cf == null) return;
    if(dati == null) return;

    setCodiceFiscale(cf);

    idx = -1;

    // One piece per setter, in getDati order. For "ACME SRL;ROMA", only the first two fields get
    // text, and both postal codes become "00000".
    this.setDenominazione(getField(dati));

    this.setComune_sede_legale(getField(dati));
    this.setProvincia_sede_legale(getField(dati));
    this.setIndirizzo_sede_legale(getField(dati));
    this.setCap_sede_legale(getField(dati));

    this.setComune_fiscale(getField(dati));
    this.setProvincia_fiscale(getField(dati));
    this.setIndirizzo_fiscale(getField(dati));
    this.setCap_fiscale(getField(dati));

    this.setTelefono(getField(dati));
    this.setE_mail(getField(dati));

    // Without this reset, the object would report itself as modified because every non-default
    // parsed value raised the flag.
    this.modificato = false;

  }

  /**
   * Scans forward from idx+1 until a ';' or the end. Consecutive separators yield "", and once the
   * string is exhausted every further call also yields "".
   */
  private String getField(String dati)
  {
	  String appo = "";

	  idx++;
	  while(idx < dati.length())
	  {
		  char c = dati.charAt(idx);
		  if(c == ';') break;
		  appo += c;
		  idx++;
	  }

	  return appo;
  }

  public String getTipoSoggetto(){return("14");} // runtime CONSTANT

  public String getCodiceFiscale()
  {
    return(codiceFiscale.trim());
  }

  public void setCodiceFiscale(String newCodiceFiscale)
  {
	  // Unlike the other record type, null is accepted here and stored as "".
	  String newCF = (newCodiceFiscale == null ? "" : newCodiceFiscale.trim());
	  if(!codiceFiscale.equals(newCF)) modificato = true;
	  codiceFiscale = newCF;
  }

  /**
   * Always emits eleven pieces separated by ten ';'. This is safe to re-parse because the text
   * setters replace ';' with ',' and the postal codes hold digits only.
   */
  public String getDati()
  {
	  return(
	    this.getDenominazione()
		+";"+this.getComune_sede_legale()
		+";"+this.getProvincia_sede_legale()
		+";"+this.getIndirizzo_sede_legale()
		+";"+this.getCap_sede_legale()
		+";"+this.getComune_fiscale()
		+";"+this.getProvincia_fiscale()
		+";"+this.getIndirizzo_fiscale()
		+";"+this.getCap_fiscale()
		+";"+this.getTelefono()
		+";"+this.getE_mail()
		);
   }

/**
 * No trim needed: the postal code setters store exactly five digits, and the initial value is "".
 */
public String getCap_fiscale()
{
    return(cap_fiscale);
}

public String getCap_sede_legale()
{
    return(cap_sede_legale);
}

public String getComune_fiscale()
{
    return(comune_fiscale.trim());
}

public String getComune_sede_legale()
{
    return(comune_sede_legale.trim());
}

public String getDenominazione()
{
    return(denominazione.trim());
}

public String getE_mail()
{
    return(e_mail.trim());
}

public String getIndirizzo_fiscale()
{
    return(indirizzo_fiscale.trim());
}

public String getIndirizzo_sede_legale()
{
    return(indirizzo_sede_legale.trim());
}
public String getProvincia_fiscale()
{
    return(provincia_fiscale.trim());
}

public String getProvincia_sede_legale()
{
    return(provincia_sede_legale.trim());
}

public String getTelefono()
{
    return(telefono.trim());
}

/**
 * getCap reduces the input to five digits before comparing, so "00100" and "I-00100" count as the
 * same value and do not raise modificato.
 */
public void setCap_fiscale(String newCap)
{
String newCp = getCap(newCap);
	if(!cap_fiscale.equals(newCp)) modificato = true;
    cap_fiscale = newCp;
}

public void setCap_sede_legale(String newCap)
{
String newCp = getCap(newCap);
	if(!cap_sede_legale.equals(newCp)) modificato = true;
    cap_sede_legale = newCp;
}

public void setComune_fiscale(String newComuneFiscale)
{
// Null becomes "", and ';' becomes ',' to keep the field boundaries of getDati intact.
String newComFisc = (newComuneFiscale == null ? "" : newComuneFiscale.replaceAll(";",",").trim());
	if(!comune_fiscale.equals(newComFisc)) modificato = true;
    comune_fiscale =  newComFisc;
}

public void setComune_sede_legale(String newComuneSedeLegale)
{
String newComSedeLeg = (newComuneSedeLegale == null ? "" : newComuneSedeLegale.replaceAll(";",",").trim());
	if(!comune_sede_legale.equals(newComSedeLeg)) modificato = true;
    comune_sede_legale = newComSedeLeg;
}

public void setDenominazione(String newDenominazione)
{
String newDenom = (newDenominazione == null ? "" : newDenominazione.replaceAll(";",",").trim());
	if(!denominazione.equals(newDenom)) modificato = true;
    denominazione = newDenom;
}

public void setE_mail(String newEMail)
{
String eMail = (newEMail == null ? "" : newEMail.replaceAll(";",",").trim());
	if(!e_mail.equals(eMail)) modificato = true;
    e_mail = eMail;
}

public void setIndirizzo_fiscale(String newIndirizzoFiscale)
{
String newIndirFisc = (newIndirizzoFiscale == null ? "" : newIndirizzoFiscale.replaceAll(";",",").trim());
	if(!indirizzo_fiscale.equals(newIndirFisc)) modificato = true;
    indirizzo_fiscale = newIndirFisc;
}

public void setIndirizzo_sede_legale(String newIndirizzoSedeLegale)
{
String newIndSedeLeg = (newIndirizzoSedeLegale == null ? "" : newIndirizzoSedeLegale.replaceAll(";",",").trim());
	if(!indirizzo_sede_legale.equals(newIndSedeLeg)) modificato = true;
    indirizzo_sede_legale = newIndSedeLeg;
}

public void setProvincia_fiscale(String newProvinciaFiscale)
{
String newProvFisc = (newProvinciaFiscale == null ? "" : newProvinciaFiscale.replaceAll(";",",").trim());
	if(!provincia_fiscale.equals(newProvFisc)) modificato = true;
    provincia_fiscale = newProvFisc;
}

public void setProvincia_sede_legale(String newProvinciaSedeLegale)
{
String newProvSedeLeg = (newProvinciaSedeLegale == null ? "" : newProvinciaSedeLegale.replaceAll(";",",").trim());
	if(!provincia_sede_legale.equals(newProvSedeLeg)) modificato = true;
    provincia_sede_legale = newProvSedeLeg;
}

public void setTelefono(String newTelefono)
{
String newTel = (newTelefono == null ? "" : newTelefono.replaceAll(";",",").trim());
	if(!telefono.equals(newTel)) modificato = true;
    telefono = newTel;
}

/**************************** METODI PRIVATI *******************************/

	private static String getCap(String newCap)
	{
	  // Null gives "00000". Otherwise it keeps at most the first five digits and left-pads them,
	  // so "12" gives "00012" and "123456" gives "12345".
	  if(newCap == null) return("00000");

	  String cap = "";

	  for(int i = 0; i < newCap.length(); i++)
	  {
		  char c = newCap.charAt(i);
		  if(c >= '0' && c <= '9') cap += c;
		  if(cap.length() == 5) break;
	  }

	  cap = ("00000" + cap);
	  return cap.substring(cap.length()- 5);
	}

	public boolean isModificato()
	{
		return modificato;
	}

	/**
	 * Only the constructor and this method reset the flag; the setters only ever raise it.
	 */
	public void setModificato(boolean newModificato)
	{
		this.modificato = newModificato;
	}
}
