// Stand-in for the server's mail service (host code, not part of the CA): mailboxes kept in memory.
package host;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.newca.view.MailServer;

/** Keeps each user's mailbox (name to Vector of messages) and delivers to every To and Cc name. */
public class MailService extends UnicastRemoteObject implements MailServer {
   private Hashtable boxes = new Hashtable();

   public MailService() throws RemoteException {
   }

   public synchronized Vector getMail(String user) {
      Vector box = (Vector) boxes.get(user);
      return box == null ? new Vector() : new Vector(box);
   }

   public synchronized void sendMail(String from, Vector to, Vector cc, String subject, String text) {
      Hashtable m = new Hashtable();
      m.put("from", from);
      m.put("to", String.join(", ", to));
      m.put("subject", subject);
      m.put("date", new Date().toString());
      m.put("text", text);
      // A name in both To and Cc gets the message once.
      Vector names = new Vector(to);
      for (int i = 0; i < cc.size(); i++)
         if (!names.contains(cc.elementAt(i)))
            names.addElement(cc.elementAt(i));
      for (int i = 0; i < names.size(); i++) {
         Vector box = (Vector) boxes.get(names.elementAt(i));
         if (box == null) {
            box = new Vector();
            boxes.put(names.elementAt(i), box);
         }
         box.addElement(m);
      }
   }
}
