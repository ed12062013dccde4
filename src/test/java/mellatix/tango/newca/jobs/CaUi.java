package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.Peer;
import mellatix.tango.newca.main.Session;

/** The CA as its user works it: the session tree, its popup, the toolbar and the menu. */
class CaUi {
   /** the tree's rows as the renderer draws them, joined by spaces, a bold one marked with * */
   static String rows() {
      JTree t = Page.ca.getSessionPanel().getTree();
      StringBuffer b = new StringBuffer();
      try {
         Page.edt(() -> {
            for (int i = 0; i < t.getRowCount(); i++) {
               JLabel l = (JLabel)t.getCellRenderer().getTreeCellRendererComponent(t,
                  t.getPathForRow(i).getLastPathComponent(), false, true, false, i, false);
               b.append(l.getFont().isBold() ? " *" : " ").append(l.getText());
            }
         });
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
      return b.toString().trim();
   }

   /** waits for the tree to show these rows */
   static void expect(String want) {
      try {
         Page.waitFor(() -> want.equals(rows()));
      } catch (Throwable e) {
      }
      assertEquals(want, rows());
   }

   /** waits for the tree node whose user object matches */
   static TreePath node(Predicate<Object> p) throws Exception {
      TreePath[] found = new TreePath[1];
      Page.waitFor(() -> {
         JTree t = Page.ca.getSessionPanel().getTree();
         Enumeration e = ((DefaultMutableTreeNode)t.getModel().getRoot()).preorderEnumeration();
         while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
            if (p.test(n.getUserObject())) found[0] = new TreePath(n.getPath());
         }
         return found[0] != null;
      });
      return found[0];
   }

   /** on the event thread: the right button presses the node, the left one clicks it count times */
   static void clickNode(TreePath p, boolean right, int count) {
      JTree t = Page.ca.getSessionPanel().getTree();
      Rectangle r = t.getPathBounds(p);
      int b = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
      int mod = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, mod, r.x + 2, r.y + 2, count, right, b));
      if (!right) {
         t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, count, false, b));
         t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, count, false, b));
      }
   }

   /** double-clicks the node whose user object matches */
   static void doubleClick(Predicate<Object> p) throws Exception {
      TreePath path = node(p);
      SwingUtilities.invokeLater(() -> clickNode(path, false, 2));
   }

   /** right-clicks the tree row holding o and returns the popup's item named */
   static JMenuItem popupItem(Object o, String name) throws Exception {
      TreePath path = node(x -> x == o);
      JMenuItem[] m = new JMenuItem[1];
      // found at once: a window taking the focus later closes the popup
      Page.edt(() -> {
         clickNode(path, true, 1);
         m[0] = item(name);
      });
      return m[0];
   }

   /** right-clicks the tree row holding o, then clicks the popup item and submenu items named */
   static void popup(Object o, String... names) throws Exception {
      JMenuItem m = popupItem(o, names[0]);
      Component popup = m.getParent();
      for (int i = 1; i < names.length; i++)
         for (Component c : ((JMenu)m).getMenuComponents())
            if (c instanceof JMenuItem && names[i].equals(((JMenuItem)c).getText())) m = (JMenuItem)c;
      click(m, popup);
   }

   /** the showing menu item with this text */
   static JMenuItem item(String text) {
      for (Window w : Window.getWindows())
         for (Object c : Page.all(w, JMenuItem.class))
            if (((JMenuItem)c).isShowing() && text.equals(((JMenuItem)c).getText())) return (JMenuItem)c;
      throw new AssertionError("no menu item " + text);
   }

   /** clicks the toolbar button with this tool tip */
   static void toolbar(String tip) {
      for (Component c : Page.ca.getToolbar().getComponents())
         if (tip.equals(((AbstractButton)c).getToolTipText())) click((AbstractButton)c, null);
   }

   /** clicks the menu bar item found by its menu's and submenus' texts and its own */
   static void menu(String... names) {
      JMenuItem m = null;
      for (int i = 0; i < Page.ca.getJMenuBar().getMenuCount(); i++)
         if (Page.ca.getJMenuBar().getMenu(i).getText().equals(names[0])) m = Page.ca.getJMenuBar().getMenu(i);
      for (int i = 1; i < names.length; i++)
         for (Component c : ((JMenu)m).getMenuComponents())
            if (c instanceof JMenuItem && names[i].equals(((JMenuItem)c).getText())) m = (JMenuItem)c;
      click(m, null);
   }

   /** later on the event thread (the click may open a modal dialog): hides the popup, clicks */
   static void click(AbstractButton b, Component popup) {
      SwingUtilities.invokeLater(() -> {
         if (popup != null) popup.setVisible(false);
         b.doClick();
      });
   }

   /** the chat session the peer starts, once the tree shows it as rows */
   static Session chat(Peer p, String rows) throws Exception {
      p.send(new JoinMessage(10, 0));
      int sid = ((CommandMessage)p.await(m -> m.getType() == 1)).getSID();
      expect(rows);
      return Page.ca.getAgent().getSessionsStore().getSessionBySID(sid);
   }

   /** a session update with this param about this user */
   static Predicate<Message> supd(int param, int uid) {
      return m -> m.getType() == 7 && ((SupdMessage)m).getPARAM() == param && ((SupdMessage)m).getUID() == uid;
   }

   /** the uid of the CA's user of this name */
   static int uid(String name) throws Exception {
      Page.waitFor(() -> Page.ca.getAgent().getUsersStore().getUserByName(name) != null);
      return Page.ca.getAgent().getUsersStore().getUserByName(name).getUID();
   }
}
