/*
 * Reads and writes the local user's mail through a remote MailServer, inside a card layout that
 * shows either the mail tabs or a no-server notice, depending on what setMailServer received.
 * Showing the dialog calls getMail, which refills the messages Vector behind the table, notifies
 * the model and clears the reading pane. Choosing a row puts that message's header and text
 * Document into the reading pane. Send splits the To and Cc fields into name Vectors, and the
 * status label reports each fetch or send.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Non-modal dialog for reading the local user's mail and writing new
 * messages. Without a mail server it says so.
 */
public class MailDialog extends JDialog {
    private CA parent;

    /**
     * The mail server; null if there is none.
     */
    private MailServer ms;

    private CardLayout cardLayout = new CardLayout();

    /**
     * The inbox: Message rows.
     */
    private Vector messages = new Vector();
    private TableModel tableModel;
    protected JTable table;
    private ImageIcon mailIcon;

    protected MessageHeaderPanel header = new MessageHeaderPanel();
    protected JTextArea messageText = new JTextArea();

    protected NewMessageHeaderPanel newHeader;
    protected JTextArea newText = new JTextArea();

    private JTabbedPane tabs = new JTabbedPane();

    /**
     * Tells how the last fetch or send went.
     */
    protected JLabel status = new JLabel(" ");


    /**
     * Constructor.
     *
     * @param parent CA
     */
    public MailDialog(CA parent) {
	super((Frame) parent.getParent(), "Mail", false);
	this.parent = parent;
	mailIcon = new ImageIcon(parent.getImage(parent.getCodeBase(), "images/15x17/mail.gif"));

	// Inbox: the table above, the chosen message below.
	Vector names = new Vector();
	// The first column has no title and is narrowed to 25 pixels below; each Message row is built
	// with the mail icon.
	names.addElement("");
	names.addElement("From");
	names.addElement("Subject");
	names.addElement("Date");
	// getMail refills this same messages Vector and then fires a data change on the model.
	tableModel = new TableModel(messages, names);
	table = new JTable(tableModel);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getColumnModel().getColumn(0).setMaxWidth(25);
	table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    int row = table.getSelectedRow();
		    // Refreshing the table clears its selection, which fires this listener with row -1, so
		    // the guard keeps showMessage from being called without a row.
		    if (row >= 0)
			showMessage(tableModel.getRow(row));
		}
	    } );
	messageText.setEditable(false);

	JPanel messagePanel = new JPanel(new BorderLayout());
	messagePanel.add(BorderLayout.NORTH, header);
	messagePanel.add(BorderLayout.CENTER, new JScrollPane(messageText));

	JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), messagePanel);
	split.setDividerLocation(130);

	JButton getMail = new JButton("Get mail");
	getMail.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    getMail();
		}
	    } );
	JPanel inboxButtons = new JPanel();
	inboxButtons.add(getMail);

	JPanel inbox = new JPanel(new BorderLayout());
	inbox.add(BorderLayout.CENTER, split);
	inbox.add(BorderLayout.SOUTH, inboxButtons);

	// New message: the header, the text and Send.
	newHeader = new NewMessageHeaderPanel(parent);
	JButton send = new JButton("Send");
	send.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    send();
		}
	    } );
	JPanel sendButtons = new JPanel();
	sendButtons.add(send);

	JPanel newMessage = new JPanel(new BorderLayout());
	newMessage.add(BorderLayout.NORTH, newHeader);
	newMessage.add(BorderLayout.CENTER, new JScrollPane(newText));
	newMessage.add(BorderLayout.SOUTH, sendButtons);

	tabs.addTab("Inbox", inbox);
	tabs.addTab("New message", newMessage);

	JPanel mail = new JPanel(new BorderLayout());
	mail.add(BorderLayout.CENTER, tabs);
	mail.add(BorderLayout.SOUTH, status);

	getContentPane().setLayout(cardLayout);
	getContentPane().add(mail, "mail");
	getContentPane().add(new JLabel("No mail server available.", JLabel.CENTER), "none");
	// Starts on the notice; only setMailServer with a non-null server switches to the mail card.
	cardLayout.show(getContentPane(), "none");
	setSize(520, 420);
    }


    /**
     * Sets the mail server; null means there is none.
     *
     * @param ms MailServer
     */
    public void setMailServer(MailServer ms) {
	this.ms = ms;
	cardLayout.show(getContentPane(), ms == null ? "none" : "mail");
    }


    /**
     * Shows the dialog, with the inbox fetched anew.
     */
    public void setVisible(boolean b) {
	if (b) {
	    // Fetching before super.setVisible means the inbox is filled when the dialog appears;
	    // without a server, getMail returns at once and the notice shows.
	    getMail();
	    setLocation(parent.getCenteredPosition(getBounds()));
	}
	super.setVisible(b);
    }


    /**
     * Fetches the local user's inbox from the mail server.
     */
    protected void getMail() {
	if (ms == null)
	    return;
	Vector mail;
	try {
	    mail = ms.getMail(parent.getUsername());
	} catch (Exception e) {
	    System.out.println("Mail exception " + e);
	    status.setText("Mail could not be fetched.");
	    return;
	}
	messages.removeAllElements();
	for (int i = 0; i < mail.size(); i++) {
	    Hashtable m = (Hashtable) mail.elementAt(i);
	    // The JTextArea only turns the text into a Document; showMessage later sets that Document
	    // into the reading area instead of copying the text.
	    JTextArea text = new JTextArea((String) m.get("text"));
	    messages.addElement(new Message(mailIcon, (String) m.get("to"), (String) m.get("from"),
					    (String) m.get("subject"), (String) m.get("date"), text.getDocument()));
	}
	tableModel.fireTableDataChanged();
	status.setText(messages.size() + " message(s).");
	// The reading pane is cleared because the message shown before may no longer be a row.
	header.setHeader("", "", "", "");
	messageText.setText("");
    }


    /**
     * Shows a message of the inbox.
     */
    protected void showMessage(Message m) {
	header.setHeader((String) m.get("date"), (String) m.get("from"), (String) m.get("to"), (String) m.get("subject"));
	messageText.setDocument((Document) m.get("text"));
    }


    /**
     * Sends the new message to the names in 'To:' and 'Cc:'.
     */
    protected void send() {
	try {
	    // The sender is the local user name; an empty To or Cc field gives an empty Vector.
	    ms.sendMail(parent.getUsername(), names(newHeader.getTo()), names(newHeader.getCc()),
			newHeader.getSubject(), newText.getText());
	} catch (Exception e) {
	    System.out.println("Mail exception " + e);
	    status.setText("The message could not be sent.");
	    return;
	}
	// The fields are cleared only after sendMail returns, so a failed send leaves the message in
	// place to try again.
	newHeader.setTo("");
	newHeader.setCc("");
	newHeader.setSubject("");
	newText.setText("");
	status.setText("Message sent.");
    }


    /**
     * The comma separated names of a field.
     */
    private Vector names(String field) {
	Vector v = new Vector();
	// Tokens are trimmed and empty ones dropped: " anna, ,bob " gives the tokens " anna", " " and
	// "bob ", which become [anna, bob].
	StringTokenizer st = new StringTokenizer(field, ",");
	while (st.hasMoreTokens()) {
	    String name = st.nextToken().trim();
	    if (name.length() > 0)
		v.addElement(name);
	}
	return v;
    }
}
