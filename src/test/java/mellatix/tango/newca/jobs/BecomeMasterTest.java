/*
 * Bob logs in through the CA while peer carol starts a chat. Bob joins from the popup, and carol
 * accepts with answer 28. Bob then asks twice to become master: carol's 29 brings up the denial
 * dialog, and her 28 moves the bold mark to bob.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** Asking for the master role through the popup's Become Master. */
public class BecomeMasterTest {
   @Test // the master is asked; its denial shows here, its grant makes this user master (bold)
   public void becomeMasterDeniedThenGranted() throws Exception {
      Page.login("bob");
      Peer carol = new Peer("carol");
      int bob = CaUi.uid("bob");
      Session s = CaUi.chat(carol, "local chat *carol");
      int sid = s.getSID();
      CaUi.popup(s, "Join");
      // Carol answers only after bob's join request (type 15) has reached her.
      carol.await(m -> m.getType() == 15);
      carol.send(new JansMessage(10, sid, bob, 28));
      CaUi.expect("local chat *carol bob");

      CaUi.popup(s, "Become Master");
      // The request carries bob's uid and the session id.
      MaskMessage k = (MaskMessage)carol.await(m -> m.getType() == 9);
      assertEquals(bob, k.getUID());
      assertEquals(sid, k.getSID());
      carol.send(new MansMessage(sid, bob, 29));
      Page.press(Page.await("Change master request denied."), "Ok");

      CaUi.popup(s, "Become Master");
      carol.await(m -> m.getType() == 9);
      carol.send(new MansMessage(sid, bob, 28));
      CaUi.expect("local chat carol *bob");
   }
}
