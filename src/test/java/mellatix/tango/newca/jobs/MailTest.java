/*
 * Checks both directions of the mail dialog against the MailServer found in the RMI registry. A
 * message from bob is put in through the registry stub and then read in alice's inbox table. A
 * reply is addressed by picking bob in the address book opened from the To: icon, then filled in
 * and sent. Finally the stub's mailbox for bob is read to check the sender, subject and text.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.view.MailDialog;
import mellatix.tango.newca.view.MailServer;
import mellatix.tango.newca.view.Menu;
import mellatix.tango.newca.view.NewMessageHeaderPanel;

/** The mail dialog reads the inbox and sends to users chosen in the address book. */
public class MailTest {
   // bob's mail is listed and read in alice's inbox; her mail to bob, addressed in the address book, reaches him
   @Test
   public void readAndSendThroughTheAddressBook() throws Exception {
      // the server binds the mail registry on port 1099: another test JVM may hold it briefly
      Page.waitFor(() -> {
         // Opening a ServerSocket on 1099 only probes that the port is free; try-with-resources
         // releases it at once so the server can bind it.
         try (ServerSocket s = new ServerSocket(1099)) {
            return true;
         } catch (Exception e) {
            return false;
         }
      });
      Page.login("alice");
      new Peer("bob");
      Page.waitFor(() -> Page.ca.getAgent().getUsersStore().size() == 2);
      // getRegistry with only a host uses the default registry port 1099, the one probed above.
      MailServer ms = (MailServer)LocateRegistry.getRegistry("localhost").lookup("MailServer");
      ms.sendMail("bob", new Vector(List.of("alice")), new Vector(), "hi", "hello alice");

      CaUi.menu("File", "Mail...");
      MailDialog d = ((Menu)Page.ca.getJMenuBar()).getMailDialog();
      Page.waitFor(d::isShowing);
      JTable inbox = (JTable)Page.all(d, JTable.class).elementAt(0);
      // The inbox fills after the dialog shows, so the test waits for its single row before
      // reading column 1, the sender.
      Page.waitFor(() -> inbox.getRowCount() == 1);
      assertTrue(inbox.isShowing());
      assertEquals("bob", inbox.getValueAt(0, 1));
      Page.edt(() -> inbox.setRowSelectionInterval(0, 0));
      assertTrue(Page.text(d).contains("hello alice"));

      NewMessageHeaderPanel h = (NewMessageHeaderPanel)Page.all(d, NewMessageHeaderPanel.class).elementAt(0);
      // the To: address book icon
      JLabel book = (JLabel)Page.all(h, JLabel.class).stream()
         .filter(l -> ((JLabel)l).getMouseListeners().length > 0).findFirst().get();
      // Dispatched with invokeLater so the test thread does not wait on the click, which opens the
      // Address book window awaited next.
      SwingUtilities.invokeLater(() -> book.dispatchEvent(new MouseEvent(book, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
      Window b = Page.await("Address book");
      JList entries = (JList)Page.all(b, JList.class).elementAt(0);
      Page.edt(() -> entries.setSelectedValue("bob", false));
      Page.press(b, "To ->");
      Page.press(b, "Ok");
      // After Ok, the To: field holds just the name moved across, bob.
      Page.waitFor(() -> h.getTo().equals("bob"));
      // The header's third text field takes the subject and the first text area under the header's
      // parent takes the body, as the final check of news and hello bob bears out.
      Page.edt(() -> {
         ((JTextField)Page.all(h, JTextField.class).elementAt(2)).setText("news");
         ((JTextArea)Page.all(h.getParent(), JTextArea.class).elementAt(0)).setText("hello bob");
      });
      Page.press(d, "Send");
      Page.waitFor(() -> Page.text(d).contains("Message sent."));
      // getMail gives bob's mailbox; its first entry is a Hashtable keyed by from, subject and
      // text.
      Hashtable m = (Hashtable)ms.getMail("bob").elementAt(0);
      assertEquals("alice news hello bob", m.get("from") + " " + m.get("subject") + " " + m.get("text"));
   }
}
