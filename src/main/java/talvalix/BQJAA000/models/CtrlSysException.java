package talvalix.BQJAA000.models;

/**
 * Eccezione dei controlli e delle elaborazioni sui file F24.
 */
public class CtrlSysException extends Exception {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Only a message is kept; the cause of a wrapped error is lost.
	 */
	public CtrlSysException(String messaggio) {
		super(messaggio);
	}
}
