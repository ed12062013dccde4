package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.User;
import mellatix.tango.newca.main.UsersStore;
import mellatix.tango.newca.view.CA;

/** The community's users as the CA keeps and shows them. */
public class UsersTest {
   @Test // users come and go, CA master elected, versions and app sets exchanged, role and server limits, properties
   public void users() throws Exception {
      Page.startServer();
      Peer alice = new Peer("alice");
      // the server offers 10, 12 (for teachers) and 14; 10 is for students; the toolbar also names 99, which is no application
      CA ca = Page.open(Page.ini("applications += 11\n", "", "applications += 13\n", "", "applications += 40\n", "",
         "student url", "show += student\nstudent url", "apps += 40\n", "apps += 40\napps += 99\n"), "host=localhost",
         "port=" + Page.port);
      Page.logIn("bob", "bob");
      UsersStore us = ca.getAgent().getUsersStore();
      // the CA tells its version (117) and application set (101) to the others
      DataInputStream v = data(alice, 117);
      assertEquals(30, v.read());
      assertEquals("bob", new String(v.readNBytes(v.read())));
      DataInputStream a = data(alice, 101);
      assertEquals("bob", new String(a.readNBytes(a.read())));
      assertEquals(ca.getAgent().getAppsStore().size(), a.readInt());
      Page.waitFor(() -> us.getLocalUser() != null); // the CA shows before its user comes
      JList list = (JList)Page.all(ca, JList.class).elementAt(0);
      Page.waitFor(() -> list.getModel().getSize() == 2);
      assertFalse(ca.getAgent().getHelper().isCAmaster());

      // alice goes: bob is alone and becomes CA master
      alice.send(new LogoutMessage(alice.uid));
      Page.waitFor(() -> us.getUserByName("alice") == null && list.getModel().getSize() == 1);
      assertTrue(ca.getAgent().getHelper().isCAmaster());

      // carol comes and tells hers; the CA master answers with the others' versions (118) and sets (102)
      Peer carol = new Peer("carol");
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      b.write(new byte[] {117, 20, 5});
      b.write("carol".getBytes());
      carol.send(new EventMessage(-7, b.toByteArray()));
      b.reset();
      DataOutputStream d = new DataOutputStream(b);
      d.write(new byte[] {101, 5});
      d.writeBytes("carol");
      d.writeInt(2);
      d.writeInt(10);
      d.writeInt(11);
      carol.send(new EventMessage(-7, b.toByteArray()));
      data(carol, 118);
      data(carol, 102);
      User c = us.getUserByName("carol");
      assertEquals(20, c.get("CA version"));
      assertEquals(List.of(10, 11), c.get("applications"));
      assertEquals(c, list.getModel().getElementAt(1));

      // the student bob gets 10 and 14
      List<String> on = new ArrayList<>();
      for (Component f : ca.getJMenuBar().getMenu(1).getMenuComponents())
         for (Component i : ((JMenu)f).getMenuComponents())
            if (i.isEnabled()) on.add(((JMenuItem)i).getText());
      on.sort(null);
      assertEquals(List.of("chat", "lobby"), on);
      assertEquals(1, ca.getToolbar().getComponentCount());
      assertEquals("chat", ((JComponent)ca.getToolbar().getComponent(0)).getToolTipText());

      Page.edt(() -> list.setSelectedValue(c, false));
      Rectangle r = list.getCellBounds(1, 1);
      SwingUtilities.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0,
         InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1)));
      Window p = Page.await("User Properties");
      assertTrue(Page.text(p), Page.text(p).contains("carol Carol Cooper"));
      Page.press(p, "Close");
   }

   /** the data of the next CA message with this id the peer got, after the id */
   static DataInputStream data(Peer p, int id) throws Exception {
      Message m = p.await(x -> x.getType() == 3 && ((EventMessage)x).getData()[0] == id);
      DataInputStream d = new DataInputStream(new ByteArrayInputStream(((EventMessage)m).getData()));
      d.read();
      return d;
   }
}
