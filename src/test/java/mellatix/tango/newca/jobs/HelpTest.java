/*
 * Logs alice in, has peer bob start a chat session, finds that session's node in the tree and
 * clicks its Help... item, capturing what the click prints on standard output to check the help
 * URL.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import mellatix.tango.messages.JoinMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** Popup Help... opens the application's help page in the browser. */
public class HelpTest {
   // a chat session bob started: its Help... makes the browser open web/help/chat.html
   @Test
   public void helpOpensTheApplicationsHelpUrl() throws Exception {
      Page.login("alice");
      new Peer("bob").send(new JoinMessage(10, 0));
      TreePath chat = CaUi.node(o -> o instanceof Session && ((Session)o).getApplication().getAT() == 10);
      JMenuItem help = CaUi.popupItem(((DefaultMutableTreeNode)chat.getLastPathComponent()).getUserObject(), "Help...");
      assertTrue(help.isEnabled());

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      PrintStream stdout = System.out;
      // System.out is swapped for a buffer only around the click and restored in finally, so a
      // failing click still leaves stdout as it was for later tests.
      System.setOut(new PrintStream(out, true));
      try {
         Page.edt(() -> help.doClick());
      } finally {
         System.setOut(stdout);
      }
      // The expected URL resolves help/chat.html against the absolute web directory, for example
      // file:/.../web/help/chat.html.
      URL url = new URL(new File("web").getAbsoluteFile().toURI().toURL(), "help/chat.html");
      assertTrue(out.toString(), out.toString().contains("open " + url.toExternalForm()));
   }
}
