/*
 * Loads the province list and the local-tax list from the .cfg resources on the test class path
 * and checks lookups, ordering, versions and the header checks. Each file starts with a header
 * line holding a version, a date and an eight-hex-digit signature, then has one
 * semicolon-separated record per line. The last test writes such files next to the real ones and
 * expects IOException messages for a zero version, a release date of 30/11/2004, a wrong
 * signature, a changed byte and a record that is too short.
 */
package zallavo.BQJCB102.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;
import zallavo.BQJCB102.strutture.StrProvincia;

class ListeTest {

	@Test
	void listaProvincie() throws Exception {
		// Each getter filters on its own per-list flag: PS is a birth province but not a residence
		// one, and FO is a collection province but not a local-authority one.
		assertEquals("Roma", ListaProvincie.getProvNasc("RM").getDescrizione());
		assertNotNull(ListaProvincie.getProvNasc("PS"));
		assertNotNull(ListaProvincie.getProvRisco("FO"));
		assertNull(ListaProvincie.getProvResid("PS"));
		assertNull(ListaProvincie.getProvEntiLoc("FO"));
		assertNotNull(ListaProvincie.getProvEntiLoc("MI"));
		assertNotNull(ListaProvincie.getProvResid("EE"));
		assertTrue(ListaProvincie.getStrProvRisco().contains("[RM]"));

		Vector<Item> nasc = ListaProvincie.getVProvNasc();
		// The last four birth entries are FU, PL, ZA and EE, in that order, and the first of them
		// is shown with a leading "* ".
		String[] coda = { "FU", "PL", "ZA", "EE" };
		for (int i = 0; i < coda.length; i++)
			assertEquals(coda[i], ((StrProvincia) nasc.elementAt(nasc.size() - 4 + i).getItemHide()).getCodice());
		assertEquals("* Fiume", nasc.elementAt(nasc.size() - 4).toString());

		Vector<Item> resid = ListaProvincie.getVProvResid();
		// findIndex returns the position of the code in the combo model, or -1 when the code is
		// absent.
		int i = ListaProvincie.findIndex(new ComboBoxDoc(resid), "MI");
		assertEquals("Milano", resid.elementAt(i).toString());
		assertEquals(-1, ListaProvincie.findIndex(new ComboBoxDoc(resid), "XX"));

		// Version and date both come from the header line of the file.
		assertEquals("000031", ListaProvincie.getVersione());
		assertEquals("15/01/2025", new SimpleDateFormat("dd/MM/yyyy").format(ListaProvincie.getVersioneData()));
	}

	@Test
	void listaTributiEntiLocali() throws Exception {
		// The code is trimmed before lookup.
		assertEquals("IMU", ListaTributiEntiLocali.getTributo(" 3918 ").getCodMacroTributo());
		assertNotNull(ListaTributiEntiLocali.getTributoCreditiPA("3923"));	// crediti PA "S"
		assertNotNull(ListaTributiEntiLocali.getTributoCreditiPA("3912"));	// compensabile
		assertNull(ListaTributiEntiLocali.getTributoCreditiPA("3901"));
		// The ICI list has exactly two entries fewer than the full list.
		assertEquals(ListaTributiEntiLocali.getVTributi().size() - 2, ListaTributiEntiLocali.getVTributiICI().size());
		assertEquals("3944 - TARES - tributo", ListaTributiEntiLocali.getItemTributo("3944").toString());
		assertNull(ListaTributiEntiLocali.getItemTributo("9999"));
		// Code 3844 sits at index 1 of the combo model.
		assertEquals(1, ListaTributiEntiLocali.findIndex(new ComboBoxDoc(ListaTributiEntiLocali.getVTributi()), "3844"));
		assertEquals("000027", ListaTributiEntiLocali.getVersione());
	}

	/** Scrive un file di configurazione accanto a quelli veri, nel class path dei test. */
	private static String scrivi(String nome, String versione, String data, String firma, String corpo) throws Exception {
		// Writes into the folder of the real resource, so that the list constructor finds the new
		// file by its name alone.
		Path cartella = Path.of(ListeTest.class.getResource("/zallavo/BQJCB102/Resources/ListaProvince.cfg").toURI()).getParent();
		if (firma == null) {
			// The signature is the CRC32 of the whole text, with the signature field blanked to
			// eight spaces, printed as eight uppercase hex digits. A signature passed in skips
			// this step.
			CRC32 crc = new CRC32();
			crc.update(("[VERSIONE=" + versione + "] [DATA=" + data + "] [FIRMA=        ]\r\n" + corpo).getBytes());
			firma = String.format("%08X", crc.getValue());
		}
		Files.writeString(cartella.resolve(nome), "[VERSIONE=" + versione + "] [DATA=" + data + "] [FIRMA=" + firma + "]\r\n" + corpo);
		return nome;
	}

	private static String errore(String nome) {
		// Returns the message of the IOException that loading the named file must throw.
		return assertThrows(IOException.class, () -> new ListaProvincie(nome)).getMessage();
	}

	@Test
	void intestazioneEFirma() throws Exception {
		String corpo = "RM;Roma;S;S;\r\n";
		assertNotNull(new ListaProvincie(scrivi("Valida.cfg", "000001", "01/12/2004", null, corpo)).getVersionDate());
		assertTrue(errore(scrivi("Versione.cfg", "000000", "01/12/2004", null, corpo)).contains("versione"));
		assertTrue(errore(scrivi("Data.cfg", "000001", "30/11/2004", null, corpo)).contains("Data di Rilascio"));
		assertTrue(errore(scrivi("Firma.cfg", "000001", "01/12/2004", "00000000", corpo)).contains("risulta alterato"));

		byte[] originale = ListeTest.class.getResourceAsStream("/zallavo/BQJCB102/Resources/ListaProvince.cfg").readAllBytes();
		// Changes one byte near the end of the real file while the header keeps the old signature,
		// so the check must fail.
		originale[originale.length - 5] = 'X';
		Path alterato = Path.of(ListeTest.class.getResource("/zallavo/BQJCB102/Resources/ListaProvince.cfg").toURI()).resolveSibling("Alterato.cfg");
		Files.write(alterato, originale);
		assertTrue(errore("Alterato.cfg").contains("risulta alterato"));

		// A record holding only the code is rejected as invalid.
		assertTrue(errore(scrivi("Record.cfg", "000001", "01/12/2004", null, "RM\r\n")).contains("non valido"));
	}
}
