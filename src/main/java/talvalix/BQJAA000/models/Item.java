package talvalix.BQJAA000.models;

/**
 * Elemento di una combo: il testo mostrato e il valore nascosto che rappresenta.
 */
public class Item {

	private String	testo		= "";
	private Object	itemHide	= null;

	public Item(String testo, Object itemHide) {
		this.testo = testo;
		this.itemHide = itemHide;
	}

	public Object getItemHide() {
		return itemHide;
	}

	@Override
	public String toString() {
		// The combo shows testo; itemHide is never displayed and is only returned by getItemHide.
		return testo;
	}
}
