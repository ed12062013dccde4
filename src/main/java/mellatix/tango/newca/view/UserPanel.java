/*
 * Shows the session's users in a Swing list with a status icon for each, and keeps those statuses
 * in step with other peers. User add and remove events arrive through stateChanged and update the
 * list model, which is shared with the renderer and the status popup. Status messages go out from
 * sendChange (the local user) and encodeUserStatus (every user in the store). The master sends the
 * full set whenever a user is added. Incoming messages reach process, which updates each User's
 * status, whereamI and icon, then modifyList refreshes that row.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import mellatix.tango.newca.main.CAListener;
import mellatix.tango.newca.main.ChangeListener;
import mellatix.tango.newca.main.LocalConsts;
import mellatix.tango.newca.main.User;
import mellatix.tango.newca.main.UsersStore;

public class UserPanel extends JPanel implements ChangeListener,CAListener {

  protected CA parent;
  /**
   * Holds the User objects that the list displays; the popup menu gets this same model.
   */
  protected DefaultListModel users=new DefaultListModel();
  protected JPanel panel;
  protected JList userList;
  protected UserPopupMenu um;
  protected User user;
  protected ImageIcon userActive;
  protected ImageIcon userBusy;
  protected ImageIcon userAbsent;

  public UserPanel(CA a,JPanel panel) {
    parent = a;
    this.panel=panel;
    // Fixes the preferred width at 100 pixels and keeps the layout's default preferred height.
    setPreferredSize(new Dimension(100, getPreferredSize().height));
    userActive=new ImageIcon(
      parent.getImage(parent.getCodeBase(),"images/15x17/user.gif"));
    userBusy=new ImageIcon(
      parent.getImage(parent.getCodeBase(),"images/15x17/busy.gif"));
    userAbsent=new ImageIcon(
      parent.getImage(parent.getCodeBase(),"images/15x17/absent.gif"));
    setBorder(new EmptyBorder(5, 5, 5, 5));
    userList = new JList(users);
    userList.setCellRenderer(new UserActionRenderer(userList));
    um=new UserPopupMenu(this,users,userList,new ImageIcon[]{
      new ImageIcon(parent.getImage(parent.getCodeBase(),"images/15x17/user.gif")),
      new ImageIcon(parent.getImage(parent.getCodeBase(),"images/15x17/busy.gif")),
      new ImageIcon(parent.getImage(parent.getCodeBase(),"images/15x17/absent.gif"))});
    userList.addMouseListener(new MouseAdapter() {
	public void mouseClicked(MouseEvent me) {
	  User u=(User)userList.getSelectedValue();
	  if (u == null) {
	    return;
	  }
	  // the status popup is only offered for the local user's own entry
	  if (SwingUtilities.isRightMouseButton(me)) {
	    // Compares the trimmed display name with the session username, so right-clicking anyone
	    // else's row does nothing.
	    if (! u.getName().trim().equals(parent.getUsername())) {
	      return;
	    }
	    um.show(userList, me.getPoint().x, me.getPoint().y);
	    return;
	  }
	  // Right clicks return earlier, so only a left or middle double-click opens the properties
	  // dialog.
	  if (me.getClickCount() == 2) {
	    new PropertiesDialog(parent,u);
	  }
	}
      }
      );
    JScrollPane pane = new JScrollPane(userList) ;
    setLayout(new BorderLayout());
    add("Center",pane);
    // Registers with the protocol so that incoming status messages reach process.
    parent.getAgent().getCAProtocol().addListener(this);
  }
  protected DefaultListModel loadUsers() {
    // Builds a new empty model each time; the users field is not touched.
    DefaultListModel users=new DefaultListModel();
    return users;
  }

  public void addUser(User u) {
    // Each added user starts with the active icon, matching the "Active" status that stateChanged
    // then sets.
    u.put("icon",new ImageIcon(
      parent.getImage(parent.getCodeBase(),"images/15x17/user.gif")));
    users.addElement(u);
  }

  public void removeUser(User u) {
    users.removeElement(u);
  }
  
  public void setUsername(String username) {
  }


  public void stateChanged(String id,Object o) {
    if (o instanceof User) {
      User u=(User)o;
      if (id.equals("add")) {
	addUser(u);
	u.put("status","Active");
	u.put("whereamI","");
	// Only the master broadcasts, so a newly joined peer gets every known status from a single
	// message.
	if (parent.getAgent().getHelper().isCAmaster()) {
	  parent.getAgent().getCAProtocol().sendCAMessage(encodeUserStatus());
	}
      }
      if (id.equals("remove")) {
	removeUser(u);
      }
    }
    
  }
  
  // message 10: status of the local user only
  void sendChange() {
    ByteArrayOutputStream bout=new ByteArrayOutputStream();
    DataOutputStream d=new DataOutputStream(bout);
    // The id byte goes straight into bout, ahead of the UID int and two writeUTF strings that go
    // through d.
    bout.write(LocalConsts.USERSTATE);
    User u=parent.getAgent().getUsersStore().getLocalUser();
    try {
      d.writeInt(u.getUID());
      d.writeUTF((String)u.get("status"));
      d.writeUTF((String)u.get("whereamI"));
      byte message[]=bout.toByteArray();
      parent.getAgent().getCAProtocol().sendCAMessage(message);
    } catch (Exception ex) {
      System.out.println("sendChange ex "+ex);
    }
  }
  
  // message 11: status of every known user
  protected byte[]encodeUserStatus() {
    ByteArrayOutputStream bout=new ByteArrayOutputStream();
    DataOutputStream d=new DataOutputStream(bout);
    // After the id byte, each user takes one int UID and two UTF strings. No terminator is
    // written, so the reader stops at the end of the payload.
    bout.write(LocalConsts.USERSTATEUPDATE);
    Enumeration e=parent.getAgent().getUsersStore().elements();
    while (e.hasMoreElements()) {
      try {
	User u=(User)e.nextElement();
	d.writeInt(u.getUID());
	String status=(String)u.get("status");
	// Missing values become empty strings so that writeUTF always gets a string.
	if (status == null) {
	  status="";
	}
	d.writeUTF(status);
	String wi=(String)u.get("whereamI");
	if (wi == null) {
	  wi="";
	}
	d.writeUTF(wi);
      } catch (Exception ex) {
	System.out.println("encode ex "+ex);
      }
    }
    return bout.toByteArray();
  }
  
  public void process(int id,int len,byte[] payload) {
    if (id == LocalConsts.USERSTATEUPDATE) {
      ByteArrayInputStream bin = new ByteArrayInputStream(payload);
      DataInputStream d=new DataInputStream(bin);
      UsersStore store=parent.getAgent().getUsersStore();
      // Drops the id byte before reading the entries.
      bin.skip(1);
      int uid=0;
      User u;
      try {
	// reads entries until a zero UID or the end of the payload
	while ((uid=d.readInt()) != 0) {
	  u=store.getUserByUID(uid);
	  // an entry for a user this CA does not know is skipped
	  if (u == null) {
	    d.readUTF();
	    d.readUTF();
	    continue;
	  }
	  String status;
	  u.put("status",status=d.readUTF());
	  u.put("whereamI",d.readUTF());
	  // A status other than these three changes the stored text but leaves the old icon.
	  if (status.equals("Active")) {
	    u.put("icon",userActive);
	  } else if (status.equals("Busy")) {
	    u.put("icon",userBusy);
	  } else if (status.equals("Absent")) {
	    u.put("icon",userAbsent);
	  }
	  modifyList(u);
	}
      } catch (Exception ex) { 
      }
    }
    if (id ==LocalConsts.USERSTATE) {
      ByteArrayInputStream bin = new ByteArrayInputStream(payload);
      DataInputStream d=new DataInputStream(bin);
      UsersStore store=parent.getAgent().getUsersStore();
      User u = null;
      String status="";
      try {
	bin.skip(1);
        u=store.getUserByUID(d.readInt());
	u.put("status",status=d.readUTF());
	u.put("whereamI",d.readUTF());
      } catch (Exception ex) {
	System.out.println("ex "+ex);
      }
      // a status for a user this CA does not know is dropped
      if (u == null) {
	return;
      }
      if (status.equals("Active")) {
	u.put("icon",userActive);
      } else if (status.equals("Busy")) {
	u.put("icon",userBusy);
      } else if (status.equals("Absent")) {
	u.put("icon",userAbsent);
      }
      modifyList(u);
    }
  }

  protected void modifyList(User u) {
    int i=users.indexOf(u);
    // a user not (or no longer) in the list is not shown
    if (i != -1) {
      users.setElementAt(u,i);
    }
  }
  
}
