/*
 * Checked exception with a fixed message and no other state.
 */
package mellatix.tango.newca.main;

public class NotMasterException extends Exception{
	public NotMasterException() {
		super("User is not a master");		
	}
}
