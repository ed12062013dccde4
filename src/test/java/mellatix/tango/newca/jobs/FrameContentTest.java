package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mellatix.tango.newca.Page;

/** A frame's default content: its "frames content" entry, else frames/default. */
public class FrameContentTest {
   // frame "board" shows its "frames content" entry; hidden frame frm0, without one, shows frames/default
   @Test
   public void framesContentElseDefault() throws Exception {
      Page.startServer();
      Page.open(Page.ini("[frames]", "[frames content]\nboard = content/board.html\n\n[frames]"),
         "host=localhost", "port=" + Page.port);
      Page.logIn("alice", "alice");
      Page.waitFor(() -> Page.ca.getJMenuBar() != null);
      Page.ca.getAgent().runApplication(12);
      Page.ca.getAgent().runApplication(13);
      assertTrue(Page.text(Page.app("frame=board")).startsWith("frame board: content/board.html "));
      assertTrue(Page.text(Page.app("frame=frm0")).startsWith("frame frm0: images/misc/base.gif "));
   }
}
