/*
 * Starts the server and has peer dave open a lobby (AT 14) before alice logs in, so alice both
 * starts her own lobby and is asked into dave's. Once she belongs to both sessions, the popup for
 * dave's session 1 must have Leave and Become Master disabled.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.User;

/** Predefined sessions ([predefined] AT 14, the lobby, starter teacher). */
public class PredefinedTest {
   // alice (teacher) starts her own lobby at login and joins dave's, which offers neither Leave nor Become Master
   @Test
   public void starterStartsOthersJoinNoLeaveOrMaster() throws Exception {
      Page.startServer();
      Peer dave = new Peer("dave");
      dave.send(new JoinMessage(14, 0));
      Page.open(Page.ini(), "host=localhost", "port=" + Page.port);
      Page.logIn("alice", "alice");
      JaskMessage ask = (JaskMessage)dave.await(m -> m.getType() == 15);
      // Dave answers alice's join request for session 1 with 28, the grant.
      dave.send(new JansMessage(14, 1, ask.getUID(), 28));
      // Two lobby windows must open: aid 2 for her own session 2, and aid 3 for dave's session 1.
      Page.app("lobby.html aid=2 sid=2");
      Page.app("lobby.html aid=3 sid=1");
      User alice = Page.ca.getAgent().getUsersStore().getLocalUser();
      Page.waitFor(() -> alice.getSessions().size() == 2);

      Session lobby = Page.ca.getAgent().getSessionsStore().getSessionBySID(1);
      assertFalse(CaUi.popupItem(lobby, "Leave").isEnabled());
      assertFalse(CaUi.popupItem(lobby, "Become Master").isEnabled());
   }
}
