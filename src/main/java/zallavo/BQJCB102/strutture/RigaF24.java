package zallavo.BQJCB102.strutture;

/**
 * Riga del modello F24: importi a debito e a credito in centesimi, come stringhe numeriche.
 */
public class RigaF24
{
	private String _debito = "0";
	private String _credito = "0";

	public RigaF24(String debito, String credito)
	{
		// Stored as given; nothing checks that they are numeric or non-null.
		_debito = debito;
		_credito = credito;
	}

	public String getDebito(){return(_debito);}
	public String getCredito(){return(_credito);}
}
