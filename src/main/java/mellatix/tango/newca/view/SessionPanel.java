package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import mellatix.tango.newca.main.ChangeListener;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 * The tree of the sessions on the server: the server node, under it one node per session and under
 * each session its users. It follows the sessions store and offers the session popup menu.
 */
public class SessionPanel extends JPanel implements ChangeListener
{
  protected CA                     parent;
  protected CommunityPanel         panel;
  protected TCAAgent               agent;
  protected ImageIcon              serverIcon;
  protected DefaultMutableTreeNode root;
  protected DefaultTreeModel       model;
  protected JTree                  tree;
  protected JPopupMenu             popup = new JPopupMenu();

  public SessionPanel(CA parent, CommunityPanel panel)
  {
    this.parent = parent;
    this.panel  = panel;
    agent       = this.parent.getAgent();
    serverIcon  = new ImageIcon(
      parent.getImage(parent.getCodeBase(), "images/15x17/server.gif"));

    root  = new DefaultMutableTreeNode(new IconedLabelAction("[none]", serverIcon));
    model = new DefaultTreeModel(root);
    tree  = new JTree(model);
    tree.setCellRenderer(new SessionTreeRenderer());
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // A double click opens properties or focuses, so it must not fold the node as well.
    tree.setToggleClickCount(0);

    // The items listen to the tree's selection from their constructors, so the tree exists first.
    popup.add(JoinMenuItem.create(this));
    popup.add(new CloseMenuItem(this));
    popup.add(new RemoteOpenMenuItem(this));
    popup.add(new BecomeMasterMenuItem(this));
    popup.add(new GrantMasterMenuItem(this));
    popup.addSeparator();
    popup.add(new PropertiesMenuItem(this));
    popup.add(new HelpMenuItem(this));

    tree.addMouseListener(new MouseAdapter()
      {
	public void mousePressed(MouseEvent me)
	{
	  TreePath path = tree.getPathForLocation(me.getX(), me.getY());
	  if (path == null || !SwingUtilities.isRightMouseButton(me))
	    return;
	  // Selecting anew makes every item recompute its state, even for the same node.
	  tree.clearSelection();
	  tree.setSelectionPath(path);
	  // the popup is outside the CA's component tree, so it takes a changed look here
	  SwingUtilities.updateComponentTreeUI(popup);
	  popup.show(tree, me.getX(), me.getY());
	}

	public void mouseClicked(MouseEvent me)
	{
	  TreePath path = tree.getPathForLocation(me.getX(), me.getY());
	  if (path == null || SwingUtilities.isRightMouseButton(me) || me.getClickCount() != 2)
	    return;
	  Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
	  // The disconnected server node carries no data to show.
	  if (o instanceof IconedLabelAction &&
	      !((IconedLabelAction)o).getValue(Action.NAME).equals("[none]"))
	  {
	    new PropertiesDialog(SessionPanel.this.parent, o);
	  }
	  else if (o instanceof Session &&
		   agent.getUsersStore().getLocalUser().isInSession((Session)o))
	  {
	    agent.getHelper().setFocusAll((Session)o);
	  }
	}
      }
    );

    setLayout(new BorderLayout());
    add("Center", new JScrollPane(tree));
    agent.getSessionsStore().addListener(this);
  }

  public JTree getTree()
  {
    return tree;
  }

  /**
   * The user object of the selection after the event, for the popup's items; null when the
   * selection was cleared, since the event's own path is then the one deselected.
   */
  static Object selected(TreeSelectionEvent e)
  {
    TreePath p = e.getNewLeadSelectionPath();
    return p == null ? null : ((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject();
  }

  /**
   * Store events come from the reader thread; the tree is changed on the event thread.
   */
  public void stateChanged(String type, Object source)
  {
    final String   event = type;
    final Object[] objs  = (Object[])source;
    SwingUtilities.invokeLater(new Runnable()
      {
	public void run()
	{
	  Session session = (Session)objs[0];
	  if (event.equals("new"))
	    addSession(session);
	  else if (event.equals("join"))
	    addUserToSession(session, (User)objs[1]);
	  else if (event.equals("leave"))
	    removeUserFromSession(session, (User)objs[1]);
	  else if (event.equals("remove"))
	    removeSession(session);
	  else if (event.equals("master"))
	  {
	    // the fonts change, so every user row is measured again
	    DefaultMutableTreeNode node = getSessionNode(session);
	    for (int i = 0; node != null && i < node.getChildCount(); i++)
	      model.nodeChanged(node.getChildAt(i));
	  }
	}
      }
    );
  }

  /**
   * Adds the session with the users it has now; later joins add the others.
   */
  public void addSession(Session session)
  {
    session.put("icon", session.getApplication().get("icon"));
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(session);
    model.insertNodeInto(node, root, root.getChildCount());
    tree.makeVisible(new TreePath(node.getPath()));

    Vector users = (Vector)session.getUsers().clone();
    for (int i = 0; i < users.size(); i++)
      addUserToSession(session, (User)users.elementAt(i));
  }

  public void removeSession(Session session)
  {
    DefaultMutableTreeNode node = getSessionNode(session);
    if (node != null)
      model.removeNodeFromParent(node);
  }

  /**
   * A user already shown in the session is not added twice.
   */
  public void addUserToSession(Session session, User user)
  {
    DefaultMutableTreeNode node = getSessionNode(session);
    if (node == null || getUserNode(node, user) != null)
      return;
    model.insertNodeInto(new DefaultMutableTreeNode(user), node, node.getChildCount());
    tree.expandPath(new TreePath(node.getPath()));
  }

  public void removeUserFromSession(Session session, User user)
  {
    DefaultMutableTreeNode node = getSessionNode(session);
    if (node == null)
      return;
    DefaultMutableTreeNode userNode = getUserNode(node, user);
    if (userNode != null)
      model.removeNodeFromParent(userNode);
  }

  /**
   * The server node shows the name and carries the server's ini data for its properties.
   */
  public void setServer(String name, Hashtable data)
  {
    root.setUserObject(new IconedLabelAction(name, serverIcon, data));
    model.nodeChanged(root);
  }

  public void disableServer()
  {
    root.setUserObject(new IconedLabelAction("[none]", serverIcon));
    root.removeAllChildren();
    model.reload();
  }

  protected DefaultMutableTreeNode getSessionNode(Session session)
  {
    for (int i = 0; i < root.getChildCount(); i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
      if (node.getUserObject() == session)
	return node;
    }
    return null;
  }

  protected DefaultMutableTreeNode getUserNode(DefaultMutableTreeNode sessionNode, User user)
  {
    for (int i = 0; i < sessionNode.getChildCount(); i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)sessionNode.getChildAt(i);
      if (node.getUserObject() == user)
	return node;
    }
    return null;
  }
}
