package talvalix.BQJAA000.utility;

import java.awt.Window;

/**
 * Funzioni di utilita' per le finestre.
 */
public class ScreenUtil {

	/** Centra la finestra sullo schermo. */
	public static void center(Window window) {
		// Centres using the current size, so call it after pack or setSize.
		window.setLocationRelativeTo(null);
	}
}
