package zallavo.BQJCB102.strutture;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

/**
 * File F24 telematico: record di 1898 caratteri seguiti da CR LF; il record A, poi per ogni
 * pagamento un record M seguito dai suoi record V, infine il record Z.
 */
public class FileF24
{
	private String _fileName = "";
	private String _recA = null;
	private Vector<PagamentoF24> _pagamenti = new Vector<PagamentoF24>();

	public FileF24(String fileName)
	throws CtrlSysException
	{
		_fileName = fileName;
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "windows-1252"));
			String record = null;
			int n = 0;
			// readLine drops CR LF, and also a bare LF or CR, so the length never includes the
			// terminator.
			while((record = in.readLine()) != null)
			{
				n++;
				if(record.length() != 1898)
					throw new CtrlSysException("FileF24: il record " + n + " del file '" + fileName + "' non e' lungo 1898 caratteri.");
				// A later A record replaces an earlier one, and _recA stays null when there is
				// none. Z records are skipped; any other type counts as a V of the last M.
				char tipo = record.charAt(0);
				if(tipo == 'A') _recA = record;
				else if(tipo == 'M') _pagamenti.addElement(new PagamentoF24(record));
				else if(tipo != 'Z')
				{
					if(_pagamenti.isEmpty())
						throw new CtrlSysException("FileF24: il record " + n + " del file '" + fileName + "' precede ogni record M.");
					_pagamenti.lastElement().addRecV(record);
				}
			}
		}
		catch(IOException e)
		{
			throw new CtrlSysException("FileF24: impossibile leggere il file '" + fileName + "'.");
		}
		finally
		{
			try { if(in != null) in.close(); } catch(IOException e) {}
		}
	}

	public String getFileName(){return(_fileName);}
	public String getRecA(){return(_recA);}
	public int getNumeroPagamenti(){return(_pagamenti.size());}

	/** Il pagamento n-esimo, da 1. */
	public PagamentoF24 getPagamento(int n)
	throws CtrlSysException
	{
		if(n < 1 || n > _pagamenti.size())
			throw new CtrlSysException("FileF24: il pagamento " + n + " non e' presente nel file '" + _fileName + "'.");
		return(_pagamenti.elementAt(n - 1));
	}

	/**
	 * The AC layout also fits AI files, since FLAG_ORIGINE and TIPO_FORNITORE come before the IT
	 * section.
	 */
	public char getFlagOrigine(){return(getCampo(StruttureF24.getLstFieldsRecAC(), _recA, "FLAG_ORIGINE").charAt(0));}

	/** Il file e' un flusso di un intermediario: tipo fornitore "10" nel record A. */
	public boolean isFlussoIntermediari(){return(getCampo(StruttureF24.getLstFieldsRecAC(), _recA, "TIPO_FORNITORE").equals("10"));}

	/** Il contenuto del campo del tracciato nel record; null se il tracciato non ha il campo. */
	public static String getCampo(Vector<StrField> campi, String record, String codice)
	{
		// The first field with that code wins; for FILLER this is the first filler.
		for(StrField campo : campi)
			if(campo.getCodice().equals(codice))
				return(record.substring(campo.getInizio(), campo.getInizio() + campo.getLunghezza()));
		return(null);
	}
}
