package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;

/** SessionsStore: join, leave, session end, master change, BV sessions, fed as the server feeds them. */
public class SessionsStoreTest {
   static TCAAgent agent;
   static SessionsStore store;
   static User alice;

   @BeforeClass
   public static void start() throws Exception {
      agent = Page.login("alice").getAgent();
      store = agent.getSessionsStore();
      alice = agent.getUsersStore().getLocalUser();
      Page.waitFor(() -> store.size() == 1); // the predefined lobby
   }

   static void rx(Message m) {
      agent.receiveServer(m);
   }

   /** a session update: 23 join, 24 leave (uid 0: end), 25 master */
   static void supd(int at, int uid, int sid, int param) {
      rx(new SupdMessage(at, uid, sid, param, ""));
   }

   static User user(int uid, String name) {
      rx(new SupdMessage(0, uid, 0, 26, name + "#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"));
      return agent.getUsersStore().getUserByUID(uid);
   }

   // joins add users once in order, the first is creator and master; unknown ATs and the local echo are skipped
   @Test
   public void joinAndLeave() {
      User bob = user(102, "bob"), carol = user(103, "carol");
      supd(10, 102, 400, 23);
      supd(10, 103, 400, 23);
      supd(10, 103, 400, 23);
      supd(10, alice.getUID(), 400, 23);
      supd(99, 102, 401, 23);
      Session s = store.getSessionBySID(400);
      assertSame(bob, s.get("creator"));
      assertSame(bob, s.getMaster());
      assertEquals(Arrays.asList(bob, carol), s.getUsers());
      assertTrue(s.getApplication().getSessions().contains(s) && carol.isInSession(s));
      assertNull(store.getSessionBySID(401));
      supd(10, 103, 400, 24);
      assertEquals(Arrays.asList(bob), s.getUsers());
      assertFalse(carol.isInSession(s));
      agent.addApplication(83, 400, 10); // the daemon reports the local user's application
      assertEquals(83, s.getLocalAID());
      supd(10, alice.getUID(), 400, 24);
      assertEquals(0, s.getLocalAID());
      assertEquals(Arrays.asList(bob), s.getUsers());
   }

   // a session's end (uid 0) removes it everywhere and finishes the local application
   @Test
   public void sessionEnd() throws Exception {
      User bob = user(104, "bob2");
      rx(new CommandMessage(10, 410, 84)); // the daemon starts the application, the session is new
      supd(10, 104, 410, 23);
      Session s = store.getSessionBySID(410);
      assertTrue(agent.appExists(84));
      supd(10, 0, 410, 24);
      assertNull(store.getSessionBySID(410));
      assertFalse(s.getApplication().getSessions().contains(s));
      assertFalse(bob.isInSession(s) || alice.isInSession(s));
      assertFalse(agent.appExists(84));
   }

   // a master update sets the master, and one that comes before its session waits for it
   @Test
   public void masterChange() throws Exception {
      User bob = user(105, "bob3"), carol = user(106, "carol3");
      Thread t = new Thread(() -> supd(10, 106, 420, 25));
      t.start();
      Page.waitFor(() -> t.getState() == Thread.State.WAITING);
      supd(10, 105, 420, 23);
      supd(10, 106, 420, 23);
      t.join(5000);
      Session s = store.getSessionBySID(420);
      assertSame(carol, s.getMaster());
      assertSame(bob, s.get("creator"));
      supd(10, 105, 420, 25);
      assertSame(bob, s.getMaster());
   }

   // a BV session (AT 37..42) tells the local application: joined (count, master), new, deleted, left
   @Test
   public void bvSession() throws Exception {
      User bob = user(107, "bob4"), carol = user(108, "carol4"), dave = user(109, "dave4");
      supd(40, 107, 430, 23);
      supd(40, 108, 430, 23);
      assertTrue(store.getSessionBySID(430) instanceof BVSession);
      rx(new CommandMessage(40, 430, 85)); // the local user joins
      supd(40, 109, 430, 23);
      supd(40, 108, 430, 24);
      supd(40, alice.getUID(), 430, 24);
      StringBuffer events = new StringBuffer(); // the log's lines but the participants (5)
      for (String line : Page.appLog(Page.app("aid=85 ")).split("\n"))
         if (!line.startsWith("<- 5 ")) events.append(line.substring(0, line.indexOf("  \""))).append('\n');
      assertEquals("<- 60 3" + who(bob) + "\n<- 61" + who(carol) + "\n<- 61" + who(alice) + "\n<- 61" + who(dave)
         + "\n<- 63" + who(carol) + "\n<- 62\n", events.toString());
   }

   /** IP bytes, 4-byte uid, name length and characters, as the application reads them */
   static String who(User u) {
      StringBuffer b = new StringBuffer();
      for (String p : ((String)u.get("IP")).split("\\.")) b.append(' ').append(p);
      b.append(" 0 0 0 ").append(u.getUID()).append(' ').append(u.getName().length());
      for (char c : u.getName().toCharArray()) b.append(' ').append((int)c);
      return b.toString();
   }
}
