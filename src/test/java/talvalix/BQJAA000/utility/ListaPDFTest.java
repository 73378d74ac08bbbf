/*
 * Drives the document-chooser dialog under a real display and checks which file names it lists,
 * which name it returns and what it opens. Each test builds the dialog on a folder, starts a
 * background watcher that acts on the dialog once it shows, then blocks in showAndGetFileName
 * until the modal closes. The watcher has to start before that blocking call, because the modal
 * loop holds the test thread. The first test covers the list, the selection and the logged open
 * command; the others cover cancel, window close and a folder that cannot be read.
 */
package talvalix.BQJAA000.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import talvalix.utility.Application;
import talvalix.utility.CatalogoApplicazioni;
import talvalix.utility.Context;

/** Gira sotto un display (xvfb-run); xdg-open e' lo stand-in stubs/xdg-open, che annota in XDG_OPEN_LOG. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ListaPDFTest {

	@TempDir
	static Path	dir;

	@BeforeAll
	static void applicazione() {
		// The dialog reads the main application from the shared Context, so one is registered
		// once, before any test builds a dialog.
		Context.setMainApplication(new Application(CatalogoApplicazioni.APPLID_F24ONLINE, "000000", new java.util.Date()));
	}

	/** Quando un dialog e' visibile, esegue l'azione su di esso nel thread degli eventi. */
	private static void quandoVisibile(Consumer<JDialog> azione) {
		// Polls every 50 ms for the first showing JDialog and runs the action once, on the event
		// thread through invokeAndWait. Swing state is touched only there. An exception is
		// rethrown in this watcher thread, not in the test thread.
		Thread t = new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> azione.accept((JDialog) w));
							return;
						}
					Thread.sleep(50);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, a watcher that never finds a dialog cannot keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	@Test
	void apreIlDocumentoScelto() throws Exception {
		Path help = Files.createDirectories(dir.resolve("HELP"));
		// Only two of the three files have a pdf extension, in different letter cases, and the txt
		// file must not be listed.
		for (String nome : new String[] { "01_Guida_Utente.pdf", "Note.PDF", "leggimi.txt" })
			Files.createFile(help.resolve(nome));
		String cartella = help.toString() + File.separator;
		ListaPDF dlg = new ListaPDF(null, "Documenti", true, cartella);

		List<String> mostrati = new ArrayList<String>();
		ListModel<?> modello = dlg.getList().getModel();
		for (int i = 0; i < modello.getSize(); i++)
			mostrati.add(modello.getElementAt(i).toString());
		// The asserts expect two entries: the file with the numeric prefix is shown as "Guida
		// Utente", while "Note.PDF" is shown unchanged.
		assertEquals(2, mostrati.size());
		assertTrue(mostrati.contains("Guida Utente"));
		assertTrue(mostrati.contains("Note.PDF"));

		int indice = mostrati.indexOf("Guida Utente");
		// The index is read before the dialog shows. The click opens the file, and closeDialog
		// ends the modal loop so that showAndGetFileName returns the chosen name.
		quandoVisibile(d -> {
			dlg.getList().setSelectedIndex(indice);
			dlg.getButOpen().doClick();
			dlg.closeDialog();
		});
		assertEquals("01_Guida_Utente.pdf", dlg.showAndGetFileName());
		// The file named by XDG_OPEN_LOG must record the open command with the full folder path
		// followed by the original file name.
		assertTrue(Files.readString(Path.of(System.getenv("XDG_OPEN_LOG"))).contains("xdg-open: " + cartella + "01_Guida_Utente.pdf"));
	}

	@Test
	void annullaEChiusuraRestituisconoNull() throws Exception {
		Files.createFile(dir.resolve("modello.pdf"));
		String cartella = dir.toString() + File.separator;

		ListaPDF annulla = new ListaPDF(null, "Documenti", true, cartella);
		quandoVisibile(d -> {
			annulla.getList().setSelectedIndex(0);
			annulla.getButCancel().doClick();
		});
		// Cancel after a selection still returns null.
		assertNull(annulla.showAndGetFileName());

		ListaPDF chiudi = new ListaPDF(null, "Documenti", true, cartella);
		quandoVisibile(d -> {
			chiudi.getList().setSelectedIndex(0);
			chiudi.getButOpen().doClick();
			// Open is clicked, then a window-closing event arrives: the result stays null, so
			// closing the window discards the choice.
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		assertNull(chiudi.showAndGetFileName());
	}

	@Test
	void cartellaNonLeggibile() {
		List<Object> messaggi = new ArrayList<Object>();
		// The watcher starts before the constructor, because the constructor itself shows a
		// message box for the missing folder. The watcher keeps that box's message and disposes
		// the box.
		quandoVisibile(d -> {
			messaggi.add(((JOptionPane) d.getContentPane().getComponent(0)).getMessage());
			d.dispose();
		});
		ListaPDF dlg = new ListaPDF(null, "Documenti", true, dir.resolve("manca").toString() + File.separator);
		assertEquals(List.of("Nessun documento disponibile."), messaggi);
		// After the message, the dialog offers nothing to choose, so the result is null.
		assertNull(dlg.showAndGetFileName());
	}
}
