package mellatix.tango.newca.jobs;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import mellatix.tango.newca.Page;

/** Helpers of the J13..J25 tests: the CA's menu, its session tree and the tree's popup. */
class MenuTree {
   /** clicks the CA's menu item with this text, later on the event thread */
   static void menu(String text) {
      JMenuBar b = Page.ca.getJMenuBar();
      for (int i = 0; i < b.getMenuCount(); i++)
         for (int j = 0; j < b.getMenu(i).getItemCount(); j++) {
            JMenuItem m = b.getMenu(i).getItem(j);
            if (m != null && text.equals(m.getText())) {
               SwingUtilities.invokeLater(() -> m.doClick());
               return;
            }
         }
      throw new AssertionError("no menu item " + text);
   }

   static JTree tree() {
      return Page.ca.getSessionPanel().getTree();
   }

   /** waits for a node of the session tree whose user object matches */
   static TreePath node(Predicate<Object> p) throws Exception {
      TreePath[] found = new TreePath[1];
      Page.waitFor(() -> {
         DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree().getModel().getRoot();
         for (java.util.Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
            if (p.test(n.getUserObject())) found[0] = new TreePath(n.getPath());
         }
         return found[0] != null;
      });
      return found[0];
   }

   /** clicks the node (right button: press only; left: press, release and click), later on the event thread */
   static void click(TreePath p, boolean right, int count) {
      SwingUtilities.invokeLater(() -> {
         JTree t = tree();
         java.awt.Rectangle r = t.getPathBounds(p);
         int x = r.x + 5, y = r.y + r.height / 2;
         int b = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
         int mod = right ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
         long now = System.currentTimeMillis();
         t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, mod, x, y, count, right, b));
         if (!right) {
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, b));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, b));
         }
      });
   }

   /** waits for a showing popup menu item with this text */
   static JMenuItem item(String text) throws Exception {
      JMenuItem[] found = new JMenuItem[1];
      Page.waitFor(() -> {
         for (Window w : Window.getWindows())
            for (Object o : Page.all(w, JMenuItem.class))
               if (((JMenuItem)o).isShowing() && text.equals(((JMenuItem)o).getText()))
                  found[0] = (JMenuItem)o;
         return found[0] != null;
      });
      return found[0];
   }
}
