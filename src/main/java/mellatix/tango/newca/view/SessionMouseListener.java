package mellatix.tango.newca.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/* this mouse listener shows the session management popup menu
 * (join, local close, remote open/close, ...) on meta clicks */
public class SessionMouseListener extends MouseAdapter
{
  protected JPanel parent;

  public SessionMouseListener(JPanel parent)
  {
    this.parent = parent;
  }
  
  /**
   * The same check runs on press, release and click. Only the event that is the platform's popup
   * trigger builds a fresh menu and shows it at the point in parent's coordinates, so one click
   * shows one menu.
   */
  public void mousePressed(MouseEvent me)
  {
    if (me.isPopupTrigger())
    {
      JPopupMenu menu = new SessionManagementMenu();
      menu.show(parent, me.getPoint().x, me.getPoint().y);
    }
  }
  
  public void mouseReleased(MouseEvent me)
  {
    if (me.isPopupTrigger())
    {
      JPopupMenu menu = new SessionManagementMenu();
      menu.show(parent, me.getPoint().x, me.getPoint().y);
    }
  }
  
  public void mouseClicked(MouseEvent me)
  {
    if (me.isPopupTrigger())
    {
      JPopupMenu menu = new SessionManagementMenu();
      menu.show(parent, me.getPoint().x, me.getPoint().y);
    }
  }
}
