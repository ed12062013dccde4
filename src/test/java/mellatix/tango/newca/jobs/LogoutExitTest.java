/*
 * Logs alice in beside peer bob and opens the lobby app. She then logs out from the File menu; bob
 * must get Supd param 27 for her uid, the app window must be gone, and a new login must work. Exit
 * from the menu is then caught by a security manager that records the status instead of ending the
 * JVM.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.security.Permission;

import org.junit.Test;

import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.UsersStore;

/** Logout and Exit from the menu. */
public class LogoutExitTest {
   // Logout: Supd 27 to the others, applications closed, server dialog, new login; Exit: frame disposed, exit(0)
   @Test
   public void logoutLoginAgainThenExit() throws Exception {
      Page.login("alice");
      Peer bob = new Peer("bob");
      UsersStore users = Page.ca.getAgent().getUsersStore();
      int uid = users.getLocalUser().getUID();
      Page.app("lobby.html");

      CaUi.menu("File", "Logout");
      bob.await(m -> m.getType() == 7 && ((SupdMessage)m).getPARAM() == 27 && ((SupdMessage)m).getUID() == uid);
      Page.press(Page.await("Connect to Tango Interactive"), "Connect");
      assertNull(Page.window("lobby.html aid="));
      Page.logIn("alice", "alice");
      // A fresh login gets a new UID, so the wait holds until the local user's UID differs from
      // the old one and both users are listed.
      Page.waitFor(() -> users.getLocalUser().getUID() != uid && users.size() == 2);

      Frame page = (Frame)Page.ca.getParent();
      int[] exit = {-1};
      // checkPermission allows everything, so only checkExit interferes: it records the status and
      // throws, so the test JVM keeps running.
      System.setSecurityManager(new SecurityManager() {
         public void checkPermission(Permission p) {
         }

         public void checkExit(int status) {
            exit[0] = status;
            throw new SecurityException("no exit in tests");
         }
      });
      try {
         CaUi.menu("File", "Exit");
         Page.waitFor(() -> exit[0] == 0 && !page.isDisplayable());
      } finally {
         // Removed in finally, so later tests run without the manager even if Exit never came.
         System.setSecurityManager(null);
      }
   }
}
