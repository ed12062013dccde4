package mellatix.tango.newca.view;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.text.Document;

/**
 * A Hashtable encapsulating the major components of a message.
 *
 */
public class Message extends Hashtable {


    /**
     * Default constructor.
     */
    public Message() {
    }


    /**
     * Constructor.
     *
     * @param icon ImageIcon
     * @param to String
     * @param from String
     * @param subject String
     * @param date String
     * @param text Document
     */
    public Message( ImageIcon icon, String to, String from, String subject, String date, Document text ) {
	// Hashtable rejects null values, so every argument must be non-null or put throws
	// NullPointerException.
	this.put( "icon", icon );
	this.put( "to", to );
	this.put( "from", from );
	this.put( "subject", subject );
	this.put( "date", date );
	this.put( "text", text );
    }
}
