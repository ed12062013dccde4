/*
 * Session context-menu item that edits a session's join, become-master and remote-open
 * authorizations. It listens to the session tree and is enabled only while a Session node is
 * selected. Clicking it loads the session's stored codes into an OptionsDialog2 and shows it,
 * using the global defaults from OptionsDialog for any code that is missing. When OK is pressed
 * there, the dialog calls setValues, which writes all three codes back into the session's
 * hashtable under the same keys.
 */
package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import mellatix.tango.newca.main.GuiLogicHelper;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
* The class implements properties dialog of the context menu of
* sessions menu.
*<br><br>
* see also {@link mellatix.tango.newca.main.Session}
*/
public class PropertiesMenuItem extends JMenuItem
                                implements TreeSelectionListener, ActionListener {
    
    /** The session panel. */
    protected SessionPanel panel;

    /** The TANGO agent. */
    protected TCAAgent agent;

    /** The GUI logic helper. */
    protected GuiLogicHelper helper;

    /** The local user. */
    protected User local;

    /** The session panel owning this item. */
    protected SessionPanel parent;

    /** The session's options dialog. */
    protected OptionsDialog2 od;

    /**
     * Creates a properties menu item for properties of sessions.
     *
     * @param panel The session panel.
     */
    public PropertiesMenuItem(SessionPanel panel) {
        // construct
        super("Properties...", KeyEvent.VK_J);
        // parent must be set before the tree listener is registered below, because that call reads
        // it.
        parent = panel;

        // get agent
        agent = TCAAgent.getAgent();
        helper = agent.getHelper();

        // add listener
        addActionListener(this);
        this.parent.getTree().addTreeSelectionListener(this);
        // The dialog gets this item as its parent so that its OK button can cast back and call
        // setValues.
        od = new OptionsDialog2(this);
    }

    /** Shows the authorization options of the selected session. */
    public void actionPerformed(ActionEvent event) {

        // Any failure, such as a null selection path when nothing is selected or a node whose user
        // object is not a Session, is printed and the dialog is not shown.
        try {
            Hashtable session = (Session) (((DefaultMutableTreeNode) parent.getTree()
                .getSelectionPath().getLastPathComponent()).getUserObject());
    
            // join authorization
            Integer joinCnf = (Integer) session.get("join cnf");
            // The global default is used only when the session has no "join cnf" entry; a stored
            // value of 2, for example, selects Always disapprove.
            int joinSetting = OptionsDialog.getInstance().getJoinAuthorization();
            if (joinCnf != null) {
                joinSetting = joinCnf.intValue();
            }
            od.setJoinAuthorization(joinSetting);
    
            // remoteOpen authorization
            Integer remoteOpenCnf = (Integer) session.get("remote open cnf");
            int remoteOpenSetting = OptionsDialog.getInstance().getRemoteOpenAuthorization();
            if (remoteOpenCnf != null) {
                remoteOpenSetting = remoteOpenCnf.intValue();
            }
            od.setRemoteOpenAuthorization(remoteOpenSetting);
    
            // becomeMaster authorization
            Integer becomeMasterCnf = (Integer) session.get("become master cnf");
            int becomeMasterSetting = OptionsDialog.getInstance().getBecomeMasterAuthorization();
            if (becomeMasterCnf != null) {
                becomeMasterSetting = becomeMasterCnf.intValue();
            }
            od.setBecomeMasterAuthorization(becomeMasterSetting);
    
            // The dialog is modal, so this call returns only after OK or Cancel.
            od.setVisible(true); 
        }
        catch (Exception e) {
            System.out.println("Authorization exception:" + e);
        }
    }

	public void valueChanged(TreeSelectionEvent e) {
		// A null result or any non-Session result disables the item, since instanceof is false for
		// null.
		Object selectedData = SessionPanel.selected(e);
		if (!(selectedData instanceof Session)) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
	}

    void setValues() {

        Hashtable session;
        try {
            session = (Session) (((DefaultMutableTreeNode) parent.getTree()
                .getSelectionPath().getLastPathComponent()).getUserObject());
    
            // The tree selection is read again here, so the values go to whichever session is
            // selected when OK is pressed.
            int becomeMaster = od.getBecomeMasterAuthorization();
    
            int join = od.getJoinAuthorization();
    
            int remoteOpen = od.getRemoteOpenAuthorization();
    
            // All three keys are overwritten, so after one OK the session no longer falls back to
            // the global defaults.
            session.put("remote open cnf", new Integer(remoteOpen));
            session.put("join cnf", new Integer(join));
            session.put("become master cnf", new Integer(becomeMaster));
        }
        catch (Exception ex) {
            // Nothing is stored if fetching the session fails, because the puts come after that
            // step.
            System.out.println("join exception:" + ex);
        }
    }
}
