/*
 * Lets the local user pick a joinable session of an application type or start a new one. show(at)
 * stores the type and the helper's session Vector in fields that the Ok listener reads later, so
 * show must run before Ok can act. When the helper returns null, the application runs at once and
 * the dialog never appears. Otherwise the list mirrors the Vector by index, followed by the new
 * session entry.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import mellatix.tango.newca.main.Session;

/**
 * Modal dialog offering the sessions of an application the local user may join, and a new
 * session. The last entry of the list is always "new session".
 */
public class JoinSessionDialog extends JDialog
{
  protected CA               parent;
  protected int              at;
  protected Vector           sessions;
  protected DefaultListModel entries = new DefaultListModel();
  protected JList            list    = new JList(entries);
  protected JButton          ok      = new JButton("Ok");
  protected JButton          cancel  = new JButton("Cancel");

  public JoinSessionDialog(CA parent)
  {
    // Modal, with the CA's parent as owner frame, so setVisible(true) in show blocks until Ok or
    // Cancel hides the dialog.
    super((Frame)parent.getParent(), true);
    this.parent = parent;
    setTitle("Join Session");
    setSize(300, 250);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    ok.addActionListener(new ActionListener()
      {
	public void actionPerformed(ActionEvent ae)
	{
	  setVisible(false);
	  int i = list.getSelectedIndex();
	  try
	  {
	    // List indices below the session count map one to one onto sessions, and the trailing
	    // entry is the only index past them. With two sessions, index 2 starts a new session of
	    // type at.
	    if (i < sessions.size())
	      ((Session)sessions.elementAt(i)).join();
	    else
	      JoinSessionDialog.this.parent.getAgent().runApplication(at);
	  }
	  catch (Exception e)
	  {
	    System.out.println("join session exception:" + e);
	  }
	}
      }
    );
    cancel.addActionListener(new ActionListener()
      {
	public void actionPerformed(ActionEvent ae)
	{
	  setVisible(false);
	}
      }
    );

    JPanel buttons = new JPanel();
    buttons.setLayout(new FlowLayout());
    buttons.add(ok);
    buttons.add(cancel);

    JLabel label = new JLabel("Join a session or start a new one:");
    label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("North", label);
    getContentPane().add("Center", new JScrollPane(list));
    getContentPane().add("South", buttons);
  }

  /**
   * Offers the sessions of the application type. With no session to join there is nothing to
   * choose, and a new session starts at once.
   */
  public void show(int at)
  {
    this.at = at;
    sessions = parent.getAgent().getHelper().getSessionsForJoin(at);
    // Only null skips the dialog; an empty Vector still shows it, with just the new session entry.
    if (sessions == null)
    {
      try
      {
	parent.getAgent().runApplication(at);
      }
      catch (Exception e)
      {
	System.out.println("run application exception:" + e);
      }
      return;
    }

    entries.removeAllElements();
    for (int i = 0; i < sessions.size(); i++)
    {
      Session s = (Session)sessions.elementAt(i);
      entries.addElement("Session of " + s.getMaster().getName() + ", "
			 + s.getUsers().size() + " user(s)");
    }
    entries.addElement("new session");
    // Preselecting the first row lets Ok act without a click: it is the first session, or new
    // session when there are none.
    list.setSelectedIndex(0);

    setLocation(parent.getCenteredPosition(getBounds()));
    setVisible(true);
  }
}
