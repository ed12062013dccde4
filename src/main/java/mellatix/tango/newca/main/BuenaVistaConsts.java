/*
 * Event identifier bytes that BVSession writes first in each join, new-user, leave and delete
 * message.
 */
package mellatix.tango.newca.main;

public class BuenaVistaConsts {

	public static final byte JOIN = 0x3C;

	public static final byte NEW = 0x3D;
	
	public static final byte LEAVE = 0x3E;

	public static final byte DELETE = 0x3F;
}
