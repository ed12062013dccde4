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

/**
 * This class implements the grant master menu.
 * 
 * It holds one item per user the master role can be granted to.
 * When an item is clicked, the named user is granted the master role
 * in the selected session.
 * It is enabled when the selection in the session panel is a session
 * that is not predefined, the local user is its master and has role
 * access, and there are users to grant the master role to.
 * 
 * @see mellatix.tango.newca.view.SessionPanel
 * 
 */
public class GrantMasterMenuItem
    extends JMenu
    implements TreeSelectionListener, ActionListener {

    protected SessionPanel panel;
    protected TCAAgent agent;
    protected GuiLogicHelper helper;
    protected User local;
    
    protected SessionPanel parent;

    /**
     * Creates the menu.
     * 
     * @param parent The parent (session panel).
     */
    public GrantMasterMenuItem(SessionPanel parent) {
        super("Grant Master");
        this.parent = parent;
        agent = TCAAgent.getAgent();
        helper = agent.getHelper();
        
        addActionListener(this);
        this.parent.getTree().addTreeSelectionListener(this);
        setEnabled(false);
    }
    
    /**
     * Grants the master to the user.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // A JMenuItem's action command defaults to its text, which is the user name set in
            // valueChanged.
            String actionCommand = e.getActionCommand();
            // With no selection, getSelectionPath returns null; the resulting exception is caught
            // and only logged below.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.
                        getTree().getSelectionPath().getLastPathComponent();
            Session session = (Session)node.getUserObject();
            User user = agent.getUsersStore().getUserByName(actionCommand);
            session.grantMaster(user);
        } 
        catch (Exception ex) {
            System.out.println("grant master exception " + ex);
        }
    }    
    
    /**
     * Sets the state of this menu depending on the selected node in the tree;
     */
    public void valueChanged(TreeSelectionEvent e) {
        Object last = SessionPanel.selected(e);
        Session session;
        
        if (!(last instanceof Session)) {
            setEnabled(false);
            return;
        }
        session = (Session)last;
        local = agent.getUsersStore().getLocalUser();
        // Identity comparison: the master must be the very User object returned as the local user.
        boolean isMaster = session.getMaster() != local? false: true;
        // Any non-null "predefined" entry marks the session as predefined, whatever its value.
        boolean isPredefined = session.get("predefined") == null ? false: true;
        boolean hasRole = helper.checkRoleAccess(local, session);
        Vector users = helper.getUsersForGrantMaster(session);
        
        // All four conditions must hold: an empty candidate list alone disables the menu.
        setEnabled(isMaster && users.size() > 0 && !isPredefined && hasRole);
        
        // Items are rebuilt on each selection change so they always list the candidates for the
        // session just selected.
        if (getMenuComponentCount() > 0)
            removeAll();
        for (int i = 0; i < users.size(); i++) {
            String userName = ((User)users.elementAt(i)).getName();
            JMenuItem item = new JMenuItem(userName);
            add(item);
            item.addActionListener(this);
        }
    }    
};
