package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;

import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.FramedAppletType;

/** The ini's application types start as their kind, and BV sessions tell their application. */
public class ApplicationKindsTest {
   // types 0, 1, 4, 5: URL, path + name, frame, hidden frame; a BV session reports join, arrival, departure
   @Test
   public void kindsOpenTheirWindowsAndBVSessionsReport() throws Exception {
      Page.login("alice");
      String web = new File("web").getAbsoluteFile().toURI().toURL() + "apps/";
      for (int at : new int[] {10, 11, 12, 13, 40})
         Page.ca.getAgent().runApplication(at);
      for (String t : new String[] {web + "chat.html aid=2 sid=2", "apps/editor aid=3 sid=3",
            web + "board.html aid=4 sid=4 frame=board", web + "audio.html aid=5 sid=5 frame=frm0"})
         assertEquals(t, Page.app(t).getTitle());

      Frame viewer = Page.app(web + "viewer.html aid=6 sid=6");
      Peer bob = new Peer("bob");
      bob.send(new JoinMessage(40, 6));
      Page.press(Page.await("User bob wants to join the shared viewer"), "Yes");
      bob.send(new FinishMessage(((CommandMessage)bob.await(m -> m.getType() == 1)).getAID()));
      Page.waitFor(() -> Page.appLog(viewer).split("\n").length == 6);
      String a = "127 0 0 1 0 0 0 1 5 97 108 105 99 101  \"..........alice\"\n";
      String b = "127 0 0 1 0 0 0 2 3 98 111 98  \".........bob\"\n";
      assertEquals("<- 60 1 " + a + "<- 5 5 97 108 105 99 101  \".alice\"\n"
         + "<- 61 " + b + "<- 5 5 97 108 105 99 101 3 98 111 98  \".alice.bob\"\n"
         + "<- 63 " + b + "<- 5 5 97 108 105 99 101  \".alice\"\n", Page.appLog(viewer));

      // a framed applet from a '#' config line starts in the frame named after it
      new FramedAppletType(new String[] {"4", "12", "0", "notes", "n", "Tools", "1", "apps/notes.html", "9", "9"}).run(9, 9);
      assertEquals(web + "notes.html aid=9 sid=9 frame=notes", Page.app("notes.html").getTitle());
   }
}
