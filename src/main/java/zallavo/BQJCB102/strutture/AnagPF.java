/*
 * Holds one person record: a code kept apart, plus twelve text fields that are read from and
 * written back to a single semicolon-separated string. The two-argument constructor walks that
 * string with getField, whose cursor idx carries over between calls, and hands each piece to the
 * matching setter in the order that getDati later joins them. Every setter normalizes its input
 * and raises modificato when the normalized value differs from the stored one. Only the
 * constructor and setModificato lower the flag.
 */
package zallavo.BQJCB102.strutture;

public class AnagPF
  implements Anagrafica
{
	private boolean modificato = false;

	private String codiceFiscale = "";
	private String cognome = "";
	private String nome = "";
	private String sesso = "";

	private String data_nascita = "";
	private String comune_nascita = "";
	private String provincia_nascita = "";

	private String comune_residenza = "";
	private String provincia_residenza = "";
	private String indirizzo_residenza = "";
	private String cap_residenza = "";

	private String telefono = "";
	private String e_mail = "";

  /*************************** METODI PUBBLICI *******************************/

  public AnagPF()
  {
	  super();
  }

  /**
   * Parse cursor shared by successive getField calls. -1 means the next call starts at index 0; it
   * only matters during the two-argument constructor.
   */
  int idx = -1;

  /**
   * With a null cf or dati, the object stays as the no-argument constructor leaves it: all fields
   * empty and modificato false.
   */
  public AnagPF(String cf, String dati)
  {
    super();

    if(cf == null) return;
    if(dati == null) return;

    // cf is known non-null here, which setCodiceFiscale needs because it trims its argument
    // without a null check.
    setCodiceFiscale(cf);

    idx = -1;

    // Fields are taken by position, so this call order must match the order in getDati. A string
    // with fewer pieces leaves the remaining fields empty, or all zeros for the date and postal
    // code.
    this.setCognome(getField(dati));
    this.setNome(getField(dati));
    this.setSesso(getField(dati));

    this.setData_nascita(getField(dati));
    this.setComune_nascita(getField(dati));
    this.setProvincia_nascita(getField(dati));

    this.setComune_residenza(getField(dati));
    this.setProvincia_residenza(getField(dati));
    this.setIndirizzo_residenza(getField(dati));
    this.setCap_residenza(getField(dati));

    this.setTelefono(getField(dati));
    this.setE_mail(getField(dati));

    // The setters raise the flag for any value that differs from the empty defaults, so it is
    // cleared here to mark the loaded record as unchanged.
    this.modificato = false;
  }

  /**
   * Returns the text from just after the cursor up to the next ';' or the end, leaving idx on that
   * ';'. For "ROSSI;MARIO", the first call gives "ROSSI" with idx 5 and the second gives "MARIO"
   * with idx 11. Any later call starts past the end and gives "".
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

  public String getTipoSoggetto(){return("04");} // runtime CONSTANT

  public String getCodiceFiscale()
  {
    return(codiceFiscale.trim());
  }

  public void setCodiceFiscale(String newCodiceFiscale)
  {
	  // Comparing the trimmed value means that a change in surrounding spaces alone does not set
	  // modificato.
	  if(!codiceFiscale.equals(newCodiceFiscale.trim())) modificato = true;
    codiceFiscale = newCodiceFiscale.trim();
  }

  /**
   * Rebuilds the string that the constructor parses, always with twelve pieces; the code is not
   * part of it. The round trip keeps its field count because the text setters turn ';' into ','
   * and the date and postal code keep digits only.
   */
  public String getDati()
  {
	  return(this.getCognome()
		+";"+this.getNome()
		+";"+this.getSesso()
		+";"+this.getData_nascita()
		+";"+this.getComune_nascita()
		+";"+this.getProvincia_nascita()
		+";"+this.getComune_residenza()
		+";"+this.getProvincia_residenza()
		+";"+this.getIndirizzo_residenza()
		+";"+this.getCap_residenza()
		+";"+this.getTelefono()
		+";"+this.getE_mail()
		);
 }

/**
 * Returned as stored, since setCap_residenza always leaves exactly five digits; the value is ""
 * before any set.
 */
public String getCap_residenza()
{
    return(cap_residenza);
}

public String getCognome()
{
    return(cognome.trim());
}

public String getComune_nascita()
{
    return(comune_nascita.trim());
}

public String getComune_residenza()
{
    return(comune_residenza.trim());
}

public String getData_nascita()
{
    return(data_nascita);
}

public String getE_mail()
{
    return(e_mail.trim());
}

public String getIndirizzo_residenza()
{
    return(indirizzo_residenza.trim());
}

public String getNome()
{
    return(nome.trim());
}

public String getProvincia_nascita()
{
    return(provincia_nascita.trim());
}

public String getProvincia_residenza()
{
    return(provincia_residenza.trim());
}

public String getSesso()
{
    return(sesso.trim());
}

public String getTelefono()
{
    return(telefono.trim());
}

public void setCap_residenza(String newCapResidenza)
{
    String cap = getCap(newCapResidenza);
	if(!cap_residenza.equals(cap)) modificato = true;
    cap_residenza = cap;
}

public void setCognome(String newCognome)
{
// Null becomes empty, and ';' becomes ',' so the value cannot split a field in getDati. The other
// text setters follow the same pattern.
String newCogn = (newCognome == null ? "" : newCognome.replaceAll(";",",").trim());
	if(!cognome.equals(newCogn)) modificato = true;
    cognome = newCogn;
}

public void setComune_nascita(String newComuneNascita)
{
String newComNasc = (newComuneNascita == null ? "" : newComuneNascita.replaceAll(";",",").trim());
	if(!comune_nascita.equals(newComNasc)) modificato = true;
    comune_nascita = newComNasc;
}

public void setComune_residenza(String newComuneResidenza)
{
String newComResid = (newComuneResidenza == null ? "" : newComuneResidenza.replaceAll(";",",").trim());
	if(!comune_residenza.equals(newComResid)) modificato = true;
	comune_residenza = newComResid;
}

/**
 * Keeps the first eight digits in the order given, ignoring other characters, then left-pads with
 * zeros to eight. For example, "12/03/1980" gives "12031980", "1/3/80" gives "00001380", and null
 * gives "00000000". The date itself is not validated.
 */
public void setData_nascita(String newDataNascita)
{
String dt = "";

    if(newDataNascita != null)
    {
        for(int i = 0; i < newDataNascita.length(); i++)
        {
            char c = newDataNascita.charAt(i);
            if(c >= '0' && c <= '9')
            {
                dt += c;
            }

            if(dt.length() == 8) break;
        }
    }

    dt = ("00000000"+dt);
    dt = dt.substring(dt.length()- 8);

	if(!data_nascita.equals(dt)) modificato = true;
    data_nascita = dt;
}

public void setE_mail(String newEMail)
{
String eMail = (newEMail == null ? "" : newEMail.replaceAll(";",",").trim());
	if(!e_mail.equals(eMail)) modificato = true;
    e_mail = eMail;
}

public void setIndirizzo_residenza(String newIndirizzoResidenza)
{
String newIndResid = (newIndirizzoResidenza == null ? "" : newIndirizzoResidenza.replaceAll(";",",").trim());
	if(!indirizzo_residenza.equals(newIndResid)) modificato = true;
    indirizzo_residenza = newIndResid;
}

public void setNome(String newNome)
{
String newNom = (newNome == null ? "" : newNome.replaceAll(";",",").trim());
	if(!nome.equals(newNom)) modificato = true;
    nome = newNom;
}

public void setProvincia_nascita(String newProvinciaNascita)
{
String newProvNasc = (newProvinciaNascita == null ? "" : newProvinciaNascita.replaceAll(";",",").trim());
	if(!provincia_nascita.equals(newProvNasc)) modificato = true;
    provincia_nascita = newProvNasc;
}

public void setProvincia_residenza(String newProvinciaResidenza)
{
String newProvResid = (newProvinciaResidenza == null ? "" : newProvinciaResidenza.replaceAll(";",",").trim());
	if(!provincia_residenza.equals(newProvResid)) modificato = true;
    provincia_residenza = newProvResid;
}

public void setSesso(String newSesso)
{
String newSes = (newSesso == null ? "" : newSesso.replaceAll(";",",").trim());
	if(!sesso.equals(newSes)) modificato = true;
    sesso = newSes;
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
	  // Same scheme for five digits: "I-20121 MI" gives "20121", "123" gives "00123", and any
	  // digit after the fifth is ignored.
	  if(newCap == null) return("00000");

	  int len = newCap.length();
	  String cap = "";

	  for(int i = 0; i < len; i++)
	  {
		  char c = newCap.charAt(i);
		  if(c >= '0' && c <= '9') cap += c;
		  if(cap.length() == 5) break;
	  }

	  cap = ("00000" + cap);
	  return cap.substring(cap.length()- 5);
	}

	public boolean isModificato() {
		return modificato;
	}

	/**
	 * Lets a caller clear or force the flag; no setter ever lowers it.
	 */
	public void setModificato(boolean newModificato) {
		this.modificato = newModificato;
	}
}
