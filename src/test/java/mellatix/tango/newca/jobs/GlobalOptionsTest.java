package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;

/** The global options of the menu's Options... */
public class GlobalOptionsTest {
   @Test // "always new session" starts one without the join dialog; the join default answers requests
   public void globalOptions() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      CaUi.chat(carol, "local chat *carol");

      CaUi.menu("Options", "Options...");
      Window o = Page.await("Options");
      Page.press(o, "Always approve"); // the first row is Join's
      Page.press(o, "Always new session when application open");
      Page.press(o, "Ok");
      Page.waitFor(() -> !o.isShowing());

      CaUi.toolbar("chat");
      int sid = ((SupdMessage)carol.await(CaUi.supd(23, bob))).getSID();
      CaUi.expect("local chat *carol chat *bob");
      carol.send(new JoinMessage(10, sid));
      assertEquals(28, ((JansMessage)carol.await(m -> m.getType() == 16)).getAnswer());
      assertEquals(sid, ((CommandMessage)carol.await(m -> m.getType() == 1)).getSID());
   }
}
