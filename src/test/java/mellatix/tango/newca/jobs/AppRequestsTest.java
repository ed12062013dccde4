/*
 * Logs alice in with the lobby open as aid 1 and starts application 10 as the chat, aid 2. The
 * test types request numbers into the lobby and a data pass into the chat. Peer bob then joins and
 * asks for mastership, and alice approves both. The last step compares the whole lobby log, where
 * "->" lines are what was typed and "<-" lines are what the lobby received, as numbers followed by
 * a quoted text form.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;

/** The CA's answers to its applications' requests, and its notices to them. */
public class AppRequestsTest {
   // requests 1, 2, 3, 5, 125, 7, 120 and a data pass (8) answered; bob's join and mastership noticed
   @Test
   public void answersAndNotices() throws Exception {
      Page.login("alice");
      Frame lobby = Page.app("lobby.html aid=1 ");
      Page.ca.getAgent().runApplication(10);
      Frame chat = Page.app("chat.html aid=2 ");
      // The expected log has each answer right after the request typed for it.
      for (String line : new String[] {"1", "2", "3", "5", "125", "7", "120"})
         Page.appType(lobby, line);
      // The chat sends data to the lobby, which the lobby logs as a type 8 line.
      Page.appType(chat, "8 lobby 42");
      Peer bob = new Peer("bob");
      bob.send(new JoinMessage(14, 1));
      Page.press(Page.await("User bob wants to join the lobby"), "Yes");
      // The lobby must see bob in its user list before his master request is sent.
      Page.waitFor(() -> Page.appLog(lobby).contains("\".alice.bob\""));
      bob.send(new MasterMessage(1));
      Page.press(Page.await("User bob wants to become master of the lobby"), "Yes");
      // This final notice is the last line expected, so waiting for it makes the comparison see
      // the complete log.
      Page.waitFor(() -> Page.appLog(lobby).endsWith("<- 1 11  \".\"\n"));
      assertEquals("<- 5 5 97 108 105 99 101  \".alice\"\n"
         + "-> 1\n<- 1 10  \".\"\n"
         + "-> 2\n<- 2 97 108 105 99 101  \"alice\"\n"
         + "-> 3\n<- 3 97 108 105 99 101  \"alice\"\n"
         + "-> 5\n<- 5 5 97 108 105 99 101  \".alice\"\n"
         + "-> 125\n<- 125 0 0 0 1 0 5 97 108 105 99 101  \"......alice\"\n"
         + "-> 7\n<- 7 2 5 108 111 98 98 121 4 99 104 97 116  \"..lobby.chat\"\n"
         + "-> 120\n<- 120 14  \".\"\n"
         + "<- 8 4 99 104 97 116 42  \".chat*\"\n"
         + "<- 5 5 97 108 105 99 101 3 98 111 98  \".alice.bob\"\n"
         + "<- 1 11  \".\"\n", Page.appLog(lobby));
   }
}
