package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

import netscape.javascript.JSObject;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.view.IconedLabelAction;

/** The About, Applications... and server properties dialogs with their data. */
public class DialogsTest {
   // About... shows the version, Applications... every application, a double-clicked server node its ini data
   @Test
   public void aboutApplicationsAndServerProperties() throws Exception {
      Page.login("alice");
      CaUi.menu("Help", "About...");
      Window about = Page.await("About Tango Interactive");
      assertTrue(Page.text(about).contains("Version 2.0"));
      Page.press(about, "Ok");

      CaUi.menu("Help", "Applications...");
      JList list = (JList)Page.all(Page.await("Application details"), JList.class).elementAt(0);
      TreeSet rows = new TreeSet();
      // the renderer is shared with the list's painting, so it is asked on the event thread
      Page.edt(() -> {
         for (int i = 0; i < list.getModel().getSize(); i++)
            rows.add(((JLabel)list.getCellRenderer().getListCellRendererComponent(list,
               list.getModel().getElementAt(i), i, false, false)).getText());
      });
      assertEquals("[audio apps/audio.html, chat apps/chat.html, editor apps/ editor, "
         + "lobby apps/lobby.html, viewer apps/viewer.html, whiteboard apps/board.html]", "" + rows);

      CaUi.doubleClick(o -> o instanceof IconedLabelAction
         && "local".equals(((IconedLabelAction)o).getValue("Name")));
      String text = Page.text(Page.await("Server Properties"));
      assertTrue(text, text.matches(" *Server name: Host: Port: Description: Number of users: +local localhost "
         + Page.port + " Session server on this machine 1 +"));

      // a page whose window tells no position: the About dialog still opens, over the applet
      JSObject.getWindow(Page.ca).setMember("top", new JSObject());
      CaUi.menu("Help", "About...");
      Page.press(Page.await("About Tango Interactive"), "Ok");
   }
}
