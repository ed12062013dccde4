/*
 * Shows every Application in the agent's apps store as a scrollable list drawn by AppRenderer. The
 * list is a snapshot taken in the constructor, so later changes to the store are not shown. The
 * window is re-centred on the CA each time its visibility changes.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import mellatix.tango.newca.main.Application;

/**
 pops up when list of all applications is requested.
 */
public class
AppDetailsDialog
extends
JFrame
{
  protected JList list;
  protected CA parent;

  public AppDetailsDialog(CA parent)
  {
    super();

    this.setTitle ("Application details");

    this.parent = parent;
    this.setSize(320,300);
    this.setLocation(this.parent.getCenteredPosition(this.getBounds()));
    this.setVisible(false);

    list = new JList();
    DefaultListModel model = new DefaultListModel();
    // Each element of the store must be an Application, or the cast throws ClassCastException.
    Enumeration apps = this.parent.getAgent().getAppsStore().elements();
    while(apps.hasMoreElements())
      model.addElement((Application)apps.nextElement());
    list.setModel(model);
    list.setCellRenderer(new AppRenderer(list));

    JScrollPane scrollPane = new JScrollPane(list);


    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add("Center",scrollPane);

    this.setSize(320,300);
  }


  /**
   * Re-centres on every call, including hides, so the window reappears centred even if the CA has
   * moved.
   */
  public void setVisible(boolean b)
  {
    this.setLocation(this.parent.getCenteredPosition(this.getBounds()));
    super.setVisible(b);
  }

  /**
   * Walks up the parent chain until it finds a Frame; a Frame passed in is returned as is. With no
   * Frame ancestor, c becomes null and getParent() throws NullPointerException.
   */
  protected static Frame getFrame(Component c)
    {
      while(!(c instanceof Frame))
	c = c.getParent();
      return( (Frame)c );
    }


}
