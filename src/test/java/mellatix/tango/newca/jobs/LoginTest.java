package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.view.CA;

/** J2: logging in from the login dialog, and its refusals. */
public class LoginTest {
   @Test
   public void wrongPasswordThenEmptyNameThenLogin() throws Exception {
      Page.startServer();
      CA ca = Page.open(Page.ini(), "host=localhost", "port=" + Page.port);

      Page.logIn("alice", "wrong");
      Window denied = Page.await("Login denied!");
      assertTrue(Page.text(denied).contains("Wrong password."));
      Page.press(denied, "Ok");

      Page.logIn("", "");
      Page.press(Page.await("Username cannot be empty."), "Ok");

      Page.logIn("alice", "alice");
      Page.waitFor(() -> ca.getJMenuBar() != null);
      Page.waitFor(() -> ca.getAgent().getUsersStore().getLocalUser() != null);
      assertEquals("alice", ca.getAgent().getUsersStore().getLocalUser().getName());
      assertNotNull(ca.getToolbar().getParent());
      assertEquals("local", ca.getSessionPanel().getTree().getModel().getRoot().toString().length() > 0
         ? ((javax.swing.tree.DefaultMutableTreeNode)ca.getSessionPanel().getTree().getModel().getRoot()).getUserObject() instanceof mellatix.tango.newca.view.IconedLabelAction
            ? (String)((mellatix.tango.newca.view.IconedLabelAction)((javax.swing.tree.DefaultMutableTreeNode)ca.getSessionPanel().getTree().getModel().getRoot()).getUserObject()).getValue("Name") : "" : "");
   }

   @Test
   public void noServer() throws Exception {
   }
}
