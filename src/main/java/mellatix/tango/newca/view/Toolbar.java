package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import mellatix.tango.newca.main.Application;

public class Toolbar extends JToolBar implements ActionListener
{
  protected CA parent;
  protected Vector apps = new Vector();
  protected JoinSessionDialog jsd;
  
  public Toolbar(CA parent)
  {
    this.parent = parent;
   
    jsd = new JoinSessionDialog(this.parent);

    Hashtable appsStore = this.parent.getAgent().getAppsStore();
    // The "apps" entry of the "toolbar" section lists application ids as strings. Each is parsed
    // to an Integer, the key type of appsStore.
    String[]  toolbarApps  = this.parent.getAgent().getIniFile().getVectorProperty("toolbar", "apps");
    
    // iterate over all toolbar apps we might have
    for(int i = 0; i < toolbarApps.length; i++)
    {
      // The per-entry try means a bad id skips only its button. The id is added to apps before the
      // lookup, so it stays there even if the button fails.
      try
      {
	Integer id = new Integer(toolbarApps[i]);
	apps.addElement(id);
      
	Hashtable h = (Application)appsStore.get(id);
	JButton   b = new JButton((Icon)h.get("icon"));
			   
	b.putClientProperty("app", h);
	b.addActionListener(this);
	b.setToolTipText((String)h.get("app name"));
	add(b);
      }
      catch(Exception e)
      {
	System.out.println("Exception in toolbar constructor. "+e);
      }
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    JButton b   = (JButton)ae.getSource();
    Application     app = (Application)b.getClientProperty("app");
    startApplication(app.getAT());
  }

  /**
   * Starts application type at: the join dialog, or a new session when the local user's
   * "always new session" is set. Used by the buttons and the menu's application items.
   */
  void startApplication(int at)
  {
    try
    {
      Boolean alwaysNewSession = ((Boolean)parent.getAgent().getUsersStore().getLocalUser().get("always new session"));
      
      // the setting is missing for the local user, default to false
      if (alwaysNewSession == null)
      {
	parent.getAgent().getUsersStore().getLocalUser().put("always new session", Boolean.FALSE);
	alwaysNewSession = Boolean.FALSE;
      }
      
      // FALSE shows the join dialog for this app type; TRUE starts the application directly.
      if (alwaysNewSession.equals(Boolean.FALSE))
      {
	jsd.show(at);
      }
      else
      {
	parent.getAgent().runApplication(at);
      }
    }
    catch(Exception e)
    {
      System.out.println("Exception in toolbar. "+e);
    }
  }

  /**
   * Rebuilds the buttons in apps order, only for apps in the store whose "enabled" is exactly
   * "yes". Changes from addApp and removeApp show only after this runs.
   */
  public void reread()
  {
    removeAll();
    Hashtable appsStore = parent.getAgent().getAppsStore();
    Hashtable h;
    JButton   b;
    for(int i = 0; i < apps.size(); i++)
    {
      h = (Application)appsStore.get(apps.elementAt(i));
      // an id the store does not hold (such as one left out for this system) has no button
      if (h != null && ((String)h.get("enabled")).equals("yes"))
      {
	b = new JButton((Icon)h.get("icon"));
	b.putClientProperty("app", h);
	b.addActionListener(this);
	b.setToolTipText((String)h.get("app name"));
	add(b);
      }
    }
    revalidate();
    repaint();
  }

  // adds the app to this user's toolbar
  public void addApp(Application app)
  { 
    // apps holds "AT" values, matched by equals in contains and removeElement; reread casts them
    // to Integer.
    apps.addElement(app.get("AT"));
  }

  public void removeApp(Application app)
  {
    apps.removeElement(app.get("AT"));
  }
  
  public boolean contains(Application app)
  {
    return (apps.contains(app.get("AT")));
  }
}
