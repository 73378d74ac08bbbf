/*
 * Runs the F24 printer over the sample file and over variants of it. It checks text field listings
 * made from the command line and from visualizzaValori, PDF forms read back with the PDF text
 * extractor, and file parsing errors. Each variant reads the sample as windows-1252 lines,
 * replaces one fixed-width field through imposta using the layout field lists, and writes the
 * lines back with CRLF endings into the temp folder. The PDF tests also rely on user.dir and on
 * the file named by XDG_OPEN_LOG.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;
import talvalix.utility.Context;
import zallavo.BQJCB102.strutture.FileF24;

/**
 * esempi/esempio.f24: record A, pagamento 1 (M, V modello 1), pagamento 2 con crediti PA
 * (M, V modello A), record Z.
 */
class F24PrinterTest {

	/**
	 * A single-byte charset keeps one character per byte, so string offsets equal the field
	 * positions in the file.
	 */
	static final Charset	CP1252	= Charset.forName("windows-1252");

	@TempDir
	Path					dir;

	static List<String> esempio() throws Exception {
		return Files.readAllLines(Path.of("esempi/esempio.f24"), CP1252);
	}

	Path scrivi(String nome, List<String> records) throws Exception {
		Path f = dir.resolve(nome);
		// Every record ends with CRLF, the last one included.
		Files.write(f, (String.join("\r\n", records) + "\r\n").getBytes(CP1252));
		return f;
	}

	/** Il record con il campo del tracciato impostato al valore, allineato a sinistra. */
	static String imposta(String record, Vector<StrField> campi, String codice, String valore) {
		// Pads the value with spaces and then cuts it to the field length, so a long value is
		// truncated and a short one is left-aligned: for a length of 2, "1" becomes "1 ". An
		// unknown code throws.
		for (StrField c : campi)
			if (c.getCodice().equals(codice))
				return record.substring(0, c.getInizio()) + (valore + StruttureF24.getSpazi(c.getLunghezza())).substring(0, c.getLunghezza())
						+ record.substring(c.getInizio() + c.getLunghezza());
		throw new IllegalArgumentException(codice);
	}

	static String testo(Path pdf, int pagina) throws Exception {
		// Pages are numbered from 1.
		return new PdfTextExtractor(new PdfReader(pdf.toString())).getTextFromPage(pagina);
	}

	@Test
	void elencoDaRigaDiComando() throws Exception {
		Path out = dir.resolve("elenco.txt");
		// The arguments are the input, the output and a mode. Going by the asserts, mode 1 lists
		// the payment records and mode 0 the A record. Every output line is 80 characters long or
		// empty.
		F24Printer.main(new String[] { "esempi/esempio.f24", out.toString(), "1" });
		String elenco = new String(Files.readAllBytes(out), CP1252);
		for (String riga : elenco.split("\r\n"))
			assertTrue(riga.length() == 80 || riga.isEmpty(), riga);
		assertTrue(elenco.contains("*   Dati contabili relativi al record di tipo M"));
		assertTrue(elenco.contains("*   Dati contabili relativi al record di tipo V"));
		assertTrue(elenco.contains("#Campo 2  : Codice fiscale del contribuente"));
		assertTrue(elenco.contains("-> Valore = <RSSMRA80A01H501U>"));
		assertTrue(elenco.contains("+ Sezione Erario"));
		assertTrue(elenco.contains("-> Valore = <4001>"));

		F24Printer.main(new String[] { "esempi/esempio.f24", out.toString(), "0" });
		elenco = new String(Files.readAllBytes(out), CP1252);
		assertTrue(elenco.contains("record di test del file (record di tipo A)"));
		assertTrue(elenco.contains("-> Valore = <F24A1>"));

		// Errori riportati e non lanciati
		F24Printer.main(new String[] { "esempi/esempio.f24", out.toString() });
		F24Printer.main(new String[] { dir.resolve("manca.f24").toString(), out.toString(), "1" });
		F24Printer.main(new String[] { "esempi/esempio.f24", out.toString(), "3" });

		// Flusso di un intermediario: i tracciati A e M degli intermediari
		List<String> f = esempio();
		// TIPO_FORNITORE 10 makes the file an intermediary flow, so both A and M are listed with
		// the intermediary layouts.
		f.set(0, imposta(f.get(0), StruttureF24.getLstFieldsRecAC(), "TIPO_FORNITORE", "10"));
		String interm = scrivi("interm.f24", f).toString();
		F24Printer.main(new String[] { interm, out.toString(), "0" });
		assertTrue(Files.readString(out, CP1252).contains("IBAN del conto dell'intermediario"));
		F24Printer.main(new String[] { interm, out.toString(), "1" });
		assertTrue(Files.readString(out, CP1252).contains("IBAN del conto di addebito"));
	}

	@Test
	void regoleDellElenco() throws Exception {
		List<String> f = esempio();
		String a = f.get(0);
		// Fills field 12 with repeating letters up to its full length.
		StrField filler = StruttureF24.getLstFieldsRecAC().elementAt(11);	// il Filler dopo i dati del fornitore
		String testo = "ABCDEFGHIJ".repeat(26).substring(0, filler.getLunghezza());
		a = a.substring(0, filler.getInizio()) + testo + a.substring(filler.getInizio() + filler.getLunghezza());
		String elenco = new F24Printer().visualizzaValori(new Vector<String>(List.of(a))).toString();
		int da = elenco.indexOf("#Campo 12 : Non utilizzato");
		String[] righe = elenco.substring(da).split("\r\n");
		// Long values are split 66 characters per line. The first value line and each continuation
		// line hold 66 characters at positions 13 to 79, and the fourth line holds the rest,
		// length minus 198.
		assertEquals("-> Valore = <" + testo.substring(0, 66) + ">", righe[1]);
		StringBuilder ricomposto = new StringBuilder();
		for (int i = 1; i <= 4; i++)
			ricomposto.append(righe[i].substring(13, i < 4 ? 79 : 13 + testo.length() - 3 * 66));
		assertEquals(testo, ricomposto.toString());

		// Un record di lunghezza errata ferma l'elenco; un tipo modello sconosciuto e' un errore
		assertEquals("", new F24Printer().visualizzaValori(new Vector<String>(List.of("M"))).toString());
		// Index 89 of a V record is changed: 7 makes the listing throw, and 2 gives the ICI
		// section.
		String v = f.get(2).substring(0, 89) + "7" + f.get(2).substring(90);
		assertThrows(RuntimeException.class, () -> new F24Printer().visualizzaValori(new Vector<String>(List.of(f.get(1), v))));
		String v2 = f.get(2).substring(0, 89) + "2" + f.get(2).substring(90);
		assertTrue(new F24Printer().visualizzaValori(new Vector<String>(List.of(v2))).toString().contains("+ Sezione ICI ed altri tributi locali"));
	}

	@Test
	void erroriDelFile() throws Exception {
		List<String> f = esempio();
		// Each of these throws: a missing file, a record one character short, and a V record with
		// no M record before it.
		assertThrows(CtrlSysException.class, () -> new FileF24(dir.resolve("manca.f24").toString()));
		assertThrows(CtrlSysException.class, () -> new FileF24(scrivi("corto.f24", List.of(f.get(0), f.get(1).substring(1))).toString()));
		assertThrows(CtrlSysException.class, () -> new FileF24(scrivi("senzaM.f24", List.of(f.get(0), f.get(2), f.get(5))).toString()));

		FileF24 f24 = new FileF24("esempi/esempio.f24");
		// The sample has two payments, numbered from 1, and payment 2 has an A type in its first V
		// record. Payment 0 throws.
		assertEquals(2, f24.getNumeroPagamenti());
		assertEquals('A', f24.getPagamento(2).getTipoRecordV(1));
		assertEquals('A', f24.getFlagOrigine());
		assertFalse(f24.isFlussoIntermediari());
		assertThrows(CtrlSysException.class, () -> f24.getPagamento(0));
		assertThrows(CtrlSysException.class, () -> new FactoryF24(f24).getContenutoCampo(1, 1, "V1", "NON_ESISTE"));
		assertEquals("4001", new FactoryF24(f24).getContenutoCampo(1, 1, "V1", "E_R1_C1"));
	}

	@Test
	void importi() {
		// formattaEuro takes cents: 123456 becomes 1.234,56, leading zeros are dropped, a blank
		// gives 0,00, and 15 nines give 20 characters.
		assertEquals("1.234,56", Stringhe.formattaEuro("123456"));
		assertEquals("123,45", Stringhe.formattaEuro("000000000012345"));
		assertEquals("0,00", Stringhe.formattaEuro("000000000000000"));
		assertEquals("0,00", Stringhe.formattaEuro(" "));
		assertEquals(20, Stringhe.formattaEuro("999999999999999").length());
		// An empty string and a string with an inner space are not numeric.
		assertFalse(Stringhe.isNumeric(""));
		assertFalse(Stringhe.isNumeric("12 3"));
	}

	@Test
	void pdfDeiModelli() throws Exception {
		Path f24 = Files.copy(Path.of("esempi/esempio.f24"), dir.resolve("esempio.f24"));
		Path pdf = dir.resolve("esempio.pdf");
		// With two copies, payment 1 fills two pages and the PA-credits payment only one, for
		// three pages in all. An unauthenticated file prints FAC-SIMILE.
		new F24Printer(f24.toString()).creaFilePdf(pdf.toString(), 2, false);
		PdfReader reader = new PdfReader(pdf.toString());
		assertEquals(2 + 1, reader.getNumberOfPages());	// due copie del pagamento 1, una sola del pagamento con crediti PA
		String p1 = testo(pdf, 1);
		assertTrue(p1.contains("FAC-SIMILE"));
		assertTrue(p1.contains("1.000 00"));
		assertTrue(p1.contains("R S S M R A 8 0 A 0 1 H 5 0 1 U"));
		assertFalse(p1.contains("inviato esclusivamente"));
		String p3 = testo(pdf, 3);
		assertTrue(p3.contains("inviato esclusivamente") && p3.contains("Entratel/Fisconline"));
		assertTrue(p3.contains("T K 3"));

		// After authentication, one copy gives two pages with no FAC-SIMILE mark.
		assertTrue(CheckAuth.makeAutentica(f24.toString(), false));
		new F24Printer(f24.toString()).creaFilePdf(pdf.toString(), 1, false);
		assertEquals(2, new PdfReader(pdf.toString()).getNumberOfPages());
		assertFalse(testo(pdf, 1).contains("FAC-SIMILE"));

		// '*' diventa il codice fiscale del fornitore; all'inizio, nella cartella F24Prog/F24Pdf
		Path radice = Files.createDirectories(dir.resolve("F24Prog").resolve("F24Pdf")).getParent().getParent();
		// '*' in the name becomes the supplier's tax code, and a bare name goes to F24Prog/F24Pdf
		// under the root taken from user.dir.
		System.setProperty("user.dir", radice.toString());
		assertEquals(radice.toString(), Context.getRootPath());
		new F24Printer(f24.toString()).creaFilePdf("*.pdf", 1, false);
		assertTrue(Files.exists(radice.resolve("F24Prog/F24Pdf/RSSMRA80A01H501U.pdf")));
		// With true, the new PDF is opened, and its path must appear in the open log.
		new F24Printer(f24.toString()).creaFilePdf(dir.resolve("F24_*.pdf").toString(), 1, true);
		assertTrue(Files.readString(Path.of(System.getenv("XDG_OPEN_LOG"))).contains(dir.resolve("F24_RSSMRA80A01H501U.pdf").toString()));

		// Pagamento con crediti PA seguito da uno ordinario dello stesso modello: il modello torna quello ordinario
		List<String> f = esempio();
		// Setting CREDITI_PA to 0 makes the second V record ordinary: two pages prove the ordinary
		// model is used again after the PA one.
		String ordinario = imposta(f.get(4), StruttureF24.getLstFieldsRecVA(), "CREDITI_PA", "0");
		new F24Printer(scrivi("crediti.f24", List.of(f.get(0), f.get(3), f.get(4), f.get(3), ordinario, f.get(5))).toString()).creaFilePdf(pdf.toString(), 1, false);
		assertEquals(2, new PdfReader(pdf.toString()).getNumberOfPages());

		// A non-pdf extension and a missing folder both throw.
		assertThrows(CtrlSysException.class, () -> new F24Printer(f24.toString()).creaFilePdf(dir.resolve("esempio.txt").toString(), 1, false));
		assertThrows(CtrlSysException.class, () -> new F24Printer(f24.toString()).creaFilePdf(dir.resolve("manca/esempio.pdf").toString(), 1, false));
	}

	@Test
	void formatiDiStampa() throws Exception {
		List<String> f = esempio();
		Path pdf = dir.resolve("formati.pdf");
		new F24Printer(scrivi("formati.f24", f).toString()).creaFilePdf(pdf.toString(), 1, false);
		String p1 = testo(pdf, 1), p2 = testo(pdf, 2);
		// Boxed fields are printed one spaced character per box.
		assertTrue(p1.contains("0 1 0 1 1 9 8 0"));				// DT_NASC
		assertTrue(p1.contains("0 3 0 6 9"));					// NS
		assertTrue(p1.contains("Scadenza del 16/06/2025"));		// NOTA, origine A
		assertTrue(p1.matches("(?s).*\\+ +1.300 00.*"));		// SALDO col segno
		// In the sample, a zero balance without a sign is not printed; after R_SG_SALDO is set to
		// P, it is printed with '+'.
		assertFalse(p1.matches("(?s).*\\+ +0 00.*"));			// saldo nullo senza segno: non stampato
		// CF_VERS: col tipo versante 1 il coobbligato e' stampato, il versante no; TP_VERS "02" stampato
		assertTrue(p2.matches("(?s).*\n *V R D L G U 7 5 B 1 2 F 2 0 5 X +0 2 *\n.*"));

		Vector<StrField> mc = StruttureF24.getLstFieldsRecMC();
		// Origin W swaps the due-date note for the print date.
		f.set(0, imposta(f.get(0), StruttureF24.getLstFieldsRecAC(), "FLAG_ORIGINE", "W"));
		f.set(2, imposta(f.get(2), StruttureF24.getLstFieldsRecV1Euro(), "R_SG_SALDO", "P"));
		// With payer type 2 and a payer code, the payer code is printed and identifier 01 is not.
		f.set(3, imposta(imposta(imposta(f.get(3), mc, "VERS_TIPO", "2"), mc, "VERS_CF", "BNCGNN70C41F205Z"), mc, "CODICE_IDENTIFICATIVO", "01"));
		new F24Printer(scrivi("varianti.f24", f).toString()).creaFilePdf(pdf.toString(), 1, false);
		p1 = testo(pdf, 1);
		p2 = testo(pdf, 2);
		assertTrue(p1.contains("Stampa del "));					// NOTA, origine W
		assertFalse(p1.contains("Scadenza del"));
		assertTrue(p1.matches("(?s).*\\+ +0 00.*"));			// saldo nullo col segno
		// CF_VERS: col tipo versante 2 il versante e' stampato, il coobbligato no; TP_VERS "01" non stampato
		assertTrue(p2.matches("(?s).*\n *B N C G N N 7 0 C 4 1 F 2 0 5 Z *\n.*"));
	}
}
