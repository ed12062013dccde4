package mellatix.tango.newca.view;

import java.awt.Component;
import java.awt.Frame;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The dialog the user logs in to the application environment with.
 * It supplies the username and the password to the agent.
 */
public class LoginDialog
    extends JDialog {

    protected CA parent;

    protected GridBagConstraints gbConstraints = new GridBagConstraints();
    protected GridBagLayout gbLayout = new GridBagLayout();

    protected JLabel usernameLabel = new JLabel("Username:");
    protected JLabel passwordLabel = new JLabel("Password:");
    protected JTextField username = new JTextField(8);
    protected JPasswordField password = new JPasswordField(12);

    protected JButton login = new JButton("Log in");

    // community and server selections are not used yet.

    protected JButton connect = new JButton("Connect");

    protected Vector availableCommunities = new Vector();
    // key: community unique name; value: vector of server uniquenames
    protected Hashtable serversPerCommunity = new Hashtable(); 

    protected JComboBox communityList;
    protected JComboBox serverList;

    protected JButton secretButton;
    protected JLabel l1, l2;
    protected JLabel dancersLabel;


    /**
     * Draw the GUI Dialog
     */
    public LoginDialog(CA parent) {
        // getFrame has to be static because it runs inside the super call, before this object is
        // initialised.
        super(getFrame( parent), true);

        setTitle("Login to Tango Interactive");
    
        this.parent = parent;
    
        availableCommunities = loadCommunities();
        serversPerCommunity = loadServersPerCommunity( availableCommunities);

        communityList = new JComboBox(availableCommunities);
        // setSelectedIndex(0) needs a non-empty list, or it throws IllegalArgumentException;
        // loadCommunities always returns three entries.
        communityList.setSelectedIndex(0);
        // All communities map to the same Vector instance, so this list is shared by every
        // community.
        serverList = new JComboBox((Vector) serversPerCommunity.get(
                (String) communityList.getSelectedItem()));
        serverList.setSelectedIndex(0);
	
        getContentPane().setLayout(gbLayout);

	// secretButton is only placed in the layout by redoGUI; the constructor shows dancersLabel,
	// which uses the same image.
	ImageIcon infoIcon = new ImageIcon(this.parent.getImage(this.parent.getCodeBase(), "images/misc/base.gif"));
        secretButton = new JButton(infoIcon);
	secretButton.setDisabledIcon(infoIcon);

        // A disabled, borderless button serves as an image holder. Its disabled icon is the image
        // itself, so it is not greyed out.
        secretButton.setEnabled(false);
        secretButton.setFocusPainted(false);
        secretButton.setBorderPainted(false);

	dancersLabel = new JLabel(new ImageIcon(this.parent.getImage(this.parent.getCodeBase(), "images/misc/base.gif")));
        getContentPane().setLayout(gbLayout);
        // gbConstraints is reused for every component. addComponent overwrites the grid fields and
        // insets, but fill and anchor carry over, so anchor is set before each group.
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.NORTHEAST;
        // Arguments are row first, then column: the image sits at row 0, column 0 and spans 3
        // rows.
        addComponent(dancersLabel, 0, 0, 1, 3, new Insets(5, 0, 0, 0));     
        gbConstraints.anchor = GridBagConstraints.EAST;
	addComponent(this.usernameLabel, 0, 1, 1, 1, new Insets(35, 1, 5, 3));
	addComponent(this.passwordLabel, 1, 1, 1, 1, new Insets(5, 1, 5, 3));
	gbConstraints.anchor = GridBagConstraints.CENTER;
	// Row 6 with a 3-column span: GridBagLayout gives empty rows no height, so the button sits
	// directly below the password row.
	addComponent(this.login, 6, 1, 3, 1, new Insets(0, 5, 15, 5));
    
        gbConstraints.anchor = GridBagConstraints.WEST;
        addComponent(this.username, 0, 2, 1, 1, new Insets(35, 1, 5, 10));
        addComponent(this.password, 1, 2, 1, 1, new Insets(0, 1, 5, 10));
        this.login.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {     
                    // The dialog is hidden first. For a modal dialog this releases the code that
                    // showed it.
                    setVisible(false);       

		    // The raw text is tested, so a username of only spaces passes here even though
		    // getUsername trims.
		    if (!LoginDialog.this.username.getText().equals("")) {
			LoginDialog.this.parent.setUsername(LoginDialog.this.username.getText());
			LoginDialog.this.parent.getAgent().login(LoginDialog.this.username.getText(), 
								 LoginDialog.this.password.getText());
		    } 
		    else {
			// The warning is modal and blocks until closed. The login dialog is then shown again
			// for another attempt.
			new Dialog(LoginDialog.this.parent, "Username cannot be empty.", Dialog.WARNING, Dialog.OK).setVisible(true);
			LoginDialog.this.setVisible(true);
		    }
                }
            }
        );
    }

    /**
     * Show the dialog.
     *
     * @param visibility The visibility.
     */
    public void setVisible(boolean visibility) {
	setLocation(parent.getCenteredPosition(this.getBounds()));
        super.setVisible(visibility);
    }
    

    /**
     * Adds the component with the constraints.
     * @param component Component to add.
     * @param gridy Row number for the intersection point.
     * @param gridx Column number for the intersection point.
     * @param gridwidth Width of the steak (number of columns to be spanned).
     * @param gridheight height of the steak (number of rows to be spanned).
     * @param insets Margins for the component being added.
     */
    public void addComponent(JComponent component,
                             int gridy,
                             int gridx,
                             int gridwidth,
                             int gridheight,
                             Insets insets) {
        // Each call overwrites these fields on the shared constraints object. setConstraints keeps
        // its own copy, so later changes do not affect components already added.
        gbConstraints.gridx = gridx;
        gbConstraints.gridy = gridy;
        gbConstraints.gridwidth = gridwidth;
        gbConstraints.gridheight = gridheight;
        gbConstraints.insets = insets;
        gbLayout.setConstraints(component, gbConstraints);
        getContentPane().add(component);
    }

    /**
     * Re-does the GUI and reverts to the previous arrangement
     * when logging in have failed.
     */
    protected void redoGUI() {
        // Adding a component that is already in the content pane moves it rather than duplicating
        // it. This call puts secretButton where the constructor placed dancersLabel.
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.NORTHEAST;

        addComponent(secretButton, 0, 0, 1, 3, new Insets(5, 0, 0, 0));     
        gbConstraints.anchor = GridBagConstraints.EAST;
        addComponent(this.usernameLabel, 0, 1, 1, 1, new Insets(35, 1, 5, 3));
        gbConstraints.anchor = GridBagConstraints.WEST;
        addComponent(this.username, 0, 2, 1, 1, new Insets(35, 1, 5, 10));
        gbConstraints.anchor = GridBagConstraints.EAST;
        addComponent(this.passwordLabel, 1, 1, 1, 1, new Insets(5, 1, 5, 3));
        gbConstraints.anchor = GridBagConstraints.WEST;
        addComponent(this.password, 1, 2, 1, 1, new Insets(0, 1, 5, 10));
        gbConstraints.anchor = GridBagConstraints.CENTER;
        addComponent(this.login, 6, 1, 3, 1, new Insets(0, 5, 15, 5));  
        
        // The listener added before, by the constructor or an earlier call, is replaced, so a
        // click logs in once.
        ActionListener[] added = this.login.getActionListeners();
        for (int i = 0; i < added.length; i++)
            this.login.removeActionListener(added[i]);
        this.login.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {     
                    setVisible(false);       

		    if (!LoginDialog.this.username.getText().equals("")) {
			LoginDialog.this.parent.setUsername(LoginDialog.this.username.getText());
			LoginDialog.this.parent.getAgent().login(LoginDialog.this.username.getText(), 
								 LoginDialog.this.password.getText());
		    }
		    else {
			new Dialog(LoginDialog.this.parent, "Username cannot be empty.", Dialog.WARNING, Dialog.OK).setVisible(true);
			LoginDialog.this.setVisible(true);
		    }
                }
            }
        );


    }

    /**
     * Load the community names.
     */
    protected Vector loadCommunities() {
        Vector result = new Vector();
        result.addElement("Virtual University");
        result.addElement("Scientific Zone");
        result.addElement("Default Community");
        return result;
    }

    /**
     * Load the available servers per community.
     * 
     * @param communities the collection of community names.
     */
    protected Hashtable loadServersPerCommunity( Vector communities) {
        Hashtable result = new Hashtable();
        // One Vector is shared by every community.
        Vector servers = new Vector();
        servers.addElement("alpha.server.example");
        servers.addElement("beta.server.example");
    
        for (int i = 0; i < communities.size(); i++) {
            result.put((String)communities.elementAt(i), servers);
        }
        return result;
    }

    /**
     * Get the user's name.
     * 
     * @return The user name.
     */
    protected String getUsername() {
        // Unlike the login check, this trims surrounding spaces.
        return(this.username.getText().trim());
    }
    
    /**
     * Get the selected community name.
     * 
     * @return The community name.
     */
    protected String getCommunity() {
        return( (String) communityList.getSelectedItem());
    }
    
    /**
     * Get the selected server name.
     * 
     * @return The server name.
     */
    protected String getServer() {
        return( (String) serverList.getSelectedItem());
    }

    
    /**
     * Get the parent frame.
     */
    protected static Frame getFrame(Component component) {
        Component c = component;
        // The component must have a Frame among its ancestors. Otherwise c becomes null and
        // c.getParent() throws NullPointerException.
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }
};
