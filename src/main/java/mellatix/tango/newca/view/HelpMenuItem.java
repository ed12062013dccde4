package mellatix.tango.newca.view;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import netscape.javascript.JSObject;

import mellatix.tango.newca.main.GuiLogicHelper;
import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 * This class implements the help menu item.
 * 
 * When clicked, it opens the help page of the selected session's
 * application in a new browser window.
 * 
 * It is activated when the selected item describes a session whose
 * application has a help page.
 */
public class HelpMenuItem
    extends JMenuItem 
    implements ActionListener, TreeSelectionListener {

    protected SessionPanel panel;
    protected TCAAgent agent;
    protected GuiLogicHelper helper;
    protected User local;
    
    protected SessionPanel parent;
    
    protected static JoinMenuItem instance = null;
    
    
    protected HelpMenuItem(SessionPanel parent) {
        super("Help...", java.awt.event.KeyEvent.VK_H);

        this.parent = parent;
        agent = TCAAgent.getAgent();
        helper = agent.getHelper();
    
        addActionListener(this);
        this.parent.getTree().addTreeSelectionListener(this);
        setEnabled(false);
    }
    
    
    /**
     * On click, opens the application's help page in a new browser window.
     */
    public void actionPerformed(ActionEvent e) {
        try {
	    DefaultMutableTreeNode node =  
		(DefaultMutableTreeNode)parent.getTree().getSelectionPath().
		getLastPathComponent();
	    Session session = (Session)node.getUserObject();

	    // Without a "help" entry the click does nothing; valueChanged normally keeps the item
	    // disabled in that case.
	    String address = (String)session.getApplication().get("help");
	    if (address == null)
		return;
	    
	    Applet gui = (Applet)agent.getGUI();
	    // The address is resolved against the applet's code base, so a relative path points next
	    // to the applet and an absolute URL is used as is.
	    URL url = new URL(gui.getCodeBase(), address);
	    // The page is opened through the browser's JavaScript window.open. Reusing the window name
	    // "apphelp" makes repeated clicks load into the same browser window instead of opening new
	    // ones.
	    JSObject window = (JSObject)agent.getJSWindow();
	    window.call("open", 
			      new Object[] {
				  url.toExternalForm(),
				  "apphelp",
				  "width=480,height=640,location=no,menubar=no,toolbar=no,resizable=yes,scrollbars=yes"
			      });
	}
	catch (Exception ex) {
	    // Any failure here, such as no selection, a malformed address or no JavaScript window, is
	    // only logged.
	    System.out.println("help exception:" + ex);
	}
    }
    
    /**
     * Sets the state of the menu item when changing selection in the tree.
     */
    public void valueChanged(TreeSelectionEvent e) {
        Object last = SessionPanel.selected(e);
        Session session;
        
        if (!(last instanceof Session)) {
            setEnabled(false);
            return;
        }
        session = (Session)last;	
	// The selected session's application must be non-null here. The item is enabled exactly when
	// it has a "help" entry.
	Object hlp = session.getApplication().get("help");
	setEnabled(hlp != null);
    }    
}
