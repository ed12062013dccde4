package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.Test;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** A double click on a session focuses its application, here and, from the master, at the others. */
public class FocusTest {
   // double click: alice's lobby gets 122 and, she being master, bob CA message 103; a 103 received focuses too
   @Test
   public void doubleClickFocusesHereAndAtTheOthers() throws Exception {
      Page.login("alice");
      Frame lobby = Page.app("lobby.html aid=1 ");
      Peer bob = new Peer("bob");
      CaUi.doubleClick(o -> o instanceof Session);
      Page.waitFor(() -> Page.appLog(lobby).contains("<- 122  \"\"\n"));
      byte[] focus = {103, 0, 0, 0, 1};
      bob.await(m -> m instanceof EventMessage && Arrays.equals(((EventMessage)m).getData(), focus));
      bob.send(new EventMessage(-7, focus));
      Page.waitFor(() -> Page.appLog(lobby).split("<- 122 ").length == 3);
   }
}
