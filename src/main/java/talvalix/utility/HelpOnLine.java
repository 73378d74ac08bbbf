package talvalix.utility;

import java.io.IOException;

/**
 * Apertura dei documenti col visualizzatore del sistema.
 */
public class HelpOnLine {

	/**
	 * Apre il documento (su Windows con l'applicazione associata, altrimenti con xdg-open) e
	 * restituisce il codice di uscita del lancio, -1 se non e' stato possibile lanciarlo.
	 */
	public static int showDocument(String path) {
		// The empty quoted title keeps start from taking a quoted path as the window title.
		String[] comando = System.getProperty("os.name").startsWith("Windows")
				? new String[] { "cmd", "/c", "start", "\"\"", path }
				: new String[] { "xdg-open", path };
		try {
			// The code is the exit code of cmd or xdg-open, not of the viewer.
			return new ProcessBuilder(comando).inheritIO().start().waitFor();
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
