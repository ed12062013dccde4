/*
 * Checked exception with a fixed message and no other state.
 */
package mellatix.tango.newca.main;

public class NotInSessionException extends Exception{
	public NotInSessionException() {
		super("User not in session");		
	}
}
