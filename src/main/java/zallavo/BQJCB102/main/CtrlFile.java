package zallavo.BQJCB102.main;

/**
 * Procedura di controllo dei file F24 telematici.
 */
public class CtrlFile {

	/** Titolo della procedura: 53 caratteri, la riga I001 di ChkErrori resta di 80. */
	public static String descrizione() {
		// Keep the leading and trailing spaces: they count in the 53.
		return "     PROCEDURA DI CONTROLLO DEI FILE F24 TELEMATICI  ";
	}
}
