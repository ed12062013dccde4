package mellatix.tango.newca.main;

import java.util.HashSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;

/**
 * CAProtocol: the version and application-set messages alice's CA writes, received by bob and sent
 * back through the server to be read by the CA's handlers.
 */
public class CAProtocolTest {
   static TCAAgent agent;
   static Peer bob;
   static User alice, b, c;

   @BeforeClass
   public static void start() throws Exception {
      agent = Page.login("alice").getAgent(); // alone, so the CA master
      alice = agent.getUsersStore().getLocalUser();
      bob = new Peer("bob");
      new Peer("carol");
      Page.waitFor(() -> agent.getUsersStore().size() == 3);
      b = agent.getUsersStore().getUserByName("bob");
      c = agent.getUsersStore().getUserByName("carol");
   }

   /** the next CA event with this code about this user bob receives (alice's own at login may come late) */
   static byte[] next(int code, String name) throws Exception {
      return ((EventMessage)bob.await(m -> m.getType() == 3 && ((EventMessage)m).getData()[0] == code
         && new String(((EventMessage)m).getData()).contains(name))).getData();
   }

   /** bob sends it back to alice's CA */
   static void back(byte[] data) throws Exception {
      bob.send(new EventMessage(-7, data));
   }

   // a version message read back sets its user's version; the master's update read back sets the others'
   @Test
   public void versions() throws Exception {
      agent.getCAProtocol().sendVersionInfo("carol", 13);
      back(next(117, "carol"));
      agent.getCAProtocol().sendVersionInfo("bob", 12);
      back(next(117, "bob"));
      Page.waitFor(() -> Integer.valueOf(12).equals(b.get("CA version")) && Integer.valueOf(13).equals(c.get("CA version")));
      byte[] update = next(118, "bob");
      alice.put("CA version", 0);
      c.put("CA version", 0);
      back(update);
      Page.waitFor(() -> Integer.valueOf(30).equals(alice.get("CA version")) && Integer.valueOf(13).equals(c.get("CA version")));
   }

   // an application-set message read back sets its user's ATs; the master's update read back sets the others'
   @Test
   public void applicationSets() throws Exception {
      HashSet ats = new HashSet(agent.getAppsStore().keySet());
      agent.getCAProtocol().sendApplicationInfo("carol");
      back(next(101, "carol"));
      agent.getCAProtocol().sendApplicationInfo("bob");
      back(next(101, "bob"));
      Page.waitFor(() -> ats(b, ats) && ats(c, ats));
      byte[] update = next(102, "bob");
      alice.remove("applications");
      c.remove("applications");
      back(update);
      Page.waitFor(() -> ats(alice, ats) && ats(c, ats));
   }

   static boolean ats(User u, HashSet ats) {
      return u.get("applications") != null && ats.equals(new HashSet((Vector)u.get("applications")));
   }
}
