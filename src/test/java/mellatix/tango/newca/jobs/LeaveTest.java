package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** Leaving a session through the popup's Leave or by closing the app window. */
public class LeaveTest {
   @Test // the last user's Leave ends the session; a master that did not create it hands the role on first
   public void leave() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      int uid = CaUi.uid("carol");
      CaUi.toolbar("chat");
      int sid = ((SupdMessage)carol.await(CaUi.supd(23, bob))).getSID();
      Frame w = Page.app("sid=" + sid);
      CaUi.expect("local chat *bob");
      CaUi.popup(Page.ca.getAgent().getSessionsStore().getSessionBySID(sid), "Leave");
      carol.await(CaUi.supd(24, bob));
      carol.await(CaUi.supd(24, 0));
      Page.waitFor(() -> !w.isShowing());
      CaUi.expect("local");

      Session s = CaUi.chat(carol, "local chat *carol");
      int sid2 = s.getSID();
      CaUi.popup(s, "Join");
      carol.await(m -> m.getType() == 15);
      carol.send(new JansMessage(10, sid2, bob, 28));
      carol.send(new MansMessage(sid2, bob, 28));
      CaUi.expect("local chat carol *bob");
      Page.appClose(Page.app("sid=" + sid2));
      // the CA hands the role to carol before it leaves (the server would do it only after)
      Page.waitFor(() -> order(carol, uid, bob).length() > 3);
      assertEquals("25 24", order(carol, uid, bob));
      CaUi.expect("local chat *carol");
   }

   /** the params of carol's updates about her becoming master and bob leaving, in order */
   static String order(Peer carol, int uid, int bob) {
      StringBuffer b = new StringBuffer();
      synchronized (carol.received) {
         for (Object m : carol.received)
            if (CaUi.supd(25, uid).or(CaUi.supd(24, bob)).test((Message)m))
               b.append(' ').append(((SupdMessage)m).getPARAM());
      }
      return b.toString().trim();
   }
}
