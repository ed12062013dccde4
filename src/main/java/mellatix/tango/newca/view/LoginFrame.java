/*
 * Shows a login frame with username and password fields, an image and a Log in button; clicking
 * the button hides the frame, hands the raw username to the parent and calls the agent's login
 * with both fields. The constructor also fills community and server combo boxes from fixed lists
 * and selects the first of each; getCommunity and getServer read those selections. redoGUI repeats
 * the constructor's layout and swaps the button's listeners for a single new one, so it can be
 * called again without doubling the login.
 */
package mellatix.tango.newca.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A frame in which the user logs in to the system.
 *
 */
public class LoginFrame extends JFrame {
    protected CA parent;

    protected GridBagConstraints gbConstraints = new GridBagConstraints();
    protected GridBagLayout gbLayout = new GridBagLayout();
    protected JLabel usernameLabel = new JLabel("Username:");
    protected JLabel passwordLabel = new JLabel("Password:");
    protected JTextField username = new JTextField(8);
    protected JPasswordField password = new JPasswordField(12);
    protected JButton login= new JButton("Log in");
    protected JButton connect = new JButton("Connect");
    protected Vector availableCommunities = new Vector();
    protected Hashtable serversPerCommunity = new Hashtable();
    protected JComboBox communityList;
    protected JComboBox serverList;
    protected JButton secretButton;
    protected JLabel  l1;
    protected JLabel  l2;


    /**
     * Constructor.
     *
     * @param parent Tango Interactive Common Agent
     */
    public LoginFrame( CA parent ) {
	super( "Login to Tango Interactive" );
	this.parent = parent;


	// Communities must be loaded before the server table, which is keyed by them, and both before
	// the combo boxes are built.
	this.availableCommunities = this.loadCommunities();
	this.serversPerCommunity = this.loadServersPerCommunity( availableCommunities );

	this.communityList = new JComboBox( this.availableCommunities );
	this.communityList.setSelectedIndex( 0 );

	// The server list shows the entry for the first community; since every community maps to the
	// same two names, any community would give the same list.
	this.serverList = new JComboBox( (Vector) this.serversPerCommunity.get( (String) this.communityList.getSelectedItem() ) );
	this.serverList.setSelectedIndex( 0 );

	this.getContentPane().setLayout( this.gbLayout );

	ImageIcon icon = new ImageIcon( this.parent.getImage( this.parent.getCodeBase(), "images/misc/base.gif"));
	// The button is disabled, with the same picture as its disabled icon and no focus or border
	// painted, so it shows the image unchanged and does not react to clicks.
	this.secretButton  = new JButton( icon );
	this.secretButton.setDisabledIcon( icon );
	this.secretButton.setEnabled( false );
	this.secretButton.setFocusPainted( false );
	this.secretButton.setBorderPainted( false );

	// fill and anchor live on the shared constraints object and apply to every following
	// addComponent call until reset.
	gbConstraints.fill = gbConstraints.NONE;


	gbConstraints.anchor = gbConstraints.NORTHEAST;
	this.addComponent( this.secretButton, 0, 0, 1, 3, new Insets(5,0,0,0) );

       	gbConstraints.anchor = gbConstraints.EAST;
	// Labels are anchored east and fields west, so each pair meets at the boundary between columns
	// 1 and 2.
	this.addComponent( this.usernameLabel, 0,  1,  1,  1, new Insets(35,1,5,3) );
	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( this.username, 0,  2,  1,  1, new Insets(35,1,5,10) );
       	gbConstraints.anchor = gbConstraints.EAST;
	this.addComponent( this.passwordLabel, 1,  1,  1,  1, new Insets(5,1,5,3) );
	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( this.password, 1,  2,  1,  1, new Insets(0,1,5,10) );

       	gbConstraints.anchor = gbConstraints.CENTER;
	// The button starts in column 1, spans three columns and sits in row 6; the empty rows between
	// get no height from GridBagLayout.
	this.addComponent( this.login, 6,  1,  3,  1, new Insets(0,5,15,5) );

	this.login.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent evt ) {
		    setVisible(false);
		    // The username goes out untrimmed, unlike getUsername, and the frame is hidden before
		    // login is called.
		    parent.setUsername( username.getText() );
		    parent.getAgent().login(username.getText(), password.getText());
		}
	    } );

    }


    /**
     * Helper method for displaying components in a clean fashion.
     * @param c JComponent Component
     * @param row int (on the grid)
     * @param column int (on the grid)
     * @param width int (on the grid)
     * @param height int (on the grid)
     * @param insets Insets (empty space around a Component)
     */
    public void addComponent( JComponent c, int row, int column, int width, int height, Insets insets ) {
	// Row goes to gridy and column to gridx; the layout keeps a copy of the constraints, so
	// changes made afterwards to the shared object affect only later components.
	this.gbConstraints.gridx = column;
	this.gbConstraints.gridy = row;
	this.gbConstraints.gridwidth = width;
	this.gbConstraints.gridheight = height;
	this.gbConstraints.insets = insets;
	this.gbLayout.setConstraints( c, this.gbConstraints );
	this.getContentPane().add( c );
    }

    /**
     * Adding a component that is already in the content pane removes it first, so re-adding here
     * updates its constraints without duplicating it.
     */
    protected void redoGUI() {
	gbConstraints.fill = gbConstraints.NONE;
       	gbConstraints.anchor = gbConstraints.NORTHEAST;
	this.addComponent( this.secretButton, 0, 0, 1, 3, new Insets(5,0,0,0) );
       	gbConstraints.anchor = gbConstraints.EAST;
	this.addComponent( this.usernameLabel, 0,  1,  1,  1, new Insets(35,1,5,3) );
	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( this.username, 0,  2,  1,  1, new Insets(35,1,5,10) );
       	gbConstraints.anchor = gbConstraints.EAST;
	this.addComponent( this.passwordLabel, 1,  1,  1,  1, new Insets(5,1,5,3) );
	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( this.password, 1,  2,  1,  1, new Insets(0,1,5,10) );

       	gbConstraints.anchor = gbConstraints.CENTER;
	this.addComponent( this.login, 6,  1,  3,  1, new Insets(0,5,15,5) );

	// The listener added before, by the constructor or an earlier call, is replaced, so a click
	// logs in once.
	ActionListener[] added = this.login.getActionListeners();
	for ( int i = 0; i < added.length; i++ )
	    this.login.removeActionListener( added[i] );
	this.login.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent evt ) {
		    setVisible(false);
		    parent.setUsername( username.getText() );
		    parent.getAgent().login(username.getText(), password.getText());
		}
	    } );
    }


    /**
     * Loads a predefined set of communities.
     *
     * @return Vector
     */
    protected Vector loadCommunities() {
	Vector communities = new Vector();

	communities.addElement( "Virtual University" );
	communities.addElement( "Scientific Zone" );
	communities.addElement( "Default Community" );
	return communities;
    }


    /**
     * Loads a predefined set of servers.
     *
     * @param availableCommunities Vector
     * @return Hashtable
     */
    protected Hashtable loadServersPerCommunity( Vector availableCommunities ) {
	Hashtable serversPerCommunity = new Hashtable();

	//All communities have the same servers associated with them
	Vector availableServers = new Vector();
	availableServers.addElement( "server-a.example" );
	availableServers.addElement( "server-b.example" );

	for ( int cI = 0; cI < availableCommunities.size(); cI++ ) {
	    // Every community is given the same Vector instance, so the server lists are shared, not
	    // copied.
	    serversPerCommunity.put( (String) availableCommunities.elementAt( cI ), availableServers );
	}

	return serversPerCommunity;
    }


    protected String getUsername() {
	// Trimmed, unlike the username sent by the login listeners.
	return this.username.getText().trim();
    }

    protected String getCommunity() {
	return (String) this.communityList.getSelectedItem();
    }

    protected String getServer() {
	// Returns the selected host name string from the server combo box.
	return (String) this.serverList.getSelectedItem();
    }
}
