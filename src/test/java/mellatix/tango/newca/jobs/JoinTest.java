package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JMenuItem;

import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** Joining another user's session through the popup's Join. */
public class JoinTest {
   @Test // the master is asked; its denial shows here, its grant opens the app window and adds the user
   public void joinDeniedThenGranted() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      Session s = CaUi.chat(carol, "local chat *carol");
      int sid = s.getSID();

      CaUi.popup(s, "Join");
      JaskMessage j = (JaskMessage)carol.await(m -> m.getType() == 15);
      assertEquals(bob, j.getUID());
      assertEquals(sid, j.getSID());
      carol.send(new JansMessage(10, sid, bob, 29));
      Page.press(Page.await("Join session request denied."), "Ok");

      CaUi.popup(s, "Join");
      carol.await(m -> m.getType() == 15);
      carol.send(new JansMessage(10, sid, bob, 28));
      Page.app("chat.html?role=student aid=2 sid=" + sid);
      CaUi.expect("local chat *carol bob");

      // a viewer (session rights teacher) offers the student no Join, also once the item is shown
      carol.send(new JoinMessage(40, 0));
      int vsid = ((CommandMessage)carol.await(m -> m.getType() == 1)).getSID();
      Page.waitFor(() -> Page.ca.getAgent().getSessionsStore().getSessionBySID(vsid) != null);
      JMenuItem join = CaUi.popupItem(Page.ca.getAgent().getSessionsStore().getSessionBySID(vsid), "Join");
      Page.edt(() -> join.setVisible(true));
      assertFalse(join.isEnabled());
   }
}
