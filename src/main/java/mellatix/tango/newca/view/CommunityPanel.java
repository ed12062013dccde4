package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.User;

/**
 * Wrapper for the {@link UserPanel UserPanel} and {@link SessionPanel SessionPanel}
 * classes that are displayed in the CA window.
 */
public class CommunityPanel extends JPanel
{
	/** The CA this panel belongs to */
	protected CA parent;

	/** The {@link SessionPanel SessionPanel} that it contains */
	protected SessionPanel sessionPanel;

	/** The {@link UserPanel UserPanel} that it contains */
	protected UserPanel userPanel;

	/**
	* Constructor for the class
	* @param parent the CA
	*/
	public CommunityPanel(CA parent)
	{
		this.parent = parent;

		// The user panel is registered with the users store so it follows users arriving and
		// leaving; the CA's agent must already exist.
		userPanel = new UserPanel(this.parent,this);
		this.parent.getAgent().getUsersStore().addListener(userPanel);
		sessionPanel = new SessionPanel(this.parent, this);

		// Users sit on the left; sessions take the remaining space.
		setLayout(new BorderLayout());
		add("West", userPanel);
		add("Center", sessionPanel);
	}

	/**
	 * @return session panel.
	 */
	public SessionPanel getSessionPanel()
	{
		return sessionPanel;
	}

	/**
	 * Add a session to the session panel
	 * @param session session to add
	 */
	public void addSession(Session session)
	{
		sessionPanel.addSession(session);
	}

	/**
	* Remove a session from the session panel
	* @param session session to remove
	*/
	public void removeSession(Session session)
	{
		sessionPanel.removeSession(session);
	}

	/**
	 * Add the User to the specified session
	 * @param session session to add the user to
	 * @param user user to add to the session
	 */
	public void addUserToSession(Session session, User user)
	{
		sessionPanel.addUserToSession(session, user);
	}

	/**
	 * Remove the user from the SessionPanel
	 * @param session the session to remove the user from
	 * @param user the user to remove
	 */
	public void removeUserFromSession(Session session, User user)
	{
		// Changes the session tree only; the user stays in the user list.
		sessionPanel.removeUserFromSession(session, user);
	}

	/**
	 * Adds a user to the user panel
	 * @param user user to add
	 */
	public void addUser(User user)
	{
		userPanel.addUser(user);
	}

	/**
	 * Removes a user from the user panel. NOTE the User is removed from the user
	 * list, not from any session, even if it's in it!
	 * @param user user to remove
	 */
	public void removeUser(User user)
	{
		userPanel.removeUser(user);
	}

	/**
	 * Sets the username. Just forwards it to the UserPanel
	 * @param username the local user's name
	 */
	public void setUsername(String username)
	{
		userPanel.setUsername(username);
	}

	/**
	* Set server
	* @param server the server
	* @param data the various data of the server
	*/
	public void setServer( String server, Hashtable data )
	{
		// CA passes the server data stored by its own setServer, so this must follow a connection.
		sessionPanel.setServer( server, data );
	}
}
