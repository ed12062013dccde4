package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** Handing the master role on through the popup's Grant Master. */
public class GrantMasterTest {
   @Test // the master grants the role to a member: the server and the tree show the new master
   public void grantMaster() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      int uid = CaUi.uid("carol");
      CaUi.toolbar("chat");
      int sid = ((SupdMessage)carol.await(CaUi.supd(23, bob))).getSID();
      carol.send(new JoinMessage(10, sid));
      Window ask = Page.await("wants to join");
      assertTrue(Page.text(ask).contains("carol"));
      Page.press(ask, "Yes");
      CaUi.expect("local chat *bob carol");

      Session s = Page.ca.getAgent().getSessionsStore().getSessionBySID(sid);
      CaUi.popup(s, "Grant Master", "carol");
      carol.await(CaUi.supd(25, uid));
      CaUi.expect("local chat bob *carol");
   }
}
