package mellatix.tango.newca.view;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.User;

/**
 * Dialog showing the properties of a user or a server.
 *<br><br>
 */
public class PropertiesDialog extends JDialog {
    
    /** 
     * Parent component. 
     */
    protected CA parent;
    
    /** 
     * The object whose properties are to be displayed.
     */
    protected Object object;
    
    /** 
     * The button for closing the dialog.
     */
    protected JButton close = new JButton("Close");
    
    /**
     * Title of dialog.
     */
    protected String title = "";
    
    /**
     * Constructs a modal, nontitled dialog.
     * 
     * @param parent Parent component.
     * @param object The object whose properties are to be displayed.
     */
    public PropertiesDialog(CA parent, Object object) {
        // parent.getParent() must be a Frame for this cast. This form is always modal.
        super((Frame)parent.getParent(), true);
        this.parent = parent;
        this.object = object;
        placeComponents();
    }
    
    public PropertiesDialog(CA parent, boolean modal, Object object) {
        super((Frame)parent.getParent(),modal);
        this.parent = parent;
        this.object = object;
        placeComponents();

    }  
    /**
     * This form records the title in the field too, so displayUser and displayServer keep it.
     */
    public PropertiesDialog(CA parent, String title, Object object) {
        super((Frame)parent.getParent(),title);
        this.parent = parent;
        this.object = object;
        this.title = title;
        placeComponents();
    }
    
    public PropertiesDialog(CA parent, String title, boolean modal, Object object) {
        super((Frame)parent.getParent(),title, modal);
        this.parent = parent;
        this.object = object;
        // The title is recorded in the field, so a custom title is kept.
        this.title = title;
        // placeComponents ends by showing the dialog. For a modal dialog the constructor returns
        // only after the dialog is closed.
        placeComponents();
    }
    
    /**
     * Builds the dialog.
     */
    protected void placeComponents() {
    
        // An object of any other type gets a dialog holding only the Close button.
        if (object instanceof User) {
            displayUser();
        } else if (object instanceof Session) {
            displaySession();
        } else if (object instanceof Application) {
            displayApplication();
        } else if (object instanceof IconedLabelAction) {
            displayServer();
        }
        
        // define closing listener for button
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                setVisible(false);
            }
        });
        
        // set panel for button
        JPanel jpClose = new JPanel();
        jpClose.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        jpClose.add(close);
        
        // set it to the layout of dialog
        getContentPane().add("South", jpClose);
        
        setVisible(true);
    }
    
    /**
     * Sets the visibility of dialog.
     * The dialog is placed in the center of parent component.
     * @param visible The visibility of dialog.
     */
    public void setVisible(boolean visible) {
        // The dialog is recentred on every call, including hiding. It uses the current bounds, so
        // the size must be set first.
        setLocation(parent.getCenteredPosition(getBounds()));
        super.setVisible(visible);
    }
    
    
    /**
     * Displays information about the user.
     */
    protected void displayUser() {
        
        // get information about the user
        Hashtable ud = (User)object;
        
        // settings for the dialog  
        setSize(370, 210);
        // This runs after setSize so that the centring uses the 370x210 bounds.
        setLocation(parent.getCenteredPosition(getBounds()));
        if (title.equals("")) {
            title = "User Properties";
            setTitle("User Properties");
        }
        
        // get picture
        ImageIcon png = (ImageIcon)ud.get("picture");
        
        // content panel of the dialog
        JPanel jpMain = new JPanel();
        jpMain.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        // picture - to the right
        AbstractButton pform = new JButton(png);
        pform.setDisabledIcon(png);
        pform.setEnabled(false);
        pform.setFocusPainted(false);
        pform.setBorderPainted(false);
        jpMain.add(pform);
        
        // labels - to the left
        JPanel jpLabels = new JPanel();
        jpLabels.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 0));
        // With 6 rows and 0 columns GridLayout derives one column for the five labels, leaving the
        // sixth row blank. The data panel uses the same grid so its rows line up.
        jpLabels.setLayout(new GridLayout(6,0));
        jpLabels.add(new JLabel("Login name:"));
        jpLabels.add(new JLabel("In real life:"));
        jpLabels.add(new JLabel("User host:"));
        jpLabels.add(new JLabel("Last login:"));
        jpLabels.add(new JLabel("Status:"));
        
        // data - under labels to the left 
        JPanel jpData = new JPanel();
        jpData.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 0));
        jpData.setLayout(new GridLayout(6,0));
        jpData.add(new JLabel((String)ud.get("name")));
        // A user without a real name shows "???".
        if ((String)ud.get("real name") == null) {
                jpData.add(new JLabel("???"));
            }
        else {
                jpData.add(new JLabel((String)ud.get("real name")));
            }
        jpData.add(new JLabel((String)ud.get("host")));
        // The user must carry a Date under "date" and a String under "status", or these calls
        // throw.
        jpData.add(new JLabel(((Date)ud.get("date")).toString()));
        // For an "Absent" user the "whereamI" text is appended, for example "Absent, lunch".
        if ( ((String)ud.get("status")).equals("Absent")) {
                jpData.add(new JLabel(((String)ud.get("status")) + ", " +(String)ud.get("whereamI")));
            }
        else {
                jpData.add(new JLabel((String)ud.get("status")));
            }
        parent.showStatus(((Date)ud.get("date")).toString());
        
        // set panels to the dialog
        getContentPane().add("West", jpLabels);
        getContentPane().add("Center", jpData);
        getContentPane().add("East",jpMain);
        
    }
    
    /**
     * Displays information about the session.
     */
    protected void displaySession() {
    }
    
    /**
     * Displays information about the application.
     */
    protected void displayApplication() {
    }
    
    /**
     * Displays information about the server.
     */
    protected void displayServer() {
        // get information about the server
        IconedLabelAction ila = (IconedLabelAction)object;
        
        // settings for the dialog  
        setSize(370, 210);
        // setVisible recentres the dialog when placeComponents shows it, so this fixed position
        // does not survive.
        setLocation(330, 320);
        if (title.equals("")) {
            title = "Server Properties";
            setTitle("Server Properties");
        }
        
        // labels - to the left
        JPanel jpLabels = new JPanel();
        jpLabels.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 0));
        jpLabels.setLayout(new GridLayout(5,0));
        jpLabels.add(new JLabel("Server name:"));
        jpLabels.add(new JLabel("Host:"));
        jpLabels.add(new JLabel("Port:"));
        jpLabels.add(new JLabel("Description:"));
        jpLabels.add(new JLabel("Number of users:"));
     
        // data - under labels to the left 
        JPanel jpData = new JPanel();
        jpData.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 0));
        jpData.setLayout(new GridLayout(5,0));
        jpData.add(new JLabel(ila.get("name")));
        jpData.add(new JLabel(ila.get("server")));
        jpData.add(new JLabel(ila.get("port")));
        jpData.add(new JLabel(ila.get("description")));
        // The count is the size of the agent's whole users store, not a figure taken from ila.
        jpData.add(new JLabel(String.valueOf(parent.getAgent().getUsersStore().size())));
        
        // set panels to the dialog
        getContentPane().add("West", jpLabels);
        getContentPane().add("Center", jpData);
    }
    
    /**
     * Returns object whose properties are to be displayed.
     */
    public Object getObjectDisplayed () {
        return object;
    }
    
    /**
     * Replacing the object does not rebuild the dialog's contents.
     */
    public void setObjectToBeDisplayed (Object displayed) {
        this.object = displayed;
    }
    
}
