/*
 * Checked exception signalling that a user is already in this session.
 */
package mellatix.tango.newca.main;

public class AlreadyOpenException extends Exception {

	public AlreadyOpenException() {
		super("User is already in this session");
	}
	
}
