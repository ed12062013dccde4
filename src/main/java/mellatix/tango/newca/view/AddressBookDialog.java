package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mellatix.tango.newca.main.User;

/**
 * Modal dialog for choosing the 'To:' and 'Cc:' addresses of a mail. Its
 * entries are the community's users and the addresses added to it.
 */
public class AddressBookDialog extends JDialog {
    /**
     * The one address book.
     */
    private static AddressBookDialog addressBook;

    private CA parent;

    /**
     * The added addresses: address to name.
     */
    private Hashtable addresses = new Hashtable();

    /**
     * The addresses of the entries, in the order of the list.
     */
    private Vector entries = new Vector();

    protected JList entryList = new JList();
    protected DefaultListModel toModel = new DefaultListModel();
    protected DefaultListModel ccModel = new DefaultListModel();
    protected JList toList = new JList(toModel);
    protected JList ccList = new JList(ccModel);

    private boolean ok;


    /**
     * Returns the address book of the CA, made on first use.
     */
    public static AddressBookDialog getAddressBook(CA parent) {
	if (addressBook == null)
	    addressBook = new AddressBookDialog(parent);
	return addressBook;
    }


    /**
     * Constructor.
     */
    private AddressBookDialog(CA parent) {
	super((Frame) parent.getParent(), "Address book", true);
	this.parent = parent;

	JButton toButton = new JButton("To ->");
	JButton ccButton = new JButton("Cc ->");
	JButton removeButton = new JButton("Remove");
	JButton okButton = new JButton("Ok");
	JButton cancelButton = new JButton("Cancel");

	toButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addSelected(toModel);
		}
	    } );
	ccButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addSelected(ccModel);
		}
	    } );
	// Removes the entries selected in the 'To:' and the 'Cc:' list.
	removeButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Object[] sel = toList.getSelectedValues();
		    for (int i = 0; i < sel.length; i++)
			toModel.removeElement(sel[i]);
		    sel = ccList.getSelectedValues();
		    for (int i = 0; i < sel.length; i++)
			ccModel.removeElement(sel[i]);
		}
	    } );
	okButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ok = true;
		    setVisible(false);
		}
	    } );
	cancelButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		}
	    } );

	JPanel buttons = new JPanel(new GridLayout(3, 1, 0, 5));
	buttons.add(toButton);
	buttons.add(ccButton);
	buttons.add(removeButton);
	JPanel middle = new JPanel();
	middle.add(buttons);

	JPanel selection = new JPanel(new GridLayout(2, 1, 0, 5));
	selection.add(listPanel("To:", toList));
	selection.add(listPanel("Cc:", ccList));

	JPanel lists = new JPanel(new GridLayout(1, 3, 5, 0));
	lists.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
	lists.add(listPanel("Address book:", entryList));
	lists.add(middle);
	lists.add(selection);

	JPanel okPanel = new JPanel();
	okPanel.add(okButton);
	okPanel.add(cancelButton);

	getContentPane().add(BorderLayout.CENTER, lists);
	getContentPane().add(BorderLayout.SOUTH, okPanel);
	setSize(420, 300);
    }


    /**
     * A list under its caption.
     */
    private JPanel listPanel(String caption, JList list) {
	JPanel p = new JPanel(new BorderLayout());
	p.add(BorderLayout.NORTH, new JLabel(caption));
	p.add(BorderLayout.CENTER, new JScrollPane(list));
	return p;
    }


    /**
     * Adds the addresses of the selected entries to a selection list.
     */
    private void addSelected(DefaultListModel model) {
	int[] sel = entryList.getSelectedIndices();
	for (int i = 0; i < sel.length; i++)
	    if (!model.contains(entries.elementAt(sel[i])))
		model.addElement(entries.elementAt(sel[i]));
    }


    /**
     * Shows the dialog with the current users and the added addresses and
     * empty selections; showing blocks until Ok or Cancel.
     */
    public void setVisible(boolean b) {
	if (b) {
	    ok = false;
	    toModel.clear();
	    ccModel.clear();
	    entries.removeAllElements();
	    Vector names = new Vector();
	    // A user's name is its address.
	    Enumeration users = parent.getAgent().getUsersStore().elements();
	    while (users.hasMoreElements()) {
		String name = ((User) users.nextElement()).getName();
		entries.addElement(name);
		names.addElement(name);
	    }
	    Enumeration e = addresses.keys();
	    while (e.hasMoreElements()) {
		String address = (String) e.nextElement();
		entries.addElement(address);
		names.addElement(addresses.get(address) + " <" + address + ">");
	    }
	    entryList.setListData(names);
	    setLocation(parent.getCenteredPosition(getBounds()));
	}
	super.setVisible(b);
    }


    /**
     * Tells whether the dialog was closed with Ok.
     */
    public boolean wasOk() {
	return ok;
    }


    /**
     * Returns the 'To:' addresses: a Vector of Hashtables keyed "toname".
     */
    public Vector getToSelection() {
	return selection(toModel, "toname");
    }


    /**
     * Returns the 'Cc:' addresses: a Vector of Hashtables keyed "ccname".
     */
    public Vector getCcSelection() {
	return selection(ccModel, "ccname");
    }


    private Vector selection(DefaultListModel model, String key) {
	Vector v = new Vector();
	for (int i = 0; i < model.size(); i++) {
	    Hashtable h = new Hashtable();
	    h.put(key, model.elementAt(i));
	    v.addElement(h);
	}
	return v;
    }


    /**
     * Adds an address to the address book.
     *
     * @param name String
     * @param address String
     */
    public void addAddress(String name, String address) {
	addresses.put(address, name);
    }


    /**
     * Removes an address from the address book.
     *
     * @param address String
     */
    public void removeAddress(String address) {
	addresses.remove(address);
    }
}
