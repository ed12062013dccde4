/*
 * Checks status both ways through CA event messages whose first data byte, 10, marks a status
 * change. Carol sends one saying she is Busy, and bob's copy of her user must take that status and
 * the busy icon. Then bob right-clicks himself in the user list, picks Absent and types where he
 * is. Carol must then receive the same kind of message with his uid, Absent and lunch.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.User;
import mellatix.tango.newca.view.CA;

/** The users' status (Active, Busy, Absent). */
public class StatusTest {
   @Test // another's status message shows here with its icon; the own popup's Absent (where) goes to the others
   public void status() throws Exception {
      CA ca = Page.login("bob");
      Peer carol = new Peer("carol");
      int uid = CaUi.uid("carol");
      User bob = ca.getAgent().getUsersStore().getLocalUser();
      User c = ca.getAgent().getUsersStore().getUserByUID(uid);
      // Payload: byte 10, the uid as a 4-byte int, then the status and an empty text as writeUTF
      // strings, each with a 2-byte length in front.
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(b);
      d.write(10);
      d.writeInt(uid);
      d.writeUTF("Busy");
      d.writeUTF("");
      carol.send(new EventMessage(-7, b.toByteArray()));
      Page.waitFor(() -> "Busy".equals(c.get("status")));
      assertSame(Toolkit.getDefaultToolkit().getImage(new URL(ca.getCodeBase(), "images/15x17/busy.gif")),
         ((ImageIcon)c.get("icon")).getImage());

      JList list = (JList)Page.all(ca, JList.class).elementAt(0);
      JMenuItem[] absent = new JMenuItem[1];
      Page.edt(() -> {
         list.setSelectedValue(bob, false);
         Rectangle r = list.getCellBounds(0, 0);
         // A right-button click with popupTrigger true on row 0, where bob is listed, opens the
         // user popup; Absent is looked up in the same event-thread task.
         list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
            r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
         absent[0] = CaUi.item("Absent");
      });
      CaUi.click(absent[0], absent[0].getParent());
      Window where = Page.await("Where are you?");
      Page.edt(() -> ((JTextField)Page.all(where, JTextField.class).elementAt(0)).setText("lunch"));
      Page.press(where, "OK");

      // The match on type 3 with first data byte 10 skips carol's other CA messages.
      EventMessage m = (EventMessage)carol.await(x -> x.getType() == 3 && ((EventMessage)x).getData()[0] == 10);
      // Reading starts after the id byte; 99 is only an upper bound, since ByteArrayInputStream
      // stops at the array's end.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(m.getData(), 1, 99));
      assertEquals(bob.getUID(), in.readInt());
      assertEquals("Absent", in.readUTF());
      assertEquals("lunch", in.readUTF());
   }
}
