/*
 * Declared by ICAAgent.runApplication; carries only a fixed message.
 */
package mellatix.tango.newca.main;

public class NoApplicationException extends Exception{
	public NoApplicationException() {
		super("User does not have this application");		
	}
}
