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
 * Allows the user to close applications that s/he has opened.
 */

public class CloseMenuItem extends JMenuItem implements TreeSelectionListener, ActionListener
{
	protected SessionPanel panel;
	
	protected TCAAgent agent;
	
	protected GuiLogicHelper helper;
	
	protected User local;
	
	protected SessionPanel parent;
	
	/**
	* Constructor for the class
	* @param parent the panel to take application info from
	*/
	public CloseMenuItem (SessionPanel parent)
	{
		// Mnemonic L matches "Leave".
		super( "Leave", KeyEvent.VK_L);
				
		this.parent = parent;
		
		// The agent must already exist; CA creates it before any panel.
		agent = TCAAgent.getAgent();
		helper = agent.getHelper();
		
		addActionListener(this);

		// everything to do with the close menu button depends on the
		// tree to be initialized
		this.parent.getTree().addTreeSelectionListener(this);
		
		// this menu item is disabled until you select
		// an application
		setEnabled(false);
	} 
	
	/**
	* Called when the user clicks on the menu item
	*/
   	public void actionPerformed(ActionEvent ev)
	{
		// decide what to do from the selected application.
		// find it from the path
		try{		
			// No selection or a non-session node throws, and the exception is printed; nothing is
			// closed then.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
	   			(parent.getTree().getSelectionPath().
				getLastPathComponent());
			Session session = (Session) node.getUserObject();
			
			int aid = session.getLocalAID();

			// A local application instance is finished. Otherwise the local user leaves, and the
			// whole session is removed from the panel when no one else is in it.
			if (agent.appExists(aid))
			{
				// finish. you should always be able to finish.
				agent.finish(aid);
			}
			else
			{
				// leave
				// first find out how many the users in this session are
				// if there are more than one
				if (session.getUsers().size()>1)
				{
					parent.removeUserFromSession(session,  agent.getUsersStore().getLocalUser());
				}
				else // else
				{
					// the session closes.
					// remove the session from the panel
					parent.removeSession(session);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("close exception:" + e);
		}	
	}	
	
	/**
	* This tells whether the item can be enabled or not,
	* depending on what program you've selected in the panel
	*/
   	public void valueChanged(TreeSelectionEvent ev)
	{		
		// Enabled only for session nodes whose session has the local user, is not predefined and
		// passes the role check.
		Object obj = SessionPanel.selected(ev);
		
		if (!(obj instanceof Session))
		{
			setEnabled(false);
		}
		else
		{
			Session ses = (Session)obj;
			
			// close is enabled only if the local user is in the session,
			// the session is not predefined and the user's role allows it
			local = agent.getUsersStore().getLocalUser();
						
			boolean predefined = false;
			// Any value under "predefined", even "no", counts as predefined.
			if (ses.get("predefined") != null)
				predefined = true;

			boolean visible = helper.checkRoleAccess(local, ses);
			
			if ((local.isInSession(ses)) && !predefined && visible)		
			{
				setEnabled(true);
			}
			else 
				setEnabled(false);
		}
	}
}
