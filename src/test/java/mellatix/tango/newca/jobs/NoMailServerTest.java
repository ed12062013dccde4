package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.view.MailDialog;
import mellatix.tango.newca.view.Menu;

/** Without a mail server the mail dialog says so. */
public class NoMailServerTest {
   // a server section without smtp: Mail... shows only "No mail server available."
   @Test
   public void mailWithoutSmtpSaysSo() throws Exception {
      Page.startServer();
      Page.open(Page.ini("smtp = localhost", ""), "host=localhost", "port=" + Page.port);
      Page.logIn("alice", "alice");
      Page.waitFor(() -> Page.ca.getJMenuBar() != null);
      CaUi.menu("File", "Mail...");
      MailDialog d = ((Menu)Page.ca.getJMenuBar()).getMailDialog();
      Page.waitFor(d::isShowing);
      assertTrue(Page.all(d, JLabel.class).stream().anyMatch(l -> ((JLabel)l).isShowing()
         && ((JLabel)l).getText().equals("No mail server available.")));
   }
}
