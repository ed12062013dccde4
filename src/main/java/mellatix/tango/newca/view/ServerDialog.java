/*
 * Builds a modal dialog that lets the user pick one server from the "Server" sections of the
 * agent's ini file. The constructor reads each such section into four parallel vectors: names,
 * descriptions, hosts and ports. It then lays out the image, combo box, description area and
 * Connect button in a grid bag. Selecting in the combo shows the matching description. Connect
 * only hides the dialog, after which getServer and getPort return the host and port at the combo's
 * current index.
 */
package mellatix.tango.newca.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import mellatix.tango.newca.main.IniFile;

public class ServerDialog extends JDialog
{
  protected CA               parent;
  protected GridBagConstraints gbConstraints               = new GridBagConstraints();
  protected GridBagLayout      gbLayout                      = new GridBagLayout();
  protected JButton            connect                       = new JButton("Connect");
  protected JComboBox          serverList;
  protected JTextArea          serverDescription;
  /**
   * Entry i of servers, descriptions, hosts and ports comes from the same ini section. All four
   * vectors grow together, so one combo index selects across them.
   */
  protected Vector             servers      = new Vector();
  protected Vector             descriptions = new Vector();
  protected Vector             hosts        = new Vector();
  protected Vector             ports        = new Vector();
  private JLabel dancersLabel;
  
  public ServerDialog(CA parent)
  {
    // The owner is the nearest enclosing Frame of the CA component, and true makes the dialog
    // modal.
    super(getFrame(parent), true);

    setTitle("Connect to Tango Interactive");
    this.parent = parent;
    setSize(380, 225);
    setLocation(this.parent.getCenteredPosition(getBounds()));

    /* get servers from config file */
    IniFile iniFile = this.parent.getAgent().getIniFile();
    Enumeration sections = iniFile.getSections();
     
    String      section;
    String      name;
    String      server;
    String      port;
    String      description;

    while(sections.hasMoreElements())
    {
      section = (String)sections.nextElement();
      // Any section whose name begins with "Server" counts; for example, both "Server1" and
      // "ServerB" are read.
      if (section.startsWith("Server"))
      {
	name        = iniFile.getProperty(section, "name");
	server      = iniFile.getProperty(section, "server");
	port        = iniFile.getProperty(section, "port");
	description = iniFile.getProperty(section, "description");

	servers.addElement(name);
	descriptions.addElement(description);
	hosts.addElement(server);
	ports.addElement(port);
      }
    }

    /* GUI components */
    serverList        = new JComboBox(servers);
    // At least one Server section is required here. With none, index 0 does not exist and
    // construction throws.
    serverList.setSelectedIndex(0);
    serverDescription = new JTextArea(((String)descriptions.elementAt(0)).trim(), 2, 20);
    serverDescription.setLineWrap(true);
    serverDescription.setEditable(false);
    serverDescription.setSelectionColor(Color.white);

    dancersLabel = new JLabel(new ImageIcon(this.parent.getImage(this.parent.getCodeBase(), "images/misc/base.gif")));

    getContentPane().setLayout(gbLayout);
    gbConstraints.fill = GridBagConstraints.NONE;
    gbConstraints.anchor = GridBagConstraints.NORTHEAST;
    
    // Arguments are row then column: the image lands at gridx 0, gridy 0 and spans four rows down
    // the left.
    addComponent(dancersLabel, 0, 0, 1, 4, new Insets(25, 0, 0, 10));

    gbConstraints.anchor = GridBagConstraints.WEST;
    addComponent(new JLabel("Server:"), 0, 1, 1, 1, new Insets(20, 0, 2, 0));
    addComponent(serverList, 1, 1, 1, 1, new Insets(0, 0, 3, 5));
    serverList.addActionListener(new ActionListener()
      {
	public void actionPerformed(ActionEvent ae)
	{
	  int index = serverList.getSelectedIndex();
	  // Only the initial description is trimmed; text set here is shown as read.
	  serverDescription.setText((String)descriptions.elementAt(index));
	}
      }
    );

    addComponent(new JLabel("Description:"), 2, 1, 1, 1, new Insets(0, 0, 0, 0));
    addComponent(serverDescription, 3, 1, 1, 1, new Insets(0, 0, 10, 10));

    gbConstraints.anchor = GridBagConstraints.CENTER;
    // Row 4, column 0, two cells wide, so the button centres under both the image and the fields.
    addComponent(connect, 4, 0, 2, 1, new Insets(0, 5, 15, 5));
    connect.addActionListener(new ActionListener()
      {
	public void actionPerformed(ActionEvent ae)
	{
	  setVisible(false);
	}
      }
    );
  }
  
  public void setVisible(boolean v)
  {
    // The dialog is re-centred on the parent on every show or hide, in case the parent has moved.
    setLocation(parent.getCenteredPosition(getBounds()));
    super.setVisible(v);
  }

  public void addComponent(JComponent comp, 
			   int ypos, int xpos, 
			   int w, int h,
			   Insets insets)
  {
    gbConstraints.gridx      = xpos;
    gbConstraints.gridy      = ypos;
    gbConstraints.gridwidth  = w;
    gbConstraints.gridheight = h;
    gbConstraints.insets     = insets;

    // The shared constraints object is copied into the layout here, which is why it can be reused
    // and changed between calls.
    gbLayout.setConstraints(comp, gbConstraints);
    getContentPane().add(comp);
  }

  protected String getServer()
  {
    int index = serverList.getSelectedIndex();
    return (String)hosts.elementAt(index);
  }

  protected String getPort()
  {
    int index = serverList.getSelectedIndex();
    return (String)ports.elementAt(index);
  }

  protected static Frame getFrame(Component comp)
  {
    Component c = comp;
    // This requires a Frame among comp and its ancestors. The loop stops at the first one found.
    while (!(c instanceof Frame))
      c = c.getParent();
    return (Frame) c;
  }
}
