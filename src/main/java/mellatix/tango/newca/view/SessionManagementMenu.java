/*
 * Builds a popup menu with six fixed session actions, in order from Join Session to Grant Master,
 * and attaches no listeners. The mi field ends up referring to the last item.
 */
package mellatix.tango.newca.view;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SessionManagementMenu extends JPopupMenu
{
  protected JMenuItem mi = new JMenuItem("Join Session");

  public SessionManagementMenu()
  {
    add(mi);
    mi = new JMenuItem("Local Close");
    add(mi);
    mi = new JMenuItem("Remote Open");
    add(mi);
    mi = new JMenuItem("Remote Close");
    add(mi);
    mi = new JMenuItem("Become Master");
    add(mi);
    mi = new JMenuItem("Grant Master");
    add(mi);
  }
}
