package zallavo.BQJCB102.utility;

import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;

/**
 * Accesso ai campi di un file F24 per nome, secondo i tracciati di StruttureF24.
 */
public class FactoryF24 {

	private FileF24 _f24 = null;

	public FactoryF24(String fileName) throws CtrlSysException {
		this(new FileF24(fileName));
	}

	public FactoryF24(FileF24 f24) {
		_f24 = f24;
	}

	public FileF24 getF24() {
		return _f24;
	}

	/** Il file letto porta un'autenticazione valida. */
	public boolean isControllato() {
		return CheckAuth.isAutenticato(_f24.getFileName());
	}

	/**
	 * Il contenuto di un campo: del record A ("AC", "AI"), del record M del pagamento prRecM
	 * ("MC", "MI") o del suo record V prRecV ("V" seguito dal tipo di modello).
	 */
	public String getContenutoCampo(int prRecM, int prRecV, String tipoRec, String codice) throws CtrlSysException {
		// prRecM and prRecV count from 1. prRecV is ignored for A and M, and both are ignored for
		// A.
		Vector<StrField> campi = null;
		String record = null;
		// The layout follows tipoRec, not the file: AI fields of a contribuente file are read at
		// their AI positions all the same.
		if (tipoRec.equals("AC") || tipoRec.equals("AI")) {
			campi = tipoRec.equals("AC") ? StruttureF24.getLstFieldsRecAC() : StruttureF24.getLstFieldsRecAI();
			record = _f24.getRecA();
		} else if (tipoRec.equals("MC") || tipoRec.equals("MI")) {
			campi = tipoRec.equals("MC") ? StruttureF24.getLstFieldsRecMC() : StruttureF24.getLstFieldsRecMI();
			record = _f24.getPagamento(prRecM).getRecM();
		} else if (tipoRec.length() == 2 && tipoRec.charAt(0) == 'V') {
			// The model comes from tipoRec, not from position 89 of the record read.
			campi = getLstFieldsRecV(tipoRec.charAt(1));
			record = _f24.getPagamento(prRecM).getRecV(prRecV);
		}
		// An unknown tipoRec, model or field code all end in the same exception; a V number out of
		// range throws ArrayIndexOutOfBoundsException instead.
		String valore = (campi == null) ? null : FileF24.getCampo(campi, record, codice);
		if (valore != null)
			return valore;
		throw new CtrlSysException("Campo '" + codice + "' del record '" + tipoRec + "' non previsto.");
	}

	/** Un pagamento con crediti verso la PA: un suo record VA o VB ne porta il segno. */
	public static boolean isPagamentoConCreditiPA(PagamentoF24 pagamento) {
		for (int n = 1; n <= pagamento.getNumRecV(); n++) {
			Vector<StrField> campi = getLstFieldsRecV(pagamento.getTipoRecordV(n));
			// Only the VA and VB layouts have CREDITI_PA. For any other model getCampo gives null
			// and the test is false.
			if (campi != null && "1".equals(FileF24.getCampo(campi, pagamento.getRecV(n), "CREDITI_PA")))
				return true;
		}
		return false;
	}

	private static Vector<StrField> getLstFieldsRecV(char tpMod) {
		switch (tpMod) {
			// A space and '1' share the V1Euro layout.
			case ' ': case '1': return StruttureF24.getLstFieldsRecV1Euro();
			case '2': return StruttureF24.getLstFieldsRecV2();
			case '3': return StruttureF24.getLstFieldsRecV3();
			case '4': return StruttureF24.getLstFieldsRecV4();
			case '5': return StruttureF24.getLstFieldsRecV5();
			case '8': return StruttureF24.getLstFieldsRecV8();
			case '9': return StruttureF24.getLstFieldsRecV9();
			case 'A': return StruttureF24.getLstFieldsRecVA();
			case 'B': return StruttureF24.getLstFieldsRecVB();
			default: return null;
		}
	}
}
