package talvalix.BQJAA000.utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Funzioni di utilita' sulle stringhe.
 */
public class Stringhe {

	/** Vero per una stringa non vuota di sole cifre. */
	public static boolean isNumeric(String s) {
		// Only ASCII digits count: a sign, a decimal point, a space or an empty string give false.
		return s != null && s.matches("[0-9]+");
	}

	public static String replace(String s, String da, String a) {
		return s.replace(da, a);
	}

	/**
	 * Importo in centesimi nel formato italiano: "123456" diventa "1.234,56", lo zero o un importo
	 * vuoto "0,00". Un valore non numerico e' restituito com'e'.
	 */
	public static String formattaEuro(String centesimi) {
		String valore = (centesimi == null) ? "" : centesimi.trim();
		if (valore.length() == 0)
			valore = "0";
		if (!isNumeric(valore))
			return valore;
		DecimalFormat fmt = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ITALY));
		// Scale 2 keeps two decimals: "5" gives "0,05". A signed value such as "-100" fails
		// isNumeric and is returned unchanged.
		return fmt.format(new BigDecimal(valore).movePointLeft(2));
	}
}
