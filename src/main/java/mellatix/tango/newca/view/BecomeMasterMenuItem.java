/*
 * A menu item, with mnemonic B, that lets the local user take the master role in the session
 * selected in the parent panel's tree. It listens to tree selection and is enabled only when five
 * checks pass. The node must be a Session, and the local user must be in it. The user must not
 * already be its master, the session must not be predefined, and the helper's role check must
 * allow it. It starts disabled until the first selection event. On click it reads the tree
 * selection again and calls becomeMaster.
 */
package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import mellatix.tango.newca.main.GuiLogicHelper;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 a part of popup menu for active session
 */
public class
BecomeMasterMenuItem
extends
JMenuItem
implements
TreeSelectionListener,
ActionListener
{

  protected SessionPanel panel;
  protected TCAAgent agent;
  protected GuiLogicHelper helper;
  protected User local;
  protected SessionPanel parent;



  public BecomeMasterMenuItem(SessionPanel parent)
  {
    super("Become Master",KeyEvent.VK_B);
    this.parent = parent;
    this.agent  = TCAAgent.getAgent();
    this.helper = agent.getHelper();
    addActionListener(this);
    this.parent.getTree().addTreeSelectionListener(this);
    setEnabled(false);
  }


  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // With no selection, getSelectionPath() is null. That, or a node that is not a Session,
      // throws an exception, which the catch below prints.
      Session s = (Session)( (DefaultMutableTreeNode)
                              parent.getTree().getSelectionPath().getLastPathComponent()
                            ).getUserObject();
      s.becomeMaster();
    }
    catch(Exception ex)
    {
      System.out.println("become master exception:" + ex);
    }
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    Object o = SessionPanel.selected(e);
    if(!(o instanceof Session))
    {
      setEnabled(false);
      return;
    }
    Session s = (Session)o;
    // The local user is looked up again on each selection change and kept in the field.
    local = agent.getUsersStore().getLocalUser();
    boolean atSession = local.isInSession(s);
    // Identity comparison, so only the same User object counts as master.
    boolean amMaster = local == s.getMaster();
    // Any non-null "predefined" value counts as predefined, whatever its content.
    boolean pre = s.get("predefined") == null ? false : true;
    boolean canBeMaster = helper.checkRoleAccess(local,s);
    setEnabled(atSession && !amMaster && !pre && canBeMaster);
  }



}
