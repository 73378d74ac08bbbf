/*
 * Authenticates a copy of the sample F24 file, checks it and removes the authentication, under
 * three main applications in turn. Context keeps the main application for the whole JVM, so the
 * steps must run in this order: first with none set, then with F24 On Line, then with Unico PF
 * 2020, whose version and date come from its Costanti class.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import talvalix.utility.Application;
import talvalix.utility.CatalogoApplicazioni;
import talvalix.utility.Context;

class CheckAuthTest {

	@TempDir
	Path	dir;

	static String recA(Path f) throws Exception {
		// Record A is taken as the first 1898 characters of the file, and every check reads fixed
		// offsets inside it.
		return Files.readString(f).substring(0, 1898);
	}

	@Test
	void autenticazioneDelFile() throws Exception {
		String f = Files.copy(Path.of("esempi/esempio.f24"), dir.resolve("esempio.f24")).toString();
		assertFalse(CheckAuth.isAutenticato(f));

		// Senza applicazione principale: versione e data del pacchetto dei controlli
		assertTrue(CheckAuth.makeAutentica(f, true));
		assertTrue(CheckAuth.isAutenticato(f));
		String a = recA(Path.of(f));
		assertEquals("03040618092014", a.substring(1697, 1711));
		assertEquals("11", a.substring(1786, 1788));
		assertEquals('1', a.charAt(1711));

		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			// Writing one byte past record A makes the stored authentication no longer match the
			// content.
			raf.seek(5000);
			raf.writeBytes("#");
		}
		assertFalse(CheckAuth.isAutenticato(f));

		// Con F24 On Line: versione e data del programma di compilazione
		Context.setMainApplication(new Application(CatalogoApplicazioni.APPLID_F24ONLINE, "031207", new SimpleDateFormat("ddMMyyyy").parse("05032025")));
		assertTrue(CheckAuth.makeAutentica(f, false));
		assertTrue(CheckAuth.isAutenticato(f));
		a = recA(Path.of(f));
		// The given version 031207 and date 05032025 are written side by side at offset 440.
		assertEquals("03120705032025", a.substring(440, 454));
		assertEquals("00", a.substring(1786, 1788));

		// Con Unico On Line PF: versione e data delle sue costanti
		Context.setMainApplication(new Application(CatalogoApplicazioni.APPLID_UNICO_PF_2020, "040506", new java.util.Date()));
		assertTrue(CheckAuth.makeAutentica(f, false));
		assertEquals("04050601022026", recA(Path.of(f)).substring(440, 454));

		// Removal puts '0' back at offset 1711 and blanks the next eight characters.
		assertTrue(CheckAuth.removeAutentica(f));
		assertFalse(CheckAuth.isAutenticato(f));
		assertEquals("0        ", recA(Path.of(f)).substring(1711, 1720));
	}
}
