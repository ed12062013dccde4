/*
 * Checked exception signalling that a user already holds the master role.
 */
package mellatix.tango.newca.main;

public class AlreadyMasterException extends Exception {

	public AlreadyMasterException() {
		super("User is already a master");
	}
	
}
