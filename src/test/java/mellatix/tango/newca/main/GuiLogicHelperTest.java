package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;

/** GuiLogicHelper: CA master election, role access, sessions to join, users for remote open. */
public class GuiLogicHelperTest {
   static final String EARLY = "1 Jan 2000 00:00:00 GMT", LATE = "1 Jan 2100 00:00:00 GMT";
   static TCAAgent agent;
   static GuiLogicHelper helper;

   @BeforeClass
   public static void start() throws Exception {
      agent = Page.login("alice").getAgent(); // alone, so the CA master
      helper = agent.getHelper();
      Page.waitFor(() -> agent.getSessionsStore().size() == 1); // the predefined lobby
   }

   static void rx(Message m) {
      agent.receiveServer(m);
   }

   /** a login update (Supd 26) for this user */
   static User user(int uid, String name, String date, String role) {
      rx(new SupdMessage(0, uid, 0, 26, name + "#pc " + date + "#10.0.0.9" + (role == null ? "" : "#" + role)));
      return agent.getUsersStore().getUserByUID(uid);
   }

   /** a CA event: 117 version, or 101 application set */
   static void event(int code, String name, int... v) throws Exception {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(b);
      d.write(code);
      if (code == 117) d.write(v[0]);
      d.write(name.length());
      d.writeBytes(name);
      if (code == 101) {
         d.writeInt(v.length);
         for (int at : v) d.writeInt(at);
      }
      rx(new EventMessage(-7, b.toByteArray()));
   }

   // the CA master is the earliest user with a CA version above 11; rechecked when a user leaves
   @Test
   public void caMasterElection() throws Exception {
      assertTrue(helper.isCAmaster());
      user(10, "early", EARLY, null);
      event(117, "early", 30);
      user(22, "late", LATE, null);
      rx(new SupdMessage(0, 22, 0, 27, "late"));
      assertFalse(helper.isCAmaster());
      rx(new SupdMessage(0, 10, 0, 27, "early"));
      assertTrue(helper.isCAmaster());
   }

   // session rights: a listed role passes, another fails; no role or no rights list passes
   @Test
   public void roleAccess() {
      User stu = user(55, "stu", LATE, "student"), tea = user(56, "tea", LATE, "teacher"), none = user(57, "none", LATE, null);
      rx(new SupdMessage(40, 55, 100, 23, ""));
      rx(new SupdMessage(10, 55, 101, 23, ""));
      Session s40 = agent.getSessionsStore().getSessionBySID(100);
      assertTrue(helper.checkRoleAccess(tea, s40));
      assertFalse(helper.checkRoleAccess(stu, s40));
      assertTrue(helper.checkRoleAccess(none, s40));
      assertTrue(helper.checkRoleAccess(stu, agent.getSessionsStore().getSessionBySID(101)));
   }

   // sessions to join: those of the AT the local user is not in; null once it is in all
   @Test
   public void sessionsForJoin() {
      user(60, "host", LATE, null);
      rx(new SupdMessage(11, 60, 200, 23, ""));
      rx(new SupdMessage(11, 60, 201, 23, ""));
      agent.addApplication(90, 201, 11);
      assertEquals(Arrays.asList(agent.getSessionsStore().getSessionBySID(200)), helper.getSessionsForJoin(11));
      agent.addApplication(91, 200, 11);
      assertNull(helper.getSessionsForJoin(11));
   }

   // remote open: other users outside the session whose application set holds its AT
   @Test
   public void usersForRemoteOpen() throws Exception {
      user(70, "in", LATE, null);
      User has = user(71, "has", LATE, null);
      user(72, "lacks", LATE, null);
      user(73, "unknown", LATE, null);
      event(101, "in", 12);
      event(101, "has", 11, 12);
      event(101, "lacks", 11);
      rx(new SupdMessage(12, 70, 300, 23, ""));
      assertEquals(Arrays.asList(has), helper.getUsersForRemoteOpen(agent.getSessionsStore().getSessionBySID(300)));
   }
}
