/*
 * Collects the header values of one form (an origin flag, a model type, a payment date, three
 * Anagrafica records and two codes) together with an ordered list of RigaF24 rows. addRiga is the
 * only method that both stores a row and updates the running balance _saldoFinale. Rows added
 * through the list returned by getRigheF24 are not counted in the balance. The validating setters
 * throw CtrlSysException before assigning anything, so bad input leaves the previous value in
 * place.
 */
package zallavo.BQJCB102.strutture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;

public class DatiF24
{
	private boolean _temporaneo = false;
	private String _flagOrigine = "W";
	private String _tipoModello = "A";
	private Date _dataVersamento = null;
	private Anagrafica _fornitore = null;
	private Anagrafica _contribuente = null;
	private boolean _esercizioACavallo = false;
	private String _tipoVersante = "0";
	private AnagPF _versante = null;

	private String _codiceIdentificativo = "";
	private String _cfCoobbligato = "";

	/**
	 * Sum of debits minus sum of credits over the rows accepted by addRiga.
	 */
	private long _saldoFinale = 0;

	private Vector<RigaF24> _righeF24 = null;

	public boolean isTemporaneo(){return(_temporaneo);}
	public String getFlagOrigine(){return(_flagOrigine);}
	public String getTipoModello(){return(_tipoModello);}
	public Date getDataVersamento(){return(_dataVersamento);}
	public long getSaldoFinale(){return(_saldoFinale);}
	public Anagrafica getFornitore(){return(_fornitore);}
	public boolean isEsercizioACavallo(){return(_esercizioACavallo);}
	public Anagrafica getContribuente(){return(_contribuente);}
	public String getTipoVersante(){return(_tipoVersante);}
	public AnagPF getVersante(){return(_versante);}


	/**
	 * Creates the list on first use and returns the live Vector, so changes made through it affect
	 * this object directly.
	 */
	public Vector<RigaF24> getRigheF24()
	{
		if(_righeF24 == null) _righeF24 = new Vector<RigaF24>();
		return(_righeF24);
	}

	public void setTemporaneo(boolean newTemporaneo){_temporaneo = newTemporaneo;}

	// "U", "C" e " " vengono ricondotti ad "A"; sono accettati solo "A" e "W"
	public void setFlagOrigine(String flag)
	throws CtrlSysException
	{
		String newFlag = flag;
		if(newFlag.equals("U")) newFlag = "A";
		if(newFlag.equals("C")) newFlag = "A";
		if(newFlag.equals(" ")) newFlag = "A";
		// The check runs before assignment, so a rejected flag keeps the previous one, which is
		// initially "W".
		if(!newFlag.equals("A") && !newFlag.equals("W")) throw new CtrlSysException("DatiF24.setFlagOrigine(): FLAG ORIGINE non valida.");
		_flagOrigine = newFlag;
	}

	public void setTipoModello(String newMod)
	throws CtrlSysException
	{
		_tipoModello = newMod;
	}

	public void setDataVersamento(String newDataVersamento)
	throws CtrlSysException
	{
		SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy", Locale.ITALY);
		// Strict parsing rejects impossible dates such as "31022020" instead of rolling them into
		// March. On failure, the earlier date is kept.
		frm.setLenient(false);
		Date appo = null;
		try
		{
			appo = frm.parse(newDataVersamento);
		}
		catch(ParseException e)
		{
			throw new CtrlSysException("DatiF24.setDataVersamento(): Indicare una data nel formato GGMMAAAA.");
		}
		_dataVersamento = appo;
		frm = null;
	}

	public void setFornitore(Anagrafica anag){_fornitore = anag;}

	public void setContribuente(Anagrafica anag, boolean esercizioACavallo)
	{
		this._contribuente = anag;
		// The flag is kept only for an AnagPNF; any other type, or null, forces it to false.
		this._esercizioACavallo = (anag instanceof AnagPNF ? esercizioACavallo : false);
	}

	public void setVersante(AnagPF anag, String tipoVersante)
	throws CtrlSysException
	{
		_versante = anag;
		_tipoVersante = tipoVersante;
	}

	public void addRiga(RigaF24 riga)
	throws CtrlSysException
	{
		if(riga == null) return;
		// Both amounts must be digit strings; otherwise Long.parseLong throws
		// NumberFormatException before anything is stored.
		long credito = Long.parseLong(riga.getCredito());
		long debito = Long.parseLong(riga.getDebito());

		if(_righeF24 == null) _righeF24 = new Vector<RigaF24>();

		// A row is stored only when exactly one amount is positive. For example, a credit of 500
		// followed by a debit of 1200 leaves _saldoFinale at 700. A row with neither amount
		// positive is skipped.
		if(credito > 0)
		{
			if(debito>0) throw new CtrlSysException("DatiF24.addRiga(): Non è possibile valorizzare contemporaneamente Credito e Debito.");
			_saldoFinale -= credito;
			_righeF24.addElement(riga);
		}
		else if(debito > 0)
		{
			_saldoFinale += debito;
			_righeF24.addElement(riga);
		}
	}
	
	public String getCfCoobbligato(){return(_cfCoobbligato);}
	public String getCodiceIdentificativo(){return(_codiceIdentificativo);}
	public void setCfCoobbligato(String cfCoobbligato){_cfCoobbligato = cfCoobbligato;}
	public void setCodiceIdentificativo(String codiceIdentificativo){_codiceIdentificativo = codiceIdentificativo;}
}
