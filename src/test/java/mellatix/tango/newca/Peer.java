package mellatix.tango.newca;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;
import java.util.function.Predicate;

import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.Message;

/** Another user: a plain protocol client of the session server stand-in. */
public class Peer {
   Socket socket;
   ObjectOutputStream out;
   /** every message received, in order */
   public Vector received = new Vector();
   public int uid;

   /** connects and logs in as name (password = name) */
   public Peer(String name) throws Exception {
      socket = new Socket("localhost", Page.port);
      out = new ObjectOutputStream(socket.getOutputStream());
      // The header goes out before the input stream is built, because the ObjectInputStream
      // constructor blocks until it reads the other end's header.
      out.flush();
      ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
      Thread t = new Thread(() -> {
         try {
            // The loop ends only when readObject throws, as it does once close shuts the socket;
            // the exception is dropped.
            while (true) {
               Object m = in.readObject();
               synchronized (received) {
                  received.addElement(m);
               }
            }
         } catch (Exception e) {
         }
      });
      t.setDaemon(true);
      t.start();
      send(new LoginMessage(name, name));
      uid = ((LogaccMessage)await(m -> m.getType() == 12)).getUID();
   }

   public synchronized void send(Message m) throws Exception {
      out.writeObject(m);
      // reset forgets the objects already written, so a message sent again goes out in full and
      // not as a back-reference.
      out.reset();
      out.flush();
   }

   /** waits for a received message that matches, and takes it off the list */
   public Message await(Predicate<Message> p) throws Exception {
      // The array lets the lambda hand the match back; waitFor polls every 50 ms for up to ten
      // seconds.
      Message[] found = new Message[1];
      Page.waitFor(() -> {
         synchronized (received) {
            for (int i = 0; i < received.size(); i++)
               if (p.test((Message)received.elementAt(i))) {
                  found[0] = (Message)received.remove(i);
                  return true;
               }
            return false;
         }
      });
      return found[0];
   }

   public void close() throws Exception {
      socket.close();
   }

   /**
    * Page.startServer polls this until the server accepts connections.
    */
   static boolean canConnect(int port) {
      try {
         new Socket("localhost", port).close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }
}
