package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zallavo.BQJCB102.main.CtrlFile;

class ChkErroriTest {

	@Test
	void descrizioni() {
		assertEquals("'DATO OBBLIGATORIO'", ChkErrori.getDescrizione("E004"));
		assertEquals("Errore 'E777' - non codificato.", ChkErrori.getDescrizione("E777"));
		assertEquals("Errore 'W777' - non codificato.", ChkErrori.getDescrizione("W777"));
		assertNull(ChkErrori.getDescrizione("I777"));
		String titolo = ChkErrori.getDescrizione("I001");
		// I001 is an 80-character banner framed by '*' and carrying the program description.
		assertEquals(80, titolo.length());
		assertTrue(titolo.startsWith("*") && titolo.endsWith("*") && titolo.contains(CtrlFile.descrizione()));
	}
}
