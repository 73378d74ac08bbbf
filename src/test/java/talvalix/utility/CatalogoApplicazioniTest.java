/*
 * Checks how the application catalogue works out each version from a registry data file named by
 * REG_DATI and from Java user preferences. Setup writes three registry version entries and two
 * preference nodes. The tests read versions back through getApplication, and teardown removes both
 * preference nodes so that later runs find none. The cases show the precedence: a preference value
 * beats a registry value, a registry value beats the default 000000, and an explicit version is
 * kept.
 */
package talvalix.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Il registro di Windows e' lo stand-in stubs/reg, che surefire mette nel PATH e legge da REG_DATI. */
class CatalogoApplicazioniTest {

	/**
	 * Each data line is this key plus the application id, then the value name and the value,
	 * separated by tabs.
	 */
	private static final String	CHIAVE	= "HKEY_LOCAL_MACHINE\\" + CatalogoApplicazioni.winRegKeyPaths;

	@BeforeAll
	static void registro() throws Exception {
		Files.writeString(Path.of(System.getenv("REG_DATI")),
				CHIAVE + "F24OnLine\tVersione\t3.12.7\n"
				+ CHIAVE + "ProvaProprieta\tVersione\t9.9.9\n"
				+ CHIAVE + "ProvaRegistro\tVersione\t1.123.4\n");
		// The spaces around the value check that it is trimmed before conversion.
		Preferences.userNodeForPackage(Context.class).node("ProvaProprieta").put("version", " 2.5.10 ");
		Preferences.userNodeForPackage(Context.class).node("ProvaBreve").put("version", "12345");
	}

	@AfterAll
	static void pulizia() throws Exception {
		Preferences.userNodeForPackage(Context.class).node("ProvaProprieta").removeNode();
		Preferences.userNodeForPackage(Context.class).node("ProvaBreve").removeNode();
	}

	@Test
	void catalogoECondivisione() {
		// None of these ids has a line in the registry data, and each must report 000000.
		for (String id : new String[] { CatalogoApplicazioni.APPLID_ENTRATEL, CatalogoApplicazioni.APPLID_FILE_INTERNET, CatalogoApplicazioni.APPLID_FISCONLINE,
				CatalogoApplicazioni.APPLID_F24INTERMEDIARI, CatalogoApplicazioni.APPLID_ART21ONLINE, CatalogoApplicazioni.APPLID_F24EP, CatalogoApplicazioni.APPLID_RIVENDI,
				CatalogoApplicazioni.APPLID_PAGAMENTI_ICI, CatalogoApplicazioni.APPLID_PAGAMENTI_AGCM, CatalogoApplicazioni.APPLID_PAGAMENTI_CSSN_RC,
				CatalogoApplicazioni.APPLID_STAMPA_ATTI_BOLLO_AUTO, CatalogoApplicazioni.APPLID_UNICO_PF_2000, CatalogoApplicazioni.APPLID_UNICO_PF_2020 })
			assertEquals("000000", CatalogoApplicazioni.getApplication(id).version, id);

		Application f24 = CatalogoApplicazioni.getApplication(CatalogoApplicazioni.APPLID_F24ONLINE);
		// Registry value 3.12.7 becomes 031207, with each dotted part written as two digits.
		assertEquals("031207", f24.version);
		assertEquals("F24 On Line", f24.title);

		// The sharing group returns five applications in a fixed order, starting with file
		// internet and ending with Art21.
		Application[] unico = CatalogoApplicazioni.getSharing("UnicoOnLine");
		assertEquals(5, unico.length);
		assertEquals(CatalogoApplicazioni.APPLID_FILE_INTERNET, unico[0].applId);
		assertEquals(CatalogoApplicazioni.APPLID_ART21ONLINE, unico[4].applId);

		Date data = new Date(0);
		// This constructor keeps the given version and the same Date object, and takes the title
		// and the registry value name from the catalogue. An unknown id throws.
		Application copia = new Application(CatalogoApplicazioni.APPLID_ENTRATEL, "010203", data);
		assertEquals("010203", copia.version);
		assertSame(data, copia.date);
		assertEquals("ENTRATEL", copia.title);
		assertEquals("DisplayVersion", copia.winRegVersionVarName);
		assertThrows(RuntimeException.class, () -> new Application("Sconosciuta", "010203", data));
	}

	@Test
	void regoleDellaVersione() {
		// Preference " 2.5.10 " gives 020510 even though the registry has 9.9.9. Registry 1.123.4
		// gives 012304, keeping the last two digits of 123. "12345", with no dots, is kept as it
		// is. With neither source, the version is 000000.
		String[][] casi = { { "ProvaProprieta", "020510" }, { "ProvaRegistro", "012304" }, { "ProvaBreve", "12345" }, { "ProvaAssente", "000000" } };
		for (String[] caso : casi) {
			Application appl = new Application(caso[0], "Prova");
			CatalogoApplicazioni.addApplication(appl);
			assertEquals(caso[1], CatalogoApplicazioni.getApplication(caso[0]).version, caso[0]);
		}
		// With an explicit version, addApplication leaves 070809 untouched.
		Application data = new Application("ProvaData", "Prova", null, "070809", null);
		CatalogoApplicazioni.addApplication(data);
		assertEquals("070809", data.version);
	}
}
