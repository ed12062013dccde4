package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import mellatix.tango.newca.main.Application;

/**
 * The CA's menu bar: mail, logout and exit; the applications by folder; the options and look and
 * feel; the application details and about dialogs.
 */
public class Menu extends JMenuBar implements ActionListener
{
  protected CA parent;
  protected MailDialog mailDialog;
  protected Vector appItems = new Vector();

  public Menu(CA parent)
  {
    this.parent = parent;
    mailDialog = new MailDialog(parent);

    JMenu menu = new JMenu("File");
    addItem(menu, "Mail...");
    addItem(menu, "Logout");
    menu.addSeparator();
    addItem(menu, "Exit");
    add(menu);

    // one submenu per "folders" value, one item per application
    menu = new JMenu("Applications");
    Hashtable folders = new Hashtable();
    Enumeration eap = parent.getAgent().getAppsStore().elements();
    while (eap.hasMoreElements())
    {
      Application ap = (Application)eap.nextElement();
      String folder = (String)ap.get("folders");
      JMenu sub = (JMenu)folders.get(folder);
      if (sub == null)
      {
	sub = new JMenu(folder);
	folders.put(folder, sub);
	menu.add(sub);
      }
      JMenuItem mi = new JMenuItem((String)ap.get("app name"), (Icon)ap.get("icon"));
      mi.putClientProperty("app", ap);
      mi.addActionListener(this);
      sub.add(mi);
      appItems.addElement(mi);
    }
    add(menu);

    // the look and feel names are those CA.setLookAndFeel expects
    menu = new JMenu("Options");
    addItem(menu, "Options...");
    menu.addSeparator();
    addItem(menu, "Metal Style Look and Feel");
    addItem(menu, "Motif Style Look and Feel");
    addItem(menu, "Windows Style Look and Feel");
    addItem(menu, "System Look and Feel");
    add(menu);

    menu = new JMenu("Help");
    addItem(menu, "Applications...");
    addItem(menu, "About...");
    add(menu);
  }

  protected void addItem(JMenu menu, String text)
  {
    JMenuItem mi = new JMenuItem(text);
    mi.addActionListener(this);
    menu.add(mi);
  }

  public void actionPerformed(ActionEvent ae)
  {
    JMenuItem mi = (JMenuItem)ae.getSource();
    Application ap = (Application)mi.getClientProperty("app");
    String cmd = mi.getText();
    if (ap != null)
    {
      parent.getToolbar().startApplication(ap.getAT());
    }
    else if (cmd.equals("Mail..."))
    {
      getMailDialog().setVisible(true);
    }
    else if (cmd.equals("Logout"))
    {
      // closing the connection makes the CA offer the server dialog
      parent.getAgent().logout();
      parent.getAgent().closeConnection();
    }
    else if (cmd.equals("Exit"))
    {
      parent.exit();
    }
    else if (cmd.equals("Options..."))
    {
      OptionsDialog.getInstance().setVisible(true);
    }
    else if (cmd.equals("Applications..."))
    {
      new AppDetailsDialog(parent).setVisible(true);
    }
    else if (cmd.equals("About..."))
    {
      parent.about();
    }
    else
    {
      parent.setLookAndFeel(cmd);
    }
  }

  /**
   * Enables exactly the application items whose "enabled" is "yes"; CA has set it from the
   * role and the server before.
   * @param role the local user's role
   */
  public void setActiveApps(String role)
  {
    for (int i = 0; i < appItems.size(); i++)
    {
      JMenuItem mi = (JMenuItem)appItems.elementAt(i);
      Application ap = (Application)mi.getClientProperty("app");
      mi.setEnabled(((String)ap.get("enabled")).equals("yes"));
    }
  }

  public MailDialog getMailDialog()
  {
    return mailDialog;
  }
}
