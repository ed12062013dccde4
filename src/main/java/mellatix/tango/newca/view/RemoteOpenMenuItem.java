/*
 * Offers a "Remote Open" submenu that follows the selection in the session panel's tree. Each
 * selection change rebuilds the submenu with one item per user the helper returns for the selected
 * session, plus a trailing "Everybody" item. It also decides whether the submenu is enabled.
 * Choosing an item looks up the chosen name, or every listed name, in the agent's users store and
 * asks the session to remote-open for that user. The submenu is its own listener, both for the
 * tree and for every item it creates.
 */
package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import mellatix.tango.newca.main.GuiLogicHelper;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

public class RemoteOpenMenuItem extends JMenu implements TreeSelectionListener,
						     ActionListener 
{
  protected SessionPanel panel;
  protected TCAAgent     agent;
  protected GuiLogicHelper helper;
  protected User         local;
  protected SessionPanel parent;

  public RemoteOpenMenuItem(SessionPanel panel)
  {
    super("Remote Open");

    this.parent = panel;
    agent = TCAAgent.getAgent();
    helper = agent.getHelper();

    addActionListener(this);

    parent.getTree().addTreeSelectionListener(this);

    // Stays disabled until a tree selection event picks a qualifying session.
    setEnabled(false); // is item enabled?
  }

  public void actionPerformed(ActionEvent ae)
  {
    try
    {
      String     label   = ae.getActionCommand();
      User       target  = null;
      // If there is no selection path or the node does not hold a Session, the cast or call
      // throws, and the catch below only prints it.
      DefaultMutableTreeNode node    = (DefaultMutableTreeNode)parent.getTree().getSelectionPath().getLastPathComponent();
      Session    session = (Session)node.getUserObject();

      // The item's action command is its text, so the label is either a user name or "Everybody".
      if(label.equals("Everybody"))
      {
	Vector           list = helper.getUsersForRemoteOpen(session);
	User             user;
	for(int i = 0; i < list.size(); i++)
	{
	  user = (User)list.elementAt(i);
	  // Each name is looked up again in the users store, so remoteOpen receives the store's User
	  // object.
	  target = agent.getUsersStore().getUserByName(user.getName());
	  session.remoteOpen(target);
	}
      }
      else
      {
	target = agent.getUsersStore().getUserByName(label);
	session.remoteOpen(target);
      }
    }
    catch(Exception e)
    {
      System.out.println("remote open exception "+e);
    }
  }

  public void valueChanged (TreeSelectionEvent se)
  {
    Object obj = SessionPanel.selected(se);
 
    /* only sessions are handled */
    if(!(obj instanceof Session))
    {
      setEnabled(false);
      return;
    }

    Session session = (Session)obj;
    local = agent.getUsersStore().getLocalUser();

    // This is an identity test: the master must be the very User instance the store returns as
    // local.
    boolean isMaster    = (session.getMaster() == local) ? true : false;
    boolean isPredefine = (session.get("predefined") == null) ? false : true;
    boolean canAccess   = helper.checkRoleAccess(local, session);
    Vector  list        = helper.getUsersForRemoteOpen(session);

    // The submenu is enabled only if all four conditions hold. The item list below is rebuilt even
    // when the submenu ends up disabled.
    setEnabled(isMaster && list.size() > 0 && !isPredefine && canAccess);

    // Old items are cleared so that entries from the previously selected session do not pile up.
    if(getMenuComponentCount() > 0)
      removeAll();
    
    /* add to menu */
    for(int i = 0; i < list.size(); i++)
    {
      User     user = (User)list.elementAt(i);
      String   name = user.getName();
      JMenuItem mi  = new JMenuItem(name);
      add(mi);
      mi.addActionListener(this);
    }

    addSeparator();
    JMenuItem mi  = new JMenuItem("Everybody");
    add(mi);
    mi.addActionListener(this);
  }
}
