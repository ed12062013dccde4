package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import mellatix.tango.newca.main.GuiLogicHelper;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 * This class implements the join menu item.
 * 
 * When clicked, the local user joins the selected session.
 * 
 * It is activated when the selected item describes a session that is
 * not predefined, the local user has role access to it and is not in it.
 */
public class JoinMenuItem
    extends JMenuItem 
    implements TreeSelectionListener, ActionListener {

    protected SessionPanel panel;
    protected TCAAgent agent;
    protected GuiLogicHelper helper;
    protected User local;
    
    protected SessionPanel parent;
    
    /**
     * One instance is shared by all callers of create.
     */
    protected static JoinMenuItem instance = null;

    protected JoinMenuItem(SessionPanel parent) {
        super("Join", java.awt.event.KeyEvent.VK_J);
        this.parent = parent;
        agent = TCAAgent.getAgent();
        helper = agent.getHelper();
    
        addActionListener(this);
        this.parent.getTree().addTreeSelectionListener(this);
        setEnabled(false);
    }

    /**
     * Singleton support
     * 
     * @param panel The session panel.
     */
    public static JoinMenuItem create(SessionPanel panel) {
        // Only the panel passed on the first call is used; later calls return the existing item
        // and ignore their argument.
        if (instance == null)
            instance = new JoinMenuItem(panel);
        return instance;
    }
    
    /**
     * On click, joins the selected session.
     */
    public void actionPerformed(ActionEvent e) {
        try {

	    // With no selection, getSelectionPath returns null; the exception is caught and only
	    // logged.
	    DefaultMutableTreeNode node =  
		(DefaultMutableTreeNode)parent.getTree().getSelectionPath().
		getLastPathComponent();
	    Session session = (Session)node.getUserObject();
            session.join(); 
	}
	catch (Exception ex) {
	    System.out.println("join exception:" + ex);
	}
    }
    
    /**
     * Sets the state of the menu item when changing selection in the tree.
     */
    public void valueChanged(TreeSelectionEvent e) {
        Object last = SessionPanel.selected(e);
        Session session;
        
        if (!(last instanceof Session)) {
            setEnabled(false);
            return;
        }
        session = (Session)last;
        // The local user is cached in the field; setVisible reuses it.
        local = agent.getUsersStore().getLocalUser();
        boolean isPredefined = session.get("predefined") == null ? false: true;
        boolean hasRole = helper.checkRoleAccess(local, session);
        // The item is enabled only for a non-predefined session the local user is not in yet and
        // has role access to.
        setEnabled(!local.isInSession(session) && (!isPredefined) && hasRole);
    }
    
    /**
     * Sets the state of the join menu item when the menu will become visible.
     */
    public void setVisible(boolean b) {

        // A selection must exist here, because a null path throws uncaught. When the selection is
        // not a session, super.setVisible is never called, so visibility stays as it was.
        Object last = ((DefaultMutableTreeNode)parent.getTree().getSelectionPath().
                getLastPathComponent()).getUserObject();
        Session session;
        
        if (!(last instanceof Session)) {
            setEnabled(false);
            return;
        }
        
        session = (Session)last;
        
        if (local == null)
            local = agent.getUsersStore().getLocalUser();
        
        
        // The same rule as valueChanged: not in it, not predefined, and role access.
        setEnabled(!local.isInSession(session) && session.get("predefined") == null
                   && helper.checkRoleAccess(local, session));        
        super.setVisible(b);
        
    }
}
