package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** J6: joining another user's session through the popup's Join. */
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
   }
}
