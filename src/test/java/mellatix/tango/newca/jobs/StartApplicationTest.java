package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;

/** Starting an application from the toolbar and from the menu. */
public class StartApplicationTest {
   @Test // each start makes a new session: its app window opens, the tree and the others show it
   public void startFromToolbarAndMenu() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      CaUi.uid("carol");

      CaUi.toolbar("chat");
      Page.app("chat.html");
      SupdMessage s = (SupdMessage)carol.await(CaUi.supd(23, bob));
      assertEquals(10, s.getAT());
      CaUi.expect("local chat *bob");

      CaUi.menu("Applications", "Tools", "editor");
      Page.app("editor aid=");
      assertEquals(11, ((SupdMessage)carol.await(CaUi.supd(23, bob))).getAT());
      CaUi.expect("local chat *bob editor *bob");
   }
}
