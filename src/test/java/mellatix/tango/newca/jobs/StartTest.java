/*
 * Opens the CA with an ini naming two servers and checks what comes up. The login dialog's server
 * box is fixed on local. The applications store is keyed by AT, with icons loaded from the
 * codebase. Closing the login dialog leaves the cover's Login Tango Interactive button to open it
 * again.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import org.junit.Test;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.view.CA;

/** The page starts the CA. */
public class StartTest {
   @Test // the ini's applications with their icons; the login dialog opens on the host and port given, and again from the cover's button
   public void start() throws Exception {
      Page.startServer();
      // The extra pieces add a second server, other, pointing elsewhere on port 1; the page's host
      // and port arguments must still select local.
      CA ca = Page.open(Page.ini("name += local", "name += other\nname += local",
         "[Server local]", "[Server other]\nname = other\nserver = elsewhere\nport = 1\ndescription = far\n\n[Server local]"),
         "host=localhost", "port=" + Page.port);
      Window login = Page.await("Tango Interactive Login");
      JComboBox servers = (JComboBox)Page.all(login, JComboBox.class).elementAt(0);
      assertEquals("local", servers.getSelectedItem());
      // The box is disabled, so the user cannot switch away from the server the page named.
      assertFalse(servers.isEnabled());

      assertEquals(Set.of(10, 11, 12, 13, 14, 40), ca.getAgent().getAppsStore().keySet());
      for (Object o : ca.getAgent().getAppsStore().values()) {
         Application a = (Application)o;
         // Each icon path comes from the application's own section, for example [App 10] for the
         // chat.
         String icon = ca.getAgent().getIniFile().getProperty("App " + a.getAT(), "icon");
         // the Toolkit hands out one image per URL
         assertSame(Toolkit.getDefaultToolkit().getImage(new URL(ca.getCodeBase(), icon)),
            ((ImageIcon)a.get("icon")).getImage());
      }

      // A WINDOW_CLOSING event stands in for the user closing the dialog.
      Page.edt(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING)));
      Page.waitFor(() -> !login.isShowing());
      Page.press(ca, "Login Tango Interactive");
      Page.await("Tango Interactive Login");
   }
}
