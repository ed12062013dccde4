package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The cover shown before login: an image and a login button. It owns the login dialog and the
 * server dialog.
 */
public class LoginPanel extends JPanel implements ActionListener
{
  protected CA parent;
  protected JButton loginButton = new JButton("Login Tango Interactive");
  protected LoginDialog2 loginDialog;
  protected ServerDialog serverDialog;

  public LoginPanel(CA parent)
  {
    this.parent = parent;

    setLayout(new BorderLayout());
    add("Center", new JLabel(new ImageIcon(parent.getImage(parent.getCodeBase(), "images/misc/base.gif"))));
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(loginButton);
    add("South", buttonPanel);
    loginButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent ae)
  {
    showLogin();
  }

  /**
   * The login dialog is made on first use, because the ini file it reads its servers from is
   * read after this panel is made.
   */
  protected LoginDialog2 getLoginDialog()
  {
    if (loginDialog == null)
      loginDialog = new LoginDialog2(parent);
    return loginDialog;
  }

  /** Shows the (modal) login dialog */
  public void showLogin()
  {
    getLoginDialog().setVisible(true);
  }

  /**
   * Shows the (modal) server dialog, selects its server in the login dialog and shows that.
   */
  public void showServerDialog()
  {
    if (serverDialog == null)
      serverDialog = new ServerDialog(parent);
    serverDialog.setVisible(true);
    getLoginDialog().setServer(serverDialog.getServer(), serverDialog.getPort());
    showLogin();
  }

  /** Returns the ini section of the server chosen in the login dialog */
  public String getServerSection()
  {
    return getLoginDialog().getServerSection();
  }
}
