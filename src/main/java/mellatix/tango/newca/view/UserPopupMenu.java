package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 * Popup of the local user's entry in the user list: sets its status to Active, Busy or Absent
 * and tells the others.
 */
public class UserPopupMenu extends JPopupMenu implements ActionListener {

  protected UserPanel panel;
  protected DefaultListModel users;
  protected JList userList;
  // icons for Active, Busy and Absent, in the order of the items
  protected ImageIcon[] icons;
  protected String[] status = {"Active", "Busy", "Absent"};

  public UserPopupMenu(UserPanel panel,DefaultListModel users,JList userList,ImageIcon[] icons) {
    this.panel=panel;
    this.users=users;
    this.userList=userList;
    this.icons=icons;
    for (int i=0; i < status.length; i++) {
      JMenuItem mi=new JMenuItem(status[i],icons[i]);
      mi.addActionListener(this);
      add(mi);
    }
  }

  public void actionPerformed(ActionEvent e) {
    int i=getComponentIndex((JMenuItem)e.getSource());
    String where="";
    if (status[i].equals("Absent")) {
      where=JOptionPane.showInputDialog(userList,"Where are you?");
      // cancelled: the status stays
      if (where == null) {
	return;
      }
    }
    User u=TCAAgent.getAgent().getUsersStore().getLocalUser();
    u.put("status",status[i]);
    u.put("icon",icons[i]);
    u.put("whereamI",where);
    users.setElementAt(u,users.indexOf(u));
    panel.sendChange();
  }
}
