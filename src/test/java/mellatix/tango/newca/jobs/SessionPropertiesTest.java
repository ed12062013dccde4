package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import org.junit.Test;

import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;

/** A session's own answers set through the popup's Properties... */
public class SessionPropertiesTest {
   @Test // "Always disapprove" for joining this session answers the next join request with a denial
   public void joinAnswerOfTheSession() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      CaUi.toolbar("chat");
      int sid = ((SupdMessage)carol.await(CaUi.supd(23, bob))).getSID();
      CaUi.expect("local chat *bob");

      CaUi.popup(Page.ca.getAgent().getSessionsStore().getSessionBySID(sid), "Properties...");
      Window o = Page.await("Options");
      Page.press(o, "Always disapprove"); // the first row is Join's
      Page.press(o, "Ok");
      Page.waitFor(() -> !o.isShowing());
      carol.send(new JoinMessage(10, sid));
      assertEquals(29, ((JansMessage)carol.await(m -> m.getType() == 16)).getAnswer());
   }
}
