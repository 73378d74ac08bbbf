package zallavo.BQJCB102.config;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Il server applicativo e Oracle sono l'ospite: qui li sostituiscono il contesto JNDI in memoria
 * di simple-jndi e un DataSource H2 con lo schema di d1_f24tabellone. Lista ricorda per tutta la
 * JVM da dove legge: surefire da' una JVM a ogni classe di test.
 */
class ListeOracleTest {

	@BeforeAll
	static void database() throws Exception {
		// Set before the first InitialContext. With shared contexts, the InitialContext that Lista
		// opens sees the DataSource bound here.
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after the connection below closes;
		// without it the tables would be gone before the test runs.
		ds.setURL("jdbc:h2:mem:f24;DB_CLOSE_DELAY=-1");
		try (Connection cnn = ds.getConnection()) {
			cnn.createStatement().execute("RUNSCRIPT FROM 'classpath:/zallavo/BQJCB102/Resources/d1_f24tabellone.sql'");
			PreparedStatement ins = cnn.prepareStatement("INSERT INTO d1_f24tabellone (d1_key_ark, d1_record) VALUES (?, ?)");
			String[][] righe = { { "PROVINCE", "RM;Roma;S;S;" }, { "PROVINCE", "PS;Pesaro;S;N;" }, { "TRIBENTILO", "3918;IMU - altri fabbricati - comune;IMU;1;" } };
			for (String[] riga : righe) {
				ins.setString(1, riga[0]);
				ins.setString(2, riga[1]);
				ins.executeUpdate();
			}
		}
		// Bound only after the rows are loaded.
		new InitialContext().bind("java:comp/env/jdbc/oracleF24", ds);
	}

	@Test
	void listeDalDatabase() throws Exception {
		assertTrue(Lista.isFromOracle());
		assertEquals("Roma", ListaProvincie.getProvNasc("RM").getDescrizione());
		// The fourth field is "N" for PS, so PS is not a residence province.
		assertNull(ListaProvincie.getProvResid("PS"));
		// MI is absent because only the database rows are read.
		assertNull(ListaProvincie.getProvNasc("MI"));
		// The two database provinces plus the four fixed entries at the end of the list.
		assertEquals(2 + 4, ListaProvincie.getVProvNasc().size());
		assertEquals(1, ListaTributiEntiLocali.getVTributi().size());
		assertEquals("IMU", ListaTributiEntiLocali.getTributo("3918").getCodMacroTributo());
	}
}
