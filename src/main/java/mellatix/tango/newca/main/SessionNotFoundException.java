/*
 * Checked exception signalling that no session matches a lookup, with a fixed message.
 */
package mellatix.tango.newca.main;

public class SessionNotFoundException extends Exception{
	public SessionNotFoundException(){
		super("Session does not exist");
	}
}
