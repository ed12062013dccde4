package mellatix.tango.newca.view;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.main.ConfigurationReader2;
import mellatix.tango.newca.main.GUIInterface;
import mellatix.tango.newca.main.IniFile;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;

/**
 * Main GUI for the CA. It notifies the TCAAgent of user actions, and the
 * TCAAgent in turn notifies the CA of the messages arriving from the server.
 *
 * @see TCAAgent
 */
public class CA extends JApplet implements GUIInterface
{

   // The login panel is the "cover" panel, along with the
   // progress bar, and is used for communication or credential
   // problems.
   private JButton loginButton = new JButton("Login Tango Interactive");	// the login button
   
   // components of the GUI
   private LoginPanel loginPanel;	// the login panel
   private CardLayout cardLayout = new CardLayout();	// CA layout
   private JPanel cardPanel = new JPanel();			// CA parrent pane
   private String username; // username of local user
   private String community; // the name of the community we're in
   private String server; // the server of this community   
   private Hashtable serverData; // the various data of this server (db, smtp)   
   private JTabbedPane mainPanel = new JTabbedPane();	// main GUI
   private CommunityPanel communityPanel;	// the community tab
   AboutDialog aboutDialog; // the informative dialog

   // components that are loaded in the background
   private Toolbar toolbar;			// the toolbar
   private Menu menu;				// just the menu
   private MailServer ms;
   
   // other associations	
   private TCAAgent agent;	// agent
   
   private ConfigurationReader2 confReader;	// config reader

   /** Initializes the CA */
   public void init()
   {
       // Initial values only; showCA overwrites all three once the server accepts the login.
       username = "jdoe";
       community = "Virtual University";
       server = "whatever";
       
	  // The 10 to 100 steps move the page's progress image; each call returns quietly when the
	  // page has no progBar element.
	  updateProgress("10");
      setLookAndFeel("Metal Style Look and Feel");

	  updateProgress("20");
      // The agent must exist before LoginPanel, the configuration reader and CommunityPanel, which
      // all use it.
      agent = new TCAAgent(this);
	  updateProgress("30");
      loginPanel = new LoginPanel(this);
      JPanel altPanel = new JPanel();

	  updateProgress("40");

	  // find the config file
		String strConfig = getParameter("config");
		URL urlConfig = null;
		try
		{
			// A relative "config" value resolves against the page's directory; if the parameter is
			// absent or malformed, urlConfig stays null.
			urlConfig = new URL(getDocumentBase(), strConfig);
		} catch (Exception e) {};
		// read the config file and store it in the agent
      confReader = new ConfigurationReader2(agent, urlConfig);
      // Must run before the ini file is read below and before addIcons, which both take their
      // values from the agent's ini file.
      confReader.readConfiguration();

      // The first tab's title comes from key "tab title" in section "default"; without it the
      // fixed name is used.
      community = agent.getIniFile().getProperty("default", "tab title");
      if(community==null)
      {
        community = "Virtual University";
      }
      
	  updateProgress("50");

      // Only one tab is ever added, which showCA relies on when it retitles tab 0.
      communityPanel = new CommunityPanel(this);
      mainPanel.addTab(community, communityPanel);
	  updateProgress("60");
      
      // The login panel fills the applet until showCA swaps in the toolbar, menu and tabs.
      getContentPane().add("Center", loginPanel);
      addIcons();
      
	  updateProgress("70");
      
	  // Toolbar and menu are built now but shown only in showCA; setServer already needs the
	  // menu's mail dialog.
	  toolbar = new Toolbar(this);
	  updateProgress("80");
      menu = new Menu(this);
	  updateProgress("90");
	  updateProgress("100");

      // if login information is in the document, proceed to
      // logging in after the cover has been hidden
      try
		   {
            // Any scripting failure is ignored so init still finishes and the auto-login check
            // below still runs.
            removeCover();
         } catch (Exception e) {};
      // Login starts by itself only when the page passes both host and port.
      if ((getParameter("host") != null) && (getParameter("port") != null))
         loginPanel.showLogin();
   }

   /** Hides the cover layer. This is done by hiding the "cover" component */
   private void removeCover()
   {
      // Returns without change when the page has no "cover" object.
      JSObject jso =
         JSObject.getWindow(this);
      JSObject document = (JSObject)jso.getMember("document");
      Object cover = document.getMember("cover");
      if (cover == null) return;
      if (!(cover instanceof JSObject)) return;
      ((JSObject)cover).setMember("visibility", "hide");
   }

   /**
	* Updates the progress bar image; note, that this does not work in all
	* browsers.
	* @param prc the percentage to show, as %, e.g. "42", "17" etc. without sign
	*/
   private void updateProgress(String prc)
   {
	   try
	   {
         JSObject jso =
            JSObject.getWindow(this);
         Object document = jso.getMember("document");
         Object progBar = ((JSObject)document).getMember("progBar");
         // A page without the progBar image reports it as null or "undefined"; nothing is updated
         // then.
         if (progBar == null || progBar.toString().equals("undefined"))
         {
            return;
         }
		   jso.call("roll_image",prc);
	   }
      catch (Exception e)
      {
		   System.out.println(e);
      }
   }
   
   
	/**
	 * Opens a connection to the server and makes it the current server
	 * @param n server name
	 * @param host host to connect to
	 * @param port port to connect on
	 * @param data the various data of the server
	 */
	public void openConnection(String n, String host, String port, Hashtable data) throws Exception
    {
        // A non-numeric port throws here, before any connection attempt; setServer runs only after
        // the agent connects.
        int nPort = Integer.parseInt(port);
        agent.openConnection(host, nPort);
        setServer(n, data);
	}

   // public methods
   // login

   /**
    * The user is now logged in. Set the username
    * and community to these appropriate values
    * and update the CA
    * @param user user id
    * @param comm community name
    * @param srv server name
    */
   public void showCA(String user, String comm, String srv)
   {
      username = user;
      community = comm;
      server = srv;

      // getServerData must already hold the data set by setServer during openConnection.
      communityPanel.setUsername(username);
      communityPanel.setServer(server, getServerData()); 
      // Tab 0 is the community tab added in init.
      mainPanel.setTitleAt(0, community); // just one tab so far
      getContentPane().remove(loginPanel);
      getContentPane().add("North", toolbar);
      setJMenuBar(menu);
      getContentPane().add("Center", mainPanel);
      // Needed after swapping components so the new layout is applied.
      validate();
   }

	/**
	 * A Local user was added; this does not mean that they are in the community.
	 * Rather, the communicator has established the user as local
	 */
	public void localUserAdded()
	{
		// Writes each application's "enabled" flag; the menu and toolbar are refreshed only after
		// that.
		String role = setStartingPrivileges();
		menu.setActiveApps(role);
		toolbar.reread();
		
		// tell the control applet that you have logged in
		// give him the URL from which to retrieve ini file
		String strConfig = getParameter("config");
		URL urlConfig = null;
		try{
			urlConfig = new URL(getDocumentBase(), strConfig);
		} catch (Exception e) {};
      
	   // Without a valid URL the page's own "config" value is passed on.
	   String strUrlConfig = urlConfig == null ? strConfig : urlConfig.toExternalForm();
	   
	   agent.getControlApplication().userLoggedIn(strUrlConfig);
	}
   
	
	/**
	 * An application ends up enabled only if the server's "applications" list is absent or
	 * contains its AT, and its "show" roles are absent, the user has no role, or the role is
	 * listed. Example: list {3, 7} disables AT 5; AT 3 with show {teacher} is disabled for role
	 * student. Returns the local user's role, possibly null.
	 */
	private String setStartingPrivileges() 
	{
         String rolestr = (String) agent.getUsersStore().getLocalUser().get("role");
            
            // take the ini section of this server
            String section = getServerSection();
            
            // get the AT's of the applications enabled for this server
            String [] activeATs = agent.getIniFile().getVectorProperty( section, "applications" );

            // for each possible application
    		Enumeration eap = agent.getAppsStore().elements();
    		while (eap.hasMoreElements())
    		{
    			Application ap = (Application)eap.nextElement();            
	            // set its propertie "enabled" to default as yes
            	ap.put("enabled", "yes");
            	// if only some programs are enabled for this server
            	if (activeATs != null) {
            		// disable it first
            		ap.put("enabled", "no");
            		// and then check the selected one
               		String at = String.valueOf(ap.getAT());                        
		            for (int i=0; i<activeATs.length; i++) {
			            if (activeATs[i].equals(at)) {
            				ap.put("enabled", "yes");	            			
		            	}
           			}
            	}
            	
            
               // check the privileges so that the user doesn't have more than allowed by role
               // get the class's roles
               String[] roles = (String[]) ap.get("show");
               // if we actually have roles and the user has a role
               if ( (roles != null) && (rolestr!=null) ) {
                   // ... then check for the right role
                   String now = (String) ap.get("enabled");
            	   // A role match restores the server-based value, so a role never enables an
            	   // application the server list disabled.
            	   ap.put("enabled", "no");
                   for (int i=0; i<roles.length; i++) {
                      if (roles[i].equals(rolestr)) {
                         // if it finds it, it sets it back to the previous value
                         ap.put("enabled", now);
                      }
                   }
                }

           }
    	return rolestr;

	}

   /**
	 * Called when exiting. Makes sure that we have permissions
	 * to close the window
	 */
    public void exit() 
    {
        try{
	    	// The window is closed only after this privilege is granted; any failure is printed
	    	// and the window stays open.
	    	PrivilegeManager.enablePrivilege("UniversalExitAccess");
            closeWindow();
        }
	    catch(Exception excpt) 
	    {
            excpt.printStackTrace();
        }
	}

   /** Clean up */
   public void destroy()
   {
      super.destroy();
   }

	/**
	 * Sets the look and feel for the application. The argument is the localized
	 * String taken from the menu.
	 * @param item the item String
	 */
	public void setLookAndFeel(String item)
	{
		// Unknown items fall back to the system look and feel. Failures are only logged and the
		// current look and feel stays.
		try
		{
			if (item.equals(
			   "Windows Style Look and Feel"))
         {
				UIManager.setLookAndFeel(
				   "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} else if (item.equals(
				"Motif Style Look and Feel"))
			{
				UIManager.setLookAndFeel(
				   "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} else if (item.equals(
				"Metal Style Look and Feel"))
			{
				UIManager.setLookAndFeel(
				   "javax.swing.plaf.metal.MetalLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} else
			{
				UIManager.setLookAndFeel(
				   UIManager.getSystemLookAndFeelClassName());
				SwingUtilities.updateComponentTreeUI(this);
			}
		} catch (UnsupportedLookAndFeelException e)
		{
			System.err.println(
			   "Unsupported Look And Feel: "+e.getMessage());
		} catch (ClassNotFoundException e2)
		{
			System.err.println(
			   "Can't find the class: "+e2.getMessage());
		} catch (InstantiationException e3)
		{
			System.err.println(
			   "Unable to instantiate the class: "+e3.getMessage());
		} catch (IllegalAccessException e4)
		{
			System.err.println(
			   "Class not accessible: "+e4.getMessage());
		}
	}

	/**
	 * Shows an about dialog and awaits user interaction
	 */
	public void about()
	{
		// A new dialog is created on every call; closing it hides it.
		aboutDialog = new AboutDialog( this );
		aboutDialog.setVisible( true );
        aboutDialog.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e3)
                {
                    aboutDialog.setVisible( false );
                }
            }
         );
	}
   
   // getters and setters
   /** Sets the username name */
   public void setUsername( String us )
   {
      username = us;
   }

   /** Returns the user name */
   public String getUsername()
   {
      return username;
   }

   /** Sets the community name */
   public void setCommunity( String comm )
   {
      community = comm;
   }

   /** Returns the community name */
   public String getCommunity()
   {
      return community;
   }

   /** Sets the server name and data, and looks up its mail server */
	public void setServer( String serv, Hashtable servData ) 
	{
		// servData must be non-null. Its "smtp" entry names the RMI registry host where
		// "MailServer" is looked up.
		server = serv;
		serverData = servData;
		
		String strSmtp = (String) serverData.get("smtp");
		System.out.println("SMTP " + strSmtp);
		if (strSmtp != null)
		{ 
		   try
		   {
	      	   PrivilegeManager.enablePrivilege("UniversalConnect");
		      Registry r = LocateRegistry.getRegistry( strSmtp );
		      ms = (MailServer) r.lookup( "MailServer" );
		      System.out.println("SMTP ready");
		   } catch(Exception e)
		   {
               // Any lookup failure leaves no mail server; the mail dialog is given null then.
               ms = null;
		      System.out.println("SMTP exception" + e);        
		   }
		}
		else
		{
			ms=null;
			System.out.println("SMTP is empty");
		};
		// Runs on every path, so the mail dialog always reflects the current server.
		menu.getMailDialog().setMailServer(ms);
	}
   
   	/** Returns the server name */
    public String getServer()
    {
        return server;
    }
         
	/** Returns the different info about the server */
    public Hashtable getServerData()
    {
        return serverData;
    }
      
   /** Returns the toolbar */
   public Toolbar getToolbar()
   {
      return toolbar;
   }

   /**
    * Loads the apps data
    * @return an empty {@link java.util.Vector Vector}
    */
   protected Vector loadApps() { return new Vector(); }

   /**
    * @return session panel
    */
   public SessionPanel getSessionPanel()
   {
      return communityPanel.getSessionPanel();
   }

   /**
    * Returns the TCAAgent
    */
    public TCAAgent getAgent() 
    {
        return agent;
    }

    /** 
    * Invoked when a Jerror is received
    */
    public void signalError(int error)
    {
        System.out.println("error:" + error);
        Dialog dialog = new Dialog(this,
                                 "Connection to server lost.",
                                 Dialog.WARNING,
                                 Dialog.OK);
        dialog.setVisible(true);
        if (dialog.wasPressed() == Dialog.OKBUTTON)
        {
            // The server dialog is reopened only when Ok was pressed.
            loginPanel.showServerDialog();
        }
    }

   /**
    * When someone wants to join a session, process its Jask message.
    * @param at application type
    * @param uid User ID
    * @param sid Session ID
    *
    * @return 28 to grant the request, 29 to deny it
    */
    public int processJask(int at, int uid, int sid)
    {
        Session sess = agent.getSessionsStore().getSessionBySID(sid);

        // A per-session "join cnf" value overrides the global option. Choice 1 grants (28), 2
        // denies (29), 3 asks the local user, and any other value grants.
        Integer whichChoice = (Integer) sess.get("join cnf");
        int choice;
        if (whichChoice != null)
        {
            choice = whichChoice.intValue();
        }
        else
        {
            choice = OptionsDialog.getInstance().getJoinAuthorization();
        }

        switch (choice)
        {
        case OptionsDialog2.ALWAYS_APPROVE:
            return 28;

        case OptionsDialog2.ALWAYS_DISAPPROVE:
            return 29;

        case OptionsDialog2.CONFIRMATION_NEEDED:
            Dialog dialog = new Dialog(this,
                                     "User " + agent.getUsersStore().getUserByUID(uid).getName() + " wants to join the " + sess.getApplication().get("nickname") + "\nDo you agree?",
                                     Dialog.QUESTION,
                                     Dialog.YESNO);
            dialog.setVisible(true);
            // Only Yes grants; any other result denies.
            if (dialog.wasPressed() == Dialog.YESBUTTON)
                return 28;

            return 29;

        default:
            return 28;
        }
    }

   /**
    * When someone wants to remote open a session, process its Rask message.
    * Return 28 to grant the request, 29 to deny it
    *
    * @param at application type
    * @param uid User ID
    * @param sid Session ID
    */
    public int processRask(int at, int uid, int sid)
    {
        Session sess = agent.getSessionsStore().getSessionBySID(sid);

        // Same rules as processJask, using the session's "remote open cnf" value.
        Integer whichChoice = (Integer) sess.get("remote open cnf");
        int choice;
        if (whichChoice != null)
        {
            choice = whichChoice.intValue();
        }
        else
        {
            choice = OptionsDialog.getInstance().getRemoteOpenAuthorization();
        }

        switch (choice)
        {
        case OptionsDialog2.ALWAYS_APPROVE:
            return 28;

        case OptionsDialog2.ALWAYS_DISAPPROVE:
            return 29;

        case OptionsDialog2.CONFIRMATION_NEEDED:
            Dialog dialog = new Dialog(this,
                                     "User " + agent.getUsersStore().getUserByUID(uid).getName() + " wants to open the " + sess.getApplication().get("nickname") + "\nDo you agree?",
                                     Dialog.QUESTION,
                                     Dialog.YESNO);
            dialog.setVisible(true);
            if (dialog.wasPressed() == Dialog.YESBUTTON)
                return 28;

            return 29;

        default:
            return 28;
        }
    }

   /**
    * When someone wants to become master of a session, process its Mask message.
    * Return 28 to grant the request, 29 to deny it
    *
    * @param uid User ID
    * @param sid Session ID
    */
    public int processMask(int uid, int sid)
    {
        Session sess = agent.getSessionsStore().getSessionBySID(sid);

        // Same rules as processJask, using the session's "become master cnf" value.
        Integer whichChoice = (Integer) sess.get("become master cnf");
        int choice;
        if (whichChoice != null)
        {
            choice = whichChoice.intValue();
        }
        else
        {
            choice = OptionsDialog.getInstance().getBecomeMasterAuthorization();
        }
        switch (choice)
        {
        case OptionsDialog2.ALWAYS_APPROVE:
            return 28;

        case OptionsDialog2.ALWAYS_DISAPPROVE:
            return 29;

        case OptionsDialog2.CONFIRMATION_NEEDED:
            Dialog dialog = new Dialog(this,
                                     "User " + agent.getUsersStore().getUserByUID(uid).getName() + " wants to become master of the " + sess.getApplication().get("nickname") + "\nDo you agree?",
                                     Dialog.QUESTION,
                                     Dialog.YESNO);
            dialog.setVisible(true);
            if (dialog.wasPressed() == Dialog.YESBUTTON)
                return 28;

            return 29;

        default:
            return 28;
        }
    }

   /**
    * Alerts user if join session request is denied.
    *
    * @param at application type
    * @param answer the answer to the request
    */
    public void processJans(int at, int answer)
    {
        // Only a denial (29) is shown; granted requests stay silent.
        if (answer == 29)
        {
            Dialog dialog = new Dialog(this,
                                     "Join session request denied.",
                                     Dialog.WARNING,
                                     Dialog.OK);
            dialog.setVisible(true);
        }
    }

   /**
    * Alerts user if remote open request is denied.
    *
    * @param at application type
    * @param answer the answer to the request
    */
    public void processRans(int at, int answer)
    {
        if (answer == 29)
        {
            Dialog dialog = new Dialog(this,
                                     "Remote open request denied.",
                                     Dialog.WARNING,
                                     Dialog.OK);
            dialog.setVisible(true);
        }
    }

   /**
    * Alerts user if change master request is denied.
    *
    * @param sid Session ID
    * @param answer the answer to the request
    */
    public void processMans(int sid, int answer)
    {
        if (answer == 29)
        {
            Dialog dialog = new Dialog(this,
                                     "Change master request denied.",
                                     Dialog.WARNING,
                                     Dialog.OK);
            dialog.setVisible(true);
        }
    }


   /** Process a Jcon message - a login has been accepted */
   public void loginAccepted()
   {
      // Uses the name, community and server stored before the login was sent.
      showCA(getUsername(), getCommunity(), getServer());
   }

   /**
    * Process a Jcon message - a login has been denied.
    * @param reason the reason for denial
    */
   public void loginDenied(String reason)
   {
      Dialog dialog = new Dialog(this, "Login denied! " + reason, Dialog.WARNING, Dialog.OK);
      dialog.setVisible(true);
      // The login panel returns only when Ok was pressed.
      if (dialog.wasPressed() == Dialog.OKBUTTON)
      {
         loginPanel.showLogin();
      }

   }

   /**
    * Process a disconnection.
    */
   public void serverDisconnected()
   {
      // The session panel is marked disconnected before the user picks a server again.
      getSessionPanel().disableServer();
      loginPanel.showServerDialog();
   }

   /**
    * Returns the server section
	*/
	public String getServerSection()
	{
		return loginPanel.getServerSection();
	}
	
	/**
	 * Adds the applications' icons
	 */
	private void addIcons()
	{
		IniFile iniFile = agent.getIniFile();
		// general icon
      String iconname = iniFile.getProperty("default", "icon");
      // The default icon, resolved against the code base, is used for applications without their
      // own icon or whose icon did not load completely.
      ImageIcon defaultIcon = new ImageIcon(getImage(getCodeBase(), iconname));
		
		// specialized icon
		Hashtable apps = agent.getAppsStore();
		PrivilegeManager.enablePrivilege("UniversalConnect");
		Enumeration eap = apps.elements();
		while (eap.hasMoreElements())
		{
			Application ap = (Application)eap.nextElement();
			// The AT entry must be an Integer; its ini section is "App " plus the AT, e.g. AT 12
			// reads section "App 12".
			String AT = ((Integer) ap.get("AT")).toString();
			// get the icon name
			String icon = iniFile.getProperty("App " + AT, "icon");
			if (icon == null)
			{
				// provide a default icon...
				ap.put("icon", defaultIcon);
			}
			else
			{
				ImageIcon appIcon = defaultIcon;
				try
				{
				   appIcon = new ImageIcon(getImage(getCodeBase(), icon));
				}
				catch (Exception e)
				{
					System.out.println("Problem with icon for AT="+AT);
				}
				// Only a completely loaded image is used; an errored or aborted load falls back to
				// the default icon.
				if (appIcon.getImageLoadStatus() == MediaTracker.COMPLETE)
					ap.put("icon", appIcon);
				else
					ap.put("icon", defaultIcon);
			}
		}
	}   
   
	/**
	 * Returns the mother frame
	 */
	Frame getFrame()
	{
		// Walks up the parents until a Frame; this requires the applet to sit inside one.
		Component c = this.getParent();
		while (!(c instanceof Frame))
		{
			c = c.getParent();
		}
		return (Frame)c;
	}

   /**
	* Close window. It requires user's permission.
	*/
	void closeWindow()
	{
		JSObject top = (JSObject) JSObject.getWindow(this).getMember("top");
		try {
			// Get the opener of the window
			JSObject opener = (JSObject) top.getMember("opener");
		}
		catch (Exception e3)
		{
		}
		// Closes the top-level browser window, not just the applet's frame.
		top.eval("close();");
	}

   /**
	 * Returns a point, corresponding to the top left position of the browser window
	 */
	public Point getScreenPosition()
	{
		try 
		{
			JSObject top = (JSObject) JSObject.getWindow(this).getMember("top");
			Double d;
			d = (Double) top.getMember("screenX");
			int screenx = d.intValue();
			d = (Double) top.getMember("screenY");
			int screeny = d.intValue();                

			d = (Double) top.getMember("outerWidth");
			int width = d.intValue();
			d = (Double) top.getMember("outerHeight");
			int height = d.intValue();                

			d = (Double) top.getMember("innerWidth");
			int windowwidth = d.intValue();
			d = (Double) top.getMember("innerHeight");
			int windowheight = d.intValue();                
			// Adds half the horizontal and four fifths of the vertical window chrome. Example:
			// screenX 100, outerWidth 1040, innerWidth 1000 gives x 120; screenY 50, outerHeight
			// 800, innerHeight 700 gives y 130. Any scripting or cast failure returns null.
			return new Point(screenx + (width - windowwidth) / 2, screeny + (height - windowheight) * 4 / 5);
		}
		catch (Exception e)
		{			
		}
		return null;
	}


	/**
	 * Returns a Point, that corresponds to the position you can put a
	 * Dialog of size <code>dim</code> on top of the browsing window!
	 * @param dim the size of the dialog
	 * @return point
	 */
	public Point getCenteredPosition(Rectangle dim)
	{
		// Centres the dialog over the applet's bounds. Example: applet 600 wide, dialog 400 gives
		// left + 100; dialog 800 gives left - 100. Without the browser window's position the
		// applet's own place on the screen is the left.
		Rectangle di = this.getBounds();
		Point sp = this.getScreenPosition();
		if (sp == null)
			sp = this.getLocationOnScreen();
		int x,y;
		if (di.width - dim.width >= 0)
			x = sp.x + (di.width - dim.width) / 2;
		else
			x = sp.x - (dim.width - di.width) / 2;

		if (di.height - dim.height >= 0)
			y = sp.y + (di.height - dim.height) / 2;
		else
			y = sp.y - (dim.height - di.height) / 2;
		return new Point(x, y);
	}   
   
   
   
}
