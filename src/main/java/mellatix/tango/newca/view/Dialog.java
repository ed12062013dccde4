package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Message dialog showing an icon for its type, the message and a set of
 * buttons. After it is closed, the pressed button can be queried.
 */
public class Dialog extends JDialog {
    /**
     * Type of the information dialog.
     */
    public static final int INFO = 0;
    /**
     * Type of the warning dialog.
     */
    public static final int WARNING = 1;
    /**
     * Type of the question dialog.
     */
    public static final int QUESTION = 2;

    /**
     * Set of buttons with "Ok" button only;
     */
    public static final int OK = 0;
    /**
     * Set of buttons with "Yes" and "No" buttons;
     */
    public static final int YESNO = 1;
    /**
     * Set of buttons with "Ok" and "Cancel" buttons;
     */
    public static final int OKCANCEL = 2;

    // which button was pressed?
    /**
     * Identifies the "Ok" button.
     */
    public static final int OKBUTTON = 0;
    /**
     * Identifies the "Cancel" button.
     */
    public static final int CANCELBUTTON = 1;
    /**
     * Identifies the "Yes" button.
     */
    public static final int YESBUTTON = 2;
    /**
     * Identifies the "No" button.
     */
    public static final int NOBUTTON = 3;

    private CA parent;
    private int dialogType;
    private int buttonSet;

    private String title = "";
    private String message = "";

    private ImageIcon infoIcon;
    private ImageIcon warningIcon;
    private ImageIcon questionIcon;

    JButton ok = new JButton("Ok");
    JButton cancel = new JButton("Cancel");

    JButton yes = new JButton("Yes");
    JButton no = new JButton("No");

    private JButton iconButton;

    // which button was pressed?
    int pressed = -1;

    /**
     * Draws the dialog to the parent CA with the message.
     *
     * @param parent The parent window (Tango Applet)
     * @param message The message.
     * @param dialogType The dialog type. (Info, Warning, Question)
     * @param buttonSet The set of buttons to be fitted with the dialog
     */
    public Dialog(CA parent,
                  String message,
                  int dialogType,
                  int buttonSet) {
        // The CA's parent must be a Frame, or this cast throws ClassCastException. This
        // constructor always makes the dialog modal.
        super((Frame) parent.getParent(), true);
        this.parent = parent;
        this.message = message;
        this.dialogType = dialogType;
        this.buttonSet = buttonSet;
        
	placeComponents();
    }


    /**
     * Draws the dialog to the parent CA with the message, modal or non-modal.
     *
     * @param parent The parent window (Tango Applet)
     * @param modal The appearence of the dialog (modal = true, non-modal = false)
     * @param message The message.
     * @param dialogType The dialog type. (Info, Warning, Question)
     * @param buttonSet The set of buttons to be fitted with the dialog
     */
    public Dialog(CA parent,
                  boolean modal,
                  String message,
                  int dialogType,
                  int buttonSet) {
        super((Frame) parent.getParent(), modal);
        this.parent = parent;
        this.message = message;
        this.dialogType = dialogType;
        this.buttonSet = buttonSet;
        
	placeComponents();
    }

    /**
     * Draws the dialog to the parent CA with the title and message.
     *
     * @param parent The parent window (Tango Applet)
     * @param title The title.
     * @param message The message.
     * @param dialogType The dialog type. (Info, Warning, Question)
     * @param buttonSet The set of buttons to be fitted with the dialog
     */
    public Dialog(CA parent,
                  String title,
                  String message,
                  int dialogType,
                  int buttonSet) {
        super((Frame) parent.getParent(), title);
        this.parent = parent;
        this.message = message;
        this.dialogType = dialogType;
        this.buttonSet = buttonSet;
	// Set before placeComponents, so the type-based default title does not replace it.
	this.title = title;
        
	placeComponents();
    }
    
    /**
     * Draws the dialog to the parent CA with the title and message, modal or non-modal.
     *
     * @param parent The parent window (Tango Applet)
     * @param title The title.
     * @param modal The appearence of the dialog (modal = true, non-modal = false)
     * @param message The message.
     * @param dialogType The dialog type. (Info, Warning, Question)
     * @param buttonSet The set of buttons to be fitted with the dialog
     */
    public Dialog(CA parent,
                  String title,
                  boolean modal,
                  String message,
                  int dialogType,
                  int buttonSet) {
        super((Frame) parent.getParent(), title, modal);
        this.parent = parent;
        this.message = message;
        this.dialogType = dialogType;
        this.buttonSet = buttonSet;
	// Setting the title before placeComponents keeps the type-based default title from replacing
	// it.
	this.title = title;
        
	placeComponents();
    }

    /**
     * Show the dialog centered on the parent.
     *
     * @param visibility The visibility.
     */
    public void setVisible(boolean visibility) {
        // The position is recomputed from the current bounds on every show, so centring follows
        // whatever size the dialog has at that moment.
        setLocation(parent.getCenteredPosition(this.getBounds()));
        super.setVisible(visibility);
    }

    /**
     * Returns the code of the event (button pressed).
     */
    public int wasPressed() {
        // This is -1 until one of the buttons is pressed. Closing the window any other way leaves
        // it unchanged.
        return pressed;
    }

    /**
     * Arrange the components.
     */
    protected void placeComponents() {
	infoIcon = new ImageIcon(parent.getImage(parent.getDocumentBase(), "images/32x32/info.gif"));
	warningIcon = new ImageIcon(parent.getImage(parent.getDocumentBase(), "images/32x32/warning.gif"));
	questionIcon = new ImageIcon(parent.getImage(parent.getDocumentBase(), "images/32x32/question.gif"));

	// One listener is shared by all four buttons and tells them apart by object identity. Hiding
	// the dialog returns control to a caller blocked in setVisible(true) on a modal dialog.
	AbstractAction listener = 
	    new AbstractAction() {
		public void actionPerformed(ActionEvent event) {
		    JButton button = (JButton)(event.getSource());
		    if (button == ok) 
			pressed = OKBUTTON;
		    else if (button == cancel)
			pressed = CANCELBUTTON;
		    else if (button == yes)
			pressed = YESBUTTON;
		    else if (button == no)
			pressed = NOBUTTON;
		    // This calls the overridden setVisible, so the dialog is recentred before it is
		    // hidden.
		    setVisible(false);
		}
	    };
	ok.addActionListener(listener);
	cancel.addActionListener(listener);
	yes.addActionListener(listener);
	no.addActionListener(listener);

	// if title is not set, use the according identificator
	if (title.equals("")) {
	    // A dialog type outside INFO, WARNING and QUESTION gets the title "Untitled".
	    switch (dialogType) {
	    case INFO:
		title = "Information";
		break;
	    case WARNING:
		title = "Warning";
		break;
	    case QUESTION:
		title = "Question";
		break;
	    default:
		title = "Untitled";
		break;
	    }
	    setTitle(title);
	}
	    
	// dialogType must be INFO, WARNING or QUESTION. Any other value leaves iconButton null, and
	// the next statement throws NullPointerException.
	switch (dialogType) {
	case INFO:
	    iconButton = new JButton(infoIcon);
	    iconButton.setDisabledIcon(infoIcon);
	    break;
	case WARNING:
	    iconButton = new JButton(warningIcon);
	    iconButton.setDisabledIcon(warningIcon);
	    break;
	case QUESTION:
	    iconButton = new JButton(questionIcon);
	    iconButton.setDisabledIcon(questionIcon);
	    break;
    	}

	// A disabled, borderless button serves as a plain icon holder. The disabled icon was set to
	// the same image so it is not drawn greyed out.
	iconButton.setEnabled(false);
	iconButton.setFocusPainted(false);
	iconButton.setBorderPainted(false);
	    
	JPanel iconPanel = new JPanel();
	iconPanel.setLayout(new FlowLayout());
	iconPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
	iconPanel.add(iconButton);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));

	// A buttonSet outside OK, OKCANCEL and YESNO adds no buttons. The dialog can then be closed
	// only through the window, and pressed stays -1.
	switch (buttonSet) {
	case OK:
	    buttonPanel.add(ok);
	    break;
	case OKCANCEL:
	    buttonPanel.add(ok);
	    buttonPanel.add(cancel);
	    break;
	case YESNO:
	    buttonPanel.add(yes);
	    buttonPanel.add(no);
	    break;  
	}

	JPanel messagePanel = new JPanel();
	messagePanel.setLayout(new FlowLayout());
	messagePanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

	// The message is split on whitespace and each word becomes its own label, so FlowLayout can
	// wrap between words. Line breaks in the message are not kept. An empty message gives an empty
	// panel, and a null message makes StringTokenizer throw NullPointerException.
	StringTokenizer tokenizer = new StringTokenizer(message);	
	while (tokenizer.hasMoreTokens()) 
	    messagePanel.add(new JLabel(tokenizer.nextToken()));
	
	getContentPane().add(BorderLayout.WEST, iconPanel);
	getContentPane().add(BorderLayout.CENTER, messagePanel);
	getContentPane().add(BorderLayout.SOUTH, buttonPanel);
	pack();

	// relocate to the center of the parent
	// Initial position from the current bounds; setVisible recentres again before showing.
	setLocation(parent.getCenteredPosition(this.getBounds()));
    }
}
