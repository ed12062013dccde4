package mellatix.tango.newca.main;

/**
 * Message type codes and participation states shared across the coordinator.
 */
public class LocalConsts {
	public static final byte REMOTE_CLOSE =  110;
	public static final byte USER_IMAGE_URL =  111; // url of user's image
	public static final byte MAIL =  112;
	public static final byte PING_REQUEST =  113;
	public static final byte PING_ANSWER =  114;
	public static final byte HAIL =  115;
	public static final byte AVAIL =  116;
	public static final byte VERSION =  117; // version of coordinator protocol
	public static final byte VERSION_UPDATE =  118; //update version info for a participant	
	public static final byte APPSET =  101; 
	public static final byte APPSET_UPDATE =  102; 
	/**
	 * The payload carries a 4-byte SID after the first byte, as read by GuiLogicHelper.process.
	 */
	public static final byte FOCUS_ALL =  103; // set focus to applet locally and to the remote applet
	public static final byte START =  104;
	public static final byte JOIN =  105;
	
	public static final byte APP_TYPE =  120;
	public static final byte AUDIO_OFF =  121;
	public static final byte AUDIO_ON =  123;
	public static final byte FOCUS =  122;
		
	public static final byte PARTICIPANTS_HOSTS  = 124;
	public static final byte PARTICIPANTS_UIDS   = 125;

	/**
	 * Participation states 0 to 3, separate from the byte message codes.
	 */
	public static final int NOT_PARTICIPANT      = 0;
	public static final int PARTICIPANT_MASTER   = 1;
	public static final int PARTICIPANT_SLAVE    = 2;
	public static final int APPLICATION_OWNER    = 3;

	/**
	 * SINGLE and MANY are ints and do not clash with the byte code USERSTATE, which is also 10.
	 */
	public static final int SINGLE = 10;
	public static final int MANY = 20;
	
	public static final byte USERSTATE = 10; // user state packet code.
	public static final byte USERSTATEUPDATE = 11;	
}
