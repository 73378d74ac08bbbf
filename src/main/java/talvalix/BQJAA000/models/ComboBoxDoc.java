package talvalix.BQJAA000.models;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Modello di una combo costruito sull'elenco di Item preparato dalle liste di configurazione.
 */
public class ComboBoxDoc extends DefaultComboBoxModel<Item> {

	private static final long	serialVersionUID	= 1L;

	private Vector<Item>		elencoCombo			= null;

	public ComboBoxDoc(Vector<Item> elencoCombo) {
		super(elencoCombo);
		// Kept so callers get back the list the model was built from.
		this.elencoCombo = elencoCombo;
	}

	public Vector<Item> getElencoCombo() {
		return elencoCombo;
	}
}
