package talvalix.utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Contesto del programma in esecuzione: l'applicazione principale, le risorse del class path, la
 * cartella di lavoro, le proprieta' memorizzate per applicazione e il registro di Windows.
 */
public class Context {

	/** Se vero, Lista stampa dove ha cercato le sue risorse. */
	public static boolean				onDebug				= false;

	private static Application			mainApplication		= null;

	/** Radici del registro di Windows, nell'ordine dei valori da -2147483648 (HKEY_CLASSES_ROOT). */
	private static final String[]		radiciRegistro		= { "HKCR", "HKCU", "HKLM", "HKU" };

	public static void setMainApplication(Application appl) {
		mainApplication = appl;
	}

	/** L'applicazione impostata dal programma in esecuzione; RuntimeException se non c'e'. */
	public static Application getMainApplication() {
		if (mainApplication == null)
			throw new RuntimeException("Applicazione principale non impostata.");
		return mainApplication;
	}

	/** Vero solo in esecuzione sotto Java Web Start. */
	public static boolean onJws() {
		return System.getProperty("javawebstart.version") != null;
	}

	/** Risorsa del class path, col nome senza '/' iniziale; null se manca. */
	public static URL getResource(String name) {
		return Context.class.getClassLoader().getResource(name);
	}

	public static InputStream getResourceAsStream(String name) {
		return Context.class.getClassLoader().getResourceAsStream(name);
	}

	public static ImageIcon getIcon(String name) {
		URL url = getResource(name);
		// A missing resource gives null, not an empty icon.
		return (url == null) ? null : new ImageIcon(url);
	}

	/** La cartella in cui gira il programma. */
	public static String getRootPath() {
		return System.getProperty("user.dir");
	}

	/** Valore memorizzato nelle preferenze dell'utente per l'applicazione; null se manca. */
	public static String getPersistentProperty(String applId, String name) {
		try {
			Preferences radice = Preferences.userNodeForPackage(Context.class);
			// nodeExists avoids creating a node for an unknown applId. Any preferences error gives
			// null.
			return radice.nodeExists(applId) ? radice.node(applId).get(name, null) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Valore letto dal registro di Windows col comando "reg query"; null se non si puo' leggere.
	 */
	public static String getWindowsRegistryValue(int hKey, String key, String name) {
		try {
			// -2147483648 maps to 0 (HKCR) and -2147483647 to 1 (HKCU). Any other value falls
			// outside the array and gives null.
			String chiave = radiciRegistro[hKey - Integer.MIN_VALUE] + "\\" + key;
			// Arguments are passed one by one, so key and name may contain spaces. Error text is
			// merged into the output, where it matches no line.
			Process p = new ProcessBuilder("reg", "query", chiave, "/v", name).redirectErrorStream(true).start();
			Pattern riga = Pattern.compile("^\\s*" + Pattern.quote(name) + "\\s+REG_\\w+\\s+(.*)$");
			String valore = null;
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String linea;
			// All output is read before waitFor, so a full pipe cannot hold the process. The last
			// matching line wins.
			while ((linea = in.readLine()) != null) {
				Matcher m = riga.matcher(linea);
				if (m.matches())
					valore = m.group(1).trim();
			}
			// A non-zero exit code gives null even if a line matched.
			return (p.waitFor() == 0) ? valore : null;
		} catch (Exception e) {
			return null;
		}
	}
}
