/*
 * Builds a modal login dialog whose server choices come from the agent's ini file. For each name
 * listed under section "servers", key "name", it reads that server's section into five parallel
 * vectors whose indices match the server combo box. The constructor lays out the widgets through
 * addComponent, which copies the shared constraints object as it stands, so the fill and anchor
 * set before each call decide that component's placement. After layout, setServer may preselect
 * and lock the server given by the applet's host and port parameters. Log in passes the selected
 * server's name, host, port and section data to the parent's openConnection, then logs in through
 * the agent.
 */
package mellatix.tango.newca.view;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import mellatix.tango.newca.main.IniFile;

public class LoginDialog2 extends JDialog {
    private CA parent;

    private GridBagConstraints gbConstraints = new GridBagConstraints();
    private GridBagLayout gbLayout = new GridBagLayout();
    private JLabel usernameLabel = new JLabel("Username:");
    private JLabel passwordLabel = new JLabel("Password:");
    private JTextField username = new JTextField(8);
    private JPasswordField password = new JPasswordField(12);
    private JButton login= new JButton("Log in");
    private JButton connect = new JButton("Connect");
    private Vector availableCommunities = new Vector();
    private Hashtable serversPerCommunity = new Hashtable();
    private JComboBox communityList;
    private JComboBox serverList;
    private JTextArea serverDescription;

    /**
     * Parallel vectors: element i of servers, descriptions, hosts, ports and sections all belong
     * to the server at index i of serverList, so they must be filled together and in the same
     * order.
     */
    protected Vector servers = new Vector();
    protected Vector descriptions = new Vector();
    protected Vector hosts = new Vector();
    protected Vector ports = new Vector();
    protected Vector sections = new Vector();
    protected JLabel dancersLabel;
    protected JScrollPane scrollTextArea;
    protected JButton cancel = new JButton("Cancel");


    /**
     * Constructor.
     *
     * @param parent Tango Interactive Common Agent
     */
    public LoginDialog2( CA parent) {
	super();

	setTitle("Tango Interactive Login");
	this.parent = parent;
	this.setSize(440,270);
	this.setResizable(false);
	this.setModal(true);
	Rectangle parentBounds = this.parent.getBounds();
	Rectangle bounds = this.getBounds();
	// The dialog is centred on the parent only when the parent is larger in both width and height;
	// otherwise the centred point is shifted 30 pixels right and down. With this 440 by 270 dialog
	// and a 400 by 600 parent, the width test fails and the shifted position is used.
	if (parentBounds.width > bounds.width && parentBounds.height > bounds.height)
	  this.setLocation(this.parent.getCenteredPosition(this.getBounds()));
	else
	  this.setLocation(this.parent.getCenteredPosition(this.getBounds()).x + 30,
			   this.parent.getCenteredPosition(this.getBounds()).y + 30);



	IniFile iniFile = this.parent.getAgent().getIniFile();
	String [] names = iniFile.getVectorProperty("servers","name");
	// Each listed name picks a section named "Server " plus the name, so the name alpha is read
	// from section "Server alpha"; its name, server, port and description keys become one entry in
	// each vector.
	for (int ii=0; ii < names.length; ii++) {
	    String section = "Server " + names[ii];
	    this.sections.addElement(section);
	    String name = iniFile.getProperty(section,"name");
	    String host = iniFile.getProperty(section,"server");
	    String port = iniFile.getProperty(section,"port");
	    String description = iniFile.getProperty(section,"description");
	    this.servers.addElement(name);
	    this.descriptions.addElement(description);
	    this.hosts.addElement(host);
	    this.ports.addElement(port);
	}


	// The list shows the name values in config order. Selecting index 0 and trimming element 0 of
	// descriptions require at least one configured server with a description key; with no servers
	// the selection call throws and the constructor fails.
	this.serverList = new JComboBox( this.servers );
	this.serverList.setSelectedIndex( 0 );
	this.serverDescription =new JTextArea( ((String)this.descriptions.elementAt(0)).trim(),2,20);
	this.scrollTextArea = new JScrollPane(this.serverDescription);
	this.serverDescription.setLineWrap(true);
       	// Disabled so the description can be read but not edited.
       	this.serverDescription.setEnabled(false);
	this.serverDescription.setSelectionColor(Color.white);

	ImageIcon icon = new ImageIcon( this.parent.getImage( this.parent.getCodeBase(), "images/misc/base.gif"));
	this.dancersLabel = new JLabel( icon );


	this.getContentPane().setLayout( this.gbLayout );

	// fill and anchor are set on the shared constraints object and stay in force for every later
	// addComponent call until changed again.
	gbConstraints.fill = gbConstraints.NONE;


	gbConstraints.anchor = gbConstraints.CENTER;
	// The image sits in column 0 and spans five rows, beside the labels in column 1 and the fields
	// in column 2; addComponent takes the row before the column.
	this.addComponent( this.dancersLabel, 0, 0, 1, 5, new Insets(5,0,0,0) );

	gbConstraints.anchor = gbConstraints.NORTHEAST;
	this.addComponent( this.usernameLabel, 0,  1,  1,  1, new Insets(35,5,5,3) );
	this.addComponent( this.passwordLabel, 1,  1,  1,  1, new Insets(0,5,5,3) );
        this.addComponent( new JLabel("Server:"), 2,  1,  1,  1, new Insets(0,5,5,3) );
        this.addComponent( new JLabel("Description:"), 3,  1,  1,  1, new Insets(0,5,5,3) );

	gbConstraints.anchor = gbConstraints.CENTER;
	this.addComponent( this.login, 6,  1,  1,  1, new Insets(10,0,10,0) );


	this.login.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent evt ) {
		    // The dialog is hidden first; each failure path below shows a warning and then makes
		    // the dialog visible again so the user can retry.
		    setVisible(false);
		    // The test is on the untrimmed text, so a name made only of spaces goes on to connect.
		    if (!username.getText().equals("")) {
			try {
			    // Unlocks the server list that setServer may have disabled, so after a failed
			    // connection the reshown dialog lets the user choose another server.
			    serverList.setEnabled(true);
			    // Any exception from opening the connection, setting the username or logging in
			    // lands in the catch below, which only warns and reshows the dialog; steps already
			    // done are not undone.
			    parent.openConnection( getServerName(), getServer(), getPort(),getServerData() );
			    parent.setUsername( username.getText() );
			    parent.getAgent().login(username.getText(), password.getText());
			} catch (Exception e) {
			    Dialog errorDialog = new Dialog( parent, "Connection could not be established.", Dialog.WARNING, Dialog.OK );
			    errorDialog.setVisible(true);
			    setVisible(true);
			}
		    } else {
			Dialog errorDialog = new Dialog( parent, "Username cannot be empty.", Dialog.WARNING, Dialog.OK );
			errorDialog.setVisible(true);
			setVisible(true);
		    }
		}
	    } );

       	gbConstraints.fill = gbConstraints.HORIZONTAL;

	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( this.username, 0,  2,  1,  1, new Insets(35,1,5,5) );
	this.addComponent( this.password, 1,  2,  1,  1, new Insets(0,1,5,5) );
        this.addComponent( this.serverList, 2,  2,  1,  1, new Insets(0,0,5,5) );
       	// Keeps the description in step with the selected index; unlike the first description it
       	// is shown untrimmed. It is registered before setServer runs, so a preselected server also
       	// updates the description.
       	this.serverList.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent evt ) {
		    int current = serverList.getSelectedIndex();
		    serverDescription.setText((String)descriptions.elementAt(current));
		};});
        // The description area spans rows 3 and 4 of column 2, below the server list.
        this.addComponent( this.scrollTextArea, 3, 2, 1, 2, new Insets(0,0,10,5));

	gbConstraints.fill = gbConstraints.NONE;

	this.addComponent( this.cancel, 6,  2,  1,  1, new Insets(10,0,10,0) );
	// Cancel hides the dialog and asks the parent to close its window; no connection is opened.
	this.cancel.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent evt ) {
		    setVisible(false);
		    parent.closeWindow();
		}
	    });
	// Runs after the server list and its listener exist, because it selects and may disable that
	// list.
	this.setServer(); //Preselect the server given by the applet's host and port parameters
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
	// The row and column are swapped into gridy and gridx here. GridBagLayout.setConstraints
	// stores a copy, so later changes to the shared constraints do not alter components already
	// added.
	this.gbConstraints.gridx = column;
	this.gbConstraints.gridy = row;
	this.gbConstraints.gridwidth = width;
	this.gbConstraints.gridheight = height;
	this.gbConstraints.insets = insets;
	this.gbLayout.setConstraints( c, this.gbConstraints );
	this.getContentPane().add( c );
    }



    /**
     * Reads the applet parameters host and port; if either is missing, the first server stays
     * selected and the list stays enabled.
     */
    protected void setServer() {
	Applet a = this.parent;
	String host = a.getParameter("host");
	String port = a.getParameter("port");
	if (host==null || port == null) return;
	setServer(host, port);
    }

    /**
     * Selects the configured server whose host and port strings equal host and port, and locks
     * the list on it. Without a match the selection stays. If several match, the last one wins.
     */
    void setServer(String host, String port) {
	String myhost, myport;
	for (int ii=0; ii < this.hosts.size(); ii++) {
	    myhost = (String)this.hosts.elementAt(ii);
	    myport = (String)this.ports.elementAt(ii);
	    if ( myhost.equals(host) && myport.equals(port)) {
		this.serverList.setSelectedIndex(ii);
		this.serverList.setEnabled(false);
	    }
	}
    }

    /**
     * Returns the section name of the selected server, for example "Server alpha".
     */
    String getServerSection() {
	int current = this.serverList.getSelectedIndex();
	return (String)this.sections.elementAt(current);
    }

    /**
     * Stub for authenticating a user; always accepts.
     *
     * @param username String
     * @param password String
     * @return boolean
     */
    private boolean userAuthentication( String username, String password ) {
	return true;
    }


    /**
     * Loads a predefined set of communities.
     *
     * @return Vector
     */
    private Vector loadCommunities() {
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
    private Hashtable loadServersPerCommunity( Vector availableCommunities ) {
	// Every community maps to the same Vector instance, so the server lists are shared, not
	// copied.
	Hashtable serversPerCommunity = new Hashtable();

	//All communities have the same servers associated with them
	Vector availableServers = new Vector();
	availableServers.addElement( "server-a.example" );
	availableServers.addElement( "server-b.example" );

	for ( int cI = 0; cI < availableCommunities.size(); cI++ ) {
	    serversPerCommunity.put( (String) availableCommunities.elementAt( cI ), availableServers );
	}

	return serversPerCommunity;
    }


    private String getUsername() {
	// Trimmed, unlike the text the login listener sends.
	return this.username.getText().trim();
    }

    private String getCommunity() {
	return (String) this.communityList.getSelectedItem();
    }

    /**
     * getServer, getPort and getDescription look up the selected index in the parallel vectors;
     * getServer returns the host value, not the display name.
     */
    protected String getServer() { //Host
	int current =this.serverList.getSelectedIndex();
	return (String) this.hosts.elementAt(current);
    }

    protected String getPort() {
	int current =this.serverList.getSelectedIndex();
	return (String) this.ports.elementAt(current);
    }

    protected String getDescription() {
	int current = this.serverList.getSelectedIndex();
	return (String) this.descriptions.elementAt(current);
    }


    /**
     * Copies every key of the selected server's section into a new table and prints each pair.
     * A "+=" list, such as the server's applications, has no single value and is left out.
     */
    protected Hashtable getServerData() {
	int current = this.serverList.getSelectedIndex();
	IniFile iniFile = parent.getAgent().getIniFile();
	String section = (String) this.sections.elementAt(current);
	System.out.println("Section " + section);
	Hashtable props = new Hashtable();
	Enumeration en = iniFile.getProperties(section);
	String key;
	while (en.hasMoreElements()) {
	    key = (String) en.nextElement();
	    // Keys whose single value is null are skipped, because Hashtable rejects null values.
	    if (iniFile.getProperty(section,key) == null) continue;
	    props.put(key,iniFile.getProperty(section,key));
	    System.out.println("put " + key + " value " + iniFile.getProperty(section,key));
	}
	return props;
    }

    /**
     * Returns the name value shown in the list, which may differ from the suffix used in the
     * section name.
     */
    protected String getServerName() {
	return (String)this.serverList.getSelectedItem();
    }
}
