/*
 * Builds the 'To:', 'Cc:' and 'Subject:' header rows of a new mail form and ties them to an
 * address book dialog. One mouse listener sits on both address-book icons. When the dialog closes
 * with OK, it replaces the stored 'To:' and 'Cc:' selections and writes their names into the text
 * fields. The plain setters and getters let other code fill or read the fields directly. Layout
 * goes through addComponent, which reuses one GridBagConstraints, so an anchor or fill set before
 * a call carries over to every later call.
 */
package mellatix.tango.newca.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Header panel for sending mail messages.
 *
 */
public class NewMessageHeaderPanel extends JPanel {
    // location and resize constraints
    private GridBagConstraints gbConstraints = new GridBagConstraints();
    /**
     * The constraints object is changed and reused for each addComponent call;
     * GridBagLayout.setConstraints stores a copy, so later changes do not move components already
     * placed.
     */
    private GridBagLayout      gbLayout = new GridBagLayout();
    
    /**
     * Parent component. 
     */
    private CA parent;
    
    /**
     * Header components.
     */
    protected JTextField to = new JTextField(33);
    protected JTextField cc = new JTextField(33);
    protected JTextField subject = new JTextField(33);
    
    protected JLabel toAddressBook;
    protected JLabel ccAddressBook;
    
    /**
     * Dialog for selecting addresses.
     */
    protected AddressBookDialog addressBookDialog;
    
    /**
     *  Selected users for 'To:' and 'Cc:' field.
     */
    protected Vector toSelection = new Vector();
    /**
     * These hold whatever the dialog's selection getters returned on the last OK, and each element
     * is read as a Hashtable with a "toname" or "ccname" key; they start empty so the getters
     * never return null before the first OK.
     */
    protected Vector ccSelection = new Vector();
    
    /**
     * The constructor for class NewMessageHeaderPanel.
     */
    public NewMessageHeaderPanel(CA parent) {
        super();
        
        this.parent = parent;
        addressBookDialog = AddressBookDialog.getAddressBook(this.parent);
        
        // One listener serves both icons, so clicking either one updates both the 'To:' and the
        // 'Cc:' field from the dialog.
        MouseAdapter listener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e){
                addressBookDialog.setVisible(true);
                    // Only an OK close changes anything; both selection vectors are replaced even
                    // when empty, but an empty selection leaves its text field as it was rather
                    // than clearing it.
                    if (addressBookDialog.wasOk()) {
                        toSelection = addressBookDialog.getToSelection();
                        ccSelection = addressBookDialog.getCcSelection();
                        if (!toSelection.isEmpty()) {
                            String s = "";
                            // Names are joined with ", " and no separator follows the last one;
                            // for entries named "Ann" and "Bob" the field becomes "Ann, Bob".
                            for (int i = 0; i < toSelection.size(); i++) {
                                Hashtable h = 
                                    (Hashtable)toSelection.elementAt(i);
                                s += (String)h.get("toname");
                                if (i < toSelection.size() - 1) {
                                    s += ", ";
                                }
                            }
                            to.setText(s);
                        }
                        if (!ccSelection.isEmpty()) {
                            String s = "";
                            for (int i = 0; i < ccSelection.size(); i++) {
                                Hashtable h = 
                                    (Hashtable)ccSelection.elementAt(i);
                                s += (String)h.get("ccname");
                                if (i < ccSelection.size() - 1) {
                                    s += ", ";
                                }
                            }
                            cc.setText(s);
                      }
                }
            } 
        };
        
        // The image is loaded from the parent's code base and the one icon is shared by both
        // labels.
        ImageIcon icon = new ImageIcon(
            this.parent.getImage(
                this.parent.getCodeBase(), "images/16x16/addressBook.gif"
            )
        );
        
        toAddressBook = new JLabel(icon);
        toAddressBook.addMouseListener(listener);
        ccAddressBook = new JLabel(icon);
        ccAddressBook.addMouseListener(listener);
        
        // add components
        setLayout(gbLayout);
        // With fill NONE every component keeps its preferred size, and anchor EAST right-aligns
        // the three captions in column 0.
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.EAST;

        // Arguments go row first, then column, so this puts "To:" in row 0, column 0.
        addComponent(
            new JLabel("To:"), 0, 0, 1, 1, new Insets(0, 2, 0, 0)
        );
        addComponent(
            new JLabel("Cc:"), 1, 0, 1, 1, new Insets(0, 2, 0, 0)
        );
        addComponent(
            new JLabel("Subject:"), 2, 0, 1, 1, new Insets(0, 2, 0, 0)
        );
        
        // Switching the anchor to WEST on the shared constraints left-aligns every component added
        // after this line.
        gbConstraints.anchor = GridBagConstraints.WEST;
        
        // Column 1 holds icons only in rows 0 and 1, so the Subject row has an empty cell there
        // and its field lines up with the others in column 2.
        addComponent(toAddressBook, 0, 1, 1, 1, new Insets(0, 0, 0, 0));
        addComponent(ccAddressBook, 1, 1, 1, 1, new Insets(0, 0, 0, 0));
        addComponent(to , 0, 2, 1, 1, new Insets(0, 0, 0, 0));
        addComponent(cc , 1, 2, 1, 1, new Insets(0, 0, 0, 0));
        addComponent(subject, 2, 2, 1, 1, new Insets(0, 0, 0, 0));
    }
    
    
    /**
     * Adds components to header.
     */
    public void addComponent(
        JComponent comp, 
        int gridy, 
        int gridx, 
        int gridwidth, 
        int gridheight,
        Insets insets) 
    {
        // The row comes before the column in the parameter list; anchor and fill are not set here
        // and come from whatever the caller set last.
        gbConstraints.gridx = gridx;
        gbConstraints.gridy = gridy;
        gbConstraints.gridwidth = gridwidth;
        gbConstraints.gridheight = gridheight;
        gbConstraints.insets = insets;
        gbLayout.setConstraints(comp, gbConstraints);
        add(comp);
    }
    
    
    /**
     * Sets string in the 'To:' TextField.
     */
    public void setTo(String s) {
        to.setText(s);
    }
    
    /**
     * Returns the content of the 'To:' TextField.
     */
    public String getTo() {
        return to.getText();
    }
    
    /**
     * Sets string in the 'Cc:' TextField.
     */
    public void setCc(String s) {
        cc.setText(s);
    }
    
    /**
     * Returns the content of the 'Cc:' TextField.
     */
    public String getCc() {
        return cc.getText();
    }
    
    /**
     * Sets string in the 'Subject:' TextField.
     */
    public void setSubject(String s) {
        subject.setText(s);
    }
    
    /**
     * Returns the content of the 'Subject:' TextField.
     */
    public String getSubject() {
        return subject.getText();
    }
    
    /**
     * Returns vector of users selected for sending mail.
     */
    public Vector getToSelection() {
        // Returns the field itself; the field is reassigned on the next OK, so a reference kept by
        // a caller does not follow later selections.
        return toSelection;
    }
    
    /**
     * Returns vector of users selected for sending cc.
     */
    public Vector getCcSelection() {
        return ccSelection;
    }
    
    /**
     * Adds address to address book.
     */    
    public void addAddress(String name, String address) {
        // Passes straight to the address book dialog; the current selections and field text are
        // not touched.
        addressBookDialog.addAddress(name, address);
    }
    
    /**
     * Removes address from address book.
     */
    public void removeAddress(String address) {
        addressBookDialog.removeAddress(address); 
    }
}
