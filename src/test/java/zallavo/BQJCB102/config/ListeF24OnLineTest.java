package zallavo.BQJCB102.config;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

import talvalix.utility.Application;
import talvalix.utility.CatalogoApplicazioni;
import talvalix.utility.Context;

/**
 * Con un'applicazione principale come F24OnLine, Lista legge le liste da F24Prog/Resources. Le
 * liste e Context restano impostate per tutta la JVM: surefire da' una JVM a ogni classe di test.
 */
class ListeF24OnLineTest {

	@Test
	void listeDeiProgrammiF24() throws Exception {
		// Must be set before the first list is read, because the source of the lists then stays
		// fixed for the JVM.
		Context.setMainApplication(new Application(CatalogoApplicazioni.APPLID_F24ONLINE, "031207", new Date()));
		assertEquals("Milano", ListaProvincie.getProvNasc("MI").getDescrizione());
		assertEquals("IMU", ListaTributiEntiLocali.getTributo("3918").getCodMacroTributo());
	}
}
