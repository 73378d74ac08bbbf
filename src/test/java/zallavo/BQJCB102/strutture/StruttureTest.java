/*
 * Checks the record classes: person and company registry data parsed from semicolon strings and
 * normalised; the payment data, with its origin flag, its date and its rules on rows and balance;
 * and the tax and province records, validated by their number of fields.
 */
package zallavo.BQJCB102.strutture;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import talvalix.BQJAA000.models.CtrlSysException;

class StruttureTest {

	@Test
	void anagrafichePFePNF() {
		String dati = "ROSSI;MARIO;M;1/1/1980;ROMA;RM;ROMA;RM;VIA DEL CORSO 1;00 186;06123456;mario@rossi.it";
		// The code is trimmed, the date 1/1/1980 is stored as 00111980 as asserted, and the
		// postcode loses its inner space.
		AnagPF pf = new AnagPF(" RSSMRA80A01H501U ", dati);
		assertEquals("RSSMRA80A01H501U", pf.getCodiceFiscale());
		assertEquals("00111980", pf.getData_nascita());
		assertEquals("00186", pf.getCap_residenza());
		assertEquals(dati.replace("1/1/1980", "00111980").replace("00 186", "00186"), pf.getDati());
		// Parsing the output of getDati again gives the same string.
		assertEquals(pf.getDati(), new AnagPF("RSSMRA80A01H501U", pf.getDati()).getDati());
		assertFalse(pf.isModificato());
		// A setter given the current value leaves the modified flag false, and a different value
		// sets it. A semicolon in the value becomes a comma, so the field string can still be
		// split.
		pf.setNome("MARIO");
		assertFalse(pf.isModificato());
		pf.setIndirizzo_residenza("VIA DEL CORSO 1; INTERNO 2");
		assertTrue(pf.isModificato());
		assertEquals("VIA DEL CORSO 1, INTERNO 2", pf.getIndirizzo_residenza());

		// The short postcode 201 is left-padded to 00201, and getDati ends with two extra empty
		// fields.
		AnagPNF pnf = new AnagPNF("01234567890", "ACME SRL;MILANO;MI;VIA TORINO 5;201;MILANO;MI;VIA TORINO 5;20121");
		assertEquals("00201", pnf.getCap_sede_legale());
		assertEquals("ACME SRL;MILANO;MI;VIA TORINO 5;00201;MILANO;MI;VIA TORINO 5;20121;;", pnf.getDati());
		assertFalse(pnf.isModificato());
		pnf.setCap_fiscale("20121");
		assertFalse(pnf.isModificato());
		pnf.setDenominazione("ACME SPA");
		assertTrue(pnf.isModificato());
	}

	@Test
	void datiDelPagamento() throws Exception {
		DatiF24 f24 = new DatiF24();
		// U, C and blank all read back as A, W is kept, and X throws.
		for (String flag : new String[] { "U", "C", " " }) {
			f24.setFlagOrigine(flag);
			assertEquals("A", f24.getFlagOrigine());
		}
		f24.setFlagOrigine("W");
		assertEquals("W", f24.getFlagOrigine());
		assertThrows(CtrlSysException.class, () -> f24.setFlagOrigine("X"));

		// The date is ddMMyyyy, and an impossible day such as 31/02 throws instead of rolling
		// over.
		f24.setDataVersamento("31122025");
		assertEquals("31/12/2025", new SimpleDateFormat("dd/MM/yyyy").format(f24.getDataVersamento()));
		assertThrows(CtrlSysException.class, () -> f24.setDataVersamento("31022025"));

		// The asserts expect false for a person and true for a company.
		f24.setContribuente(new AnagPF(), true);
		assertFalse(f24.isEsercizioACavallo());
		f24.setContribuente(new AnagPNF(), true);
		assertTrue(f24.isEsercizioACavallo());

		// The balance is the first amount minus the second, summed over rows: 100000 - 30000 =
		// 70000. The all-zero row is not kept, and a row with both amounts throws and leaves the
		// balance unchanged.
		f24.addRiga(new RigaF24("100000", "0"));
		f24.addRiga(new RigaF24("0", "30000"));
		f24.addRiga(new RigaF24("0", "0"));
		assertEquals(70000, f24.getSaldoFinale());
		assertEquals(2, f24.getRigheF24().size());
		assertThrows(CtrlSysException.class, () -> f24.addRiga(new RigaF24("100", "100")));
		assertEquals(70000, f24.getSaldoFinale());
	}

	@Test
	void recordDeiTributi() {
		// Seven fields without a PA flag are valid, and getCreditiPA returns
		// NON_UTILIZZO_CREDITI_PA. Type W needs both the office code and the deed code, U only the
		// office code, and T the deed code.
		StrTributoIvaUe w = new StrTributoIvaUe("6099;IVA - versamento annuale;W;A;01012000;31122099;1;");
		assertTrue(w.isCorretto());
		assertEquals("IVA - versamento annuale", w.getDescrizTributo());
		assertEquals(StrTributoIvaUe.NON_UTILIZZO_CREDITI_PA, w.getCreditiPA());
		assertTrue(w.withCodUfficio() && w.withCodAtto());

		// Spaces around fields are trimmed, and an eighth field S sets the PA credits.
		StrTributoIvaUe u = new StrTributoIvaUe(" 9001 ; Tributo ; U ;A;01012000;31122099;1;S;");
		assertEquals("9001", u.getCodTributo());
		assertEquals("S", u.getCreditiPA());
		assertTrue(u.withCodUfficio());
		assertFalse(u.withCodAtto());
		assertTrue(new StrTributoIvaUe("9002;Tributo;T;A;01012000;31122099;1;").withCodAtto());

		// Six fields are not enough, and a province needs both a code and a description.
		assertFalse(new StrTributoIvaUe("6099;IVA;W;A;01012000;31122099;").isCorretto());
		assertFalse(new StrProvincia("RM;").isCorretto());
		assertTrue(new StrProvincia("FU;Fiume;").isCorretto());
	}
}
