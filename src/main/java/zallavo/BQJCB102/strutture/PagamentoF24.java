package zallavo.BQJCB102.strutture;

import java.util.Vector;

/**
 * Pagamento di un file F24: il record M e i suoi record V.
 */
public class PagamentoF24
{
	private String _recM = null;
	private Vector<String> _recV = new Vector<String>();

	public PagamentoF24(String recM)
	{
		_recM = recM;
	}

	/**
	 * V records are kept in file order, so getRecV(1) is the first V after the M.
	 */
	public void addRecV(String recV){_recV.addElement(recV);}

	public String getRecM(){return(_recM);}
	/**
	 * An n out of range in getRecV throws ArrayIndexOutOfBoundsException, not CtrlSysException.
	 */
	public int getNumRecV(){return(_recV.size());}

	/** Il record V n-esimo, da 1. */
	public String getRecV(int n){return(_recV.elementAt(n - 1));}

	/** Il tipo di modello del record V n-esimo, il carattere in posizione 89. */
	public char getTipoRecordV(int n){return(getRecV(n).charAt(89));}
}
