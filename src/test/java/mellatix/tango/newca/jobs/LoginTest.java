/*
 * Drives the login dialog through refusals and one success against a session server on a port
 * found free. First nothing listens, so the connect fails; then the server starts on a background
 * thread and the test waits until the port accepts. A wrong password and then an empty name each
 * bring their own dialog. Last, the right password brings the menu bar, the toolbar, and bob as
 * the only listed user.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

import host.SessionServer;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.view.CA;

/** Logging in from the login dialog, and its refusals. */
public class LoginTest {
   @Test // no server, a wrong password, an empty name, each said and the dialog again; then in: toolbar, menu, users, server node
   public void login() throws Exception {
      // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
      // so the first login meets no server.
      ServerSocket free = new ServerSocket(0);
      Page.port = free.getLocalPort();
      free.close();
      CA ca = Page.open(Page.ini(), "host=localhost", "port=" + Page.port);
      Page.logIn("bob", "bob");
      Page.press(Page.await("Connection could not be established."), "Ok");

      // The server runs on its own thread and any exception it throws is dropped, so a failed
      // start shows only as the port never accepting.
      new Thread(() -> {
         try {
            SessionServer.main(new String[] {"" + Page.port, "stubs/accounts.txt"});
         } catch (Exception e) {
         }
      }).start();
      // Polls with a plain connect until the server accepts, so the next login does not race the
      // server's start.
      Page.waitFor(() -> {
         try {
            new Socket("localhost", Page.port).close();
            return true;
         } catch (Exception e) {
            return false;
         }
      });
      Page.logIn("bob", "wrong");
      Window denied = Page.await("Login denied!");
      assertTrue(Page.text(denied).contains("Wrong password."));
      Page.press(denied, "Ok");

      Page.logIn("", "");
      Window empty = Page.await("Username cannot be empty.");
      assertEquals("Warning", ((JDialog)empty).getTitle());
      Page.press(empty, "Ok");

      Page.logIn("bob", "bob");
      Page.waitFor(() -> ca.getAgent().getUsersStore().getLocalUser() != null); // the CA shows before its user comes
      assertNotNull(ca.getJMenuBar());
      assertNotNull(ca.getToolbar().getParent());
      JList users = (JList)Page.all(ca, JList.class).elementAt(0);
      Page.waitFor(() -> users.getModel().getSize() == 1);
      assertEquals("bob", ca.getAgent().getUsersStore().getLocalUser().getName());
      assertEquals(ca.getAgent().getUsersStore().getLocalUser(), users.getModel().getElementAt(0));
      CaUi.expect("local");
   }
}
