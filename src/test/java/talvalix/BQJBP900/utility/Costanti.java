package talvalix.BQJBP900.utility;

/**
 * Le costanti di Unico On Line PF che CheckAuth legge per nome: versione e data (GGMMAAAA) del
 * programma di compilazione.
 */
public class Costanti {
	/**
	 * CheckAuthTest expects ApplVERS followed by ApplDATA in the A record.
	 */
	public static final String	ApplVERS	= "040506";
	public static final String	ApplDATA	= "01022026";
}
