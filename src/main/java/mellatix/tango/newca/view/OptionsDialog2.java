/*
 * Modal dialog for choosing how Join, Become Master and Remote Open requests are handled. Each
 * request type is a row of three radio buttons that map to ALWAYS_APPROVE, ALWAYS_DISAPPROVE or
 * CONFIRMATION_NEEDED. The owning menu item fills the rows through the set...Authorization methods
 * and then shows the dialog. OK calls back into that item's setValues, which reads the rows
 * through the get...Authorization methods; Cancel just hides the dialog. The dialog is built once
 * in the constructor and kept hidden, so the same buttons are reused every time it opens.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The sessionMenu popup menu dialog for setting authorizations.
 *<br><br>
 */
public class OptionsDialog2 extends JDialog {
    
    // static vars for authorization options
    public static final int ALWAYS_APPROVE = 1;
    /**
     * These codes are shared by the getters and setters; the setters treat any other int as
     * CONFIRMATION_NEEDED.
     */
    public static final int ALWAYS_DISAPPROVE = 2;
    public static final int CONFIRMATION_NEEDED = 3;
    
    // parent
    protected JMenuItem parent;
    
    // location and resize constraints
    protected GridBagConstraints gbConstraints = new GridBagConstraints();
    /**
     * These layout objects are used only by addComponent; the session panel built by
     * placeComponents uses GridLayout instead.
     */
    protected GridBagLayout      gbLayout = new GridBagLayout();
    
    // buttons
    protected JButton ok = new JButton("Ok");
    protected JButton cancel = new JButton("Cancel");
    
    // general options
    protected JCheckBox alwaysNewSession = new JCheckBox(
        "Always new session when application open"
    );
   
    // authorization options
    protected JRadioButton roAlwaysAprove = new JRadioButton(
      "Always approve");
    protected JRadioButton roAlwaysDisaprove= new JRadioButton(
      "Always disapprove");
    protected JRadioButton roConfirmNeeded = new JRadioButton(
      "Confirmation needed");
    
    /**
     * Each set of three buttons is grouped in createSessionPanel, and none starts selected, so a
     * getter returns CONFIRMATION_NEEDED until a setter or the user picks a button.
     */
    protected JRadioButton jAlwaysAprove = new JRadioButton(
      "Always approve");
    protected JRadioButton jAlwaysDisaprove= new JRadioButton(
      "Always disapprove");
    protected JRadioButton jConfirmNeeded = new JRadioButton(
      "Confirmation needed");
      
    protected JRadioButton bmAlwaysAprove= new JRadioButton(
      "Always approve");
    protected JRadioButton bmAlwaysDisaprove= new JRadioButton(
      "Always disapprove");
    protected JRadioButton bmConfirmNeeded = new JRadioButton(
      "Confirmation needed");
    
    /**
     * Constructor.
     */
    public OptionsDialog2(JMenuItem parent) {
        // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog; the
        // owner frame is taken from the menu item's container.
        super((Frame)parent.getParent(), true);
        this.parent = parent;
        setTitle("Options");
        setSize(300, 320);
        setLocation(150,150);
        // Components are built before the dialog is first shown, and it stays hidden until the
        // menu item opens it.
        placeComponents();
        setVisible(false);
    }
    
    /**
     * Places components using GridBagLayout.
     */
    public void addComponent(JPanel panel,
        JComponent comp, 
        int gridy, 
        int gridx, 
        int gridwidth, 
        int gridheight,
        Insets insets) 
    {
        // Row comes before column in the parameters; anchor and fill come from the shared
        // constraints as the caller last set them, the constraints are recorded in gbLayout, and
        // the component goes into the given panel.
        gbConstraints.gridx = gridx;
        gbConstraints.gridy = gridy;
        gbConstraints.gridwidth = gridwidth;
        gbConstraints.gridheight = gridheight;
        gbConstraints.insets = insets;
        gbLayout.setConstraints(comp, gbConstraints);
        panel.add(comp);
    }
    
    /**
     * Places components.
     */
    protected void placeComponents () {
        // add main panels
        JPanel sessionPanel = createSessionPanel();

        // add button listeners
        ok.setMnemonic('O');
        // OK hands control to the owning PropertiesMenuItem, whose setValues reads this dialog's
        // three getters and stores the codes in the selected session before the dialog hides; the
        // parent must therefore be a PropertiesMenuItem.
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               ((PropertiesMenuItem)parent).setValues();
               setVisible(false);
            }
        });
        cancel.setMnemonic('C');
        // Cancel hides the dialog without storing anything; the radio choices stay as the user
        // left them, but the menu item resets them from the session before the next showing.
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        
        JPanel buttons = new JPanel();                                
        buttons.setLayout(new FlowLayout());
        buttons.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        buttons.add(ok);
        buttons.add(cancel);
        
        // contentPane
        getContentPane().setLayout(new BorderLayout());
        // Only the session panel goes in the centre, with OK and Cancel below it.
        getContentPane().add("Center", sessionPanel);
        getContentPane().add("South", buttons);
    }
  
    /**
     * Creates general panel.
     */
    protected JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);
        generalPanel.setLayout(fl);
        generalPanel.setBorder(
            BorderFactory.createTitledBorder("General")
        );
        alwaysNewSession.setMnemonic('A');
        // Setting a WEST anchor on the shared constraints affects this call and any later
        // addComponent call.
        gbConstraints.anchor = GridBagConstraints.WEST;
        addComponent(
            generalPanel, alwaysNewSession, 0, 1, 1, 1, 
            new Insets(10, 5, 2, 5)
        );
        return generalPanel;
    }
    
    /**
     * Creates session panel.
     */
    protected JPanel createSessionPanel() {
        JPanel jp = new JPanel();
        
        // remoteOpen options
        JPanel jRemoteOpen = new JPanel();
        jRemoteOpen.setBorder(BorderFactory.createTitledBorder("Remote Open"));
        roAlwaysAprove.setMnemonic('A');
        roAlwaysDisaprove.setMnemonic('D');
        roConfirmNeeded.setMnemonic('C');
        // The ButtonGroup makes the three buttons exclusive, so selecting one clears the others;
        // the getters rely on this when they test one button after another.
        ButtonGroup roGroup = new ButtonGroup();
        roGroup.add(roAlwaysDisaprove);
        roGroup.add(roConfirmNeeded);
        roGroup.add(roAlwaysAprove);
        // Buttons appear left to right as disapprove, confirmation needed, approve, and the other
        // two rows use the same order.
        jRemoteOpen.setLayout(new GridLayout(1,3));
        jRemoteOpen.add(roAlwaysDisaprove);
        jRemoteOpen.add(roConfirmNeeded);
        jRemoteOpen.add(roAlwaysAprove);
        
        // become master options
        JPanel jBecomeMaster = new JPanel();
        jBecomeMaster.setBorder(BorderFactory.createTitledBorder("Become Master"));
        bmAlwaysAprove.setMnemonic('A');
        bmAlwaysDisaprove.setMnemonic('D');
        bmConfirmNeeded.setMnemonic('C');
        ButtonGroup bmGroup = new ButtonGroup();
        bmGroup.add(bmAlwaysDisaprove);
        bmGroup.add(bmConfirmNeeded);
        bmGroup.add(bmAlwaysAprove);
        jBecomeMaster.setLayout(new GridLayout(1,3));
        jBecomeMaster.add(bmAlwaysDisaprove);
        jBecomeMaster.add(bmConfirmNeeded);
        jBecomeMaster.add(bmAlwaysAprove);
        
        // join options
        JPanel jJoin = new JPanel();
        jJoin.setBorder(BorderFactory.createTitledBorder("Join"));
        jAlwaysAprove.setMnemonic('A');
        jAlwaysDisaprove.setMnemonic('D');
        jConfirmNeeded.setMnemonic('C');
        ButtonGroup jGroup = new ButtonGroup();
        jGroup.add(jAlwaysDisaprove);
        jGroup.add(jConfirmNeeded);
        jGroup.add(jAlwaysAprove);
        jJoin.setLayout(new GridLayout(1,3));
        jJoin.add(jAlwaysDisaprove);
        jJoin.add(jConfirmNeeded);
        jJoin.add(jAlwaysAprove);
        
        // Rows stack top to bottom as Join, Become Master, Remote Open.
        jp.setLayout(new GridLayout(3,1));
        jp.add(jJoin);
        jp.add(jBecomeMaster);
        jp.add(jRemoteOpen);
        return jp;
    }
    
    /**
     * Returns the value of always new session checkbox.
     */
    public boolean isAlwaysNewSession() {
        return alwaysNewSession.isSelected();
    }
    
    /**
     * Returns the value of join authorization RadioButton.
     */ 
    public int getJoinAuthorization() {
        // Approve is tested first, then disapprove; anything else, including no selection at all,
        // yields CONFIRMATION_NEEDED.
        if (jAlwaysAprove.isSelected()) 
        {
            return ALWAYS_APPROVE;
        }
        if (jAlwaysDisaprove.isSelected()) 
        {
            return ALWAYS_DISAPPROVE;
        }
        return CONFIRMATION_NEEDED;
    }
    
    /** 
     * Sets the value of join authorization RadioButton.
     */
    public void setJoinAuthorization(int n) {
        // Any code other than 1 or 2 selects Confirmation needed; for example,
        // setJoinAuthorization(7) followed by getJoinAuthorization() returns 3, and the group
        // clears the previous choice.
        if(n == ALWAYS_APPROVE) {
            jAlwaysAprove.setSelected(true);
        }
        else if(n == ALWAYS_DISAPPROVE) {
            jAlwaysDisaprove.setSelected(true);
        }
        else {
            jConfirmNeeded.setSelected(true);
        }
    }

    /** 
     * Sets the value of remoteOpen authorization RadioButton.
     */
    public void setRemoteOpenAuthorization(int n) {
        // Uses the same mapping as setJoinAuthorization, applied to the Remote Open group.
        if(n == ALWAYS_APPROVE) {
            roAlwaysAprove.setSelected(true);
        }
        else if(n == ALWAYS_DISAPPROVE) {
            roAlwaysDisaprove.setSelected(true);
        }
        else {
            roConfirmNeeded.setSelected(true);
        }
    }
    
    /** 
     * Sets the value of becomeMaster authorization RadioButton.
     */
    public void setBecomeMasterAuthorization(int n) {  
        // Uses the same mapping as setJoinAuthorization, applied to the Become Master group.
        if(n == ALWAYS_APPROVE) {
            bmAlwaysAprove.setSelected(true);
        }
        else if(n == ALWAYS_DISAPPROVE) {
            bmAlwaysDisaprove.setSelected(true);
        }
        else {
            bmConfirmNeeded.setSelected(true);
        }
    }
    
    /**
     * Returns the value of becomeMaster authorization RadioButton.
     */ 
    public int getBecomeMasterAuthorization() {
        // Uses the same order of checks as getJoinAuthorization, on the Become Master buttons.
        if (bmAlwaysAprove.isSelected()) 
        {
            return ALWAYS_APPROVE;
        }
        if (bmAlwaysDisaprove.isSelected()) 
        {
            return ALWAYS_DISAPPROVE;
        }
        return CONFIRMATION_NEEDED;
    }
    
    /**
     * Returns the value of remoteOpen authorization RadioButton.
     */
    public int getRemoteOpenAuthorization() {
        // Uses the same order of checks as getJoinAuthorization; setValues reads it together with
        // the other two getters when OK is pressed.
        if (roAlwaysAprove.isSelected()) 
        {
            return ALWAYS_APPROVE;
        }
        if (roAlwaysDisaprove.isSelected()) 
        {
            return ALWAYS_DISAPPROVE;
        }
        return CONFIRMATION_NEEDED;
    }
}
