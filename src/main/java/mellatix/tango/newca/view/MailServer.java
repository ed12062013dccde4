package mellatix.tango.newca.view;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The mail service of a server, looked up as "MailServer" in the RMI
 * registry of the server's smtp host.
 */
public interface MailServer extends Remote {

    /**
     * Returns the mailbox of a user, oldest message first: a Vector of
     * Hashtables with the Strings "from", "to", "subject", "date" and "text".
     *
     * @param user String the user name
     */
    public Vector getMail( String user ) throws RemoteException;


    /**
     * Sends a message to every name in to and cc; the date is set when sent.
     *
     * @param from String the sender's user name
     * @param to Vector of Strings, the names in To
     * @param cc Vector of Strings, the names in Cc
     * @param subject String
     * @param text String
     */
    public void sendMail( String from, Vector to, Vector cc, String subject, String text ) throws RemoteException;
}
