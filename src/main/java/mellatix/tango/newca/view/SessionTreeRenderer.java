/*
 * Draws each node of the session tree. Label actions show their icon and name, sessions show their
 * icon and application name, and users show their icon and name. A user is drawn bold when they
 * are the master of the parent session. Font, enabled state and colours are set again on every
 * call, because this one renderer instance paints every row.
 */
package mellatix.tango.newca.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import mellatix.tango.newca.main.Session;
import mellatix.tango.newca.main.User;

public class SessionTreeRenderer extends DefaultTreeCellRenderer
{
  Font     bold;
  Font     normal;

  public SessionTreeRenderer ()
  {
    super();
    // If the default font is null, this falls back to 12-point plain Dialog, so both derived fonts
    // always exist.
    Font font = getFont();
    if (font == null)
    {
      font = new Font("Dialog", Font.PLAIN, 12);
    }
    
    bold      = new Font(font.getName(), Font.BOLD,  font.getSize());
    normal    = new Font(font.getName(), Font.PLAIN, font.getSize());
  }

  public Component getTreeCellRendererComponent (JTree tree,
    Object value, boolean sel, boolean expanded, boolean leaf, int row,
    boolean hasFocus) 
  {
    setFont(normal);
    setEnabled(true);

    // Every value must be a DefaultMutableTreeNode, or the cast throws.
    if(((DefaultMutableTreeNode)value).getUserObject() instanceof IconedLabelAction)
    {
      IconedLabelAction iconedLabel = (IconedLabelAction)((DefaultMutableTreeNode)value).getUserObject();

      setIcon((Icon)iconedLabel.getValue(Action.SMALL_ICON));
      setText((String)iconedLabel.getValue(Action.NAME));

      // A "[none]" placeholder is drawn disabled, which shows it greyed out.
      if(iconedLabel.getValue(Action.NAME).equals("[none]"))
	setEnabled(false);
    }
    else if(((DefaultMutableTreeNode)value).getUserObject() instanceof Session)
    {
      Session session = (Session)((DefaultMutableTreeNode)value).getUserObject();

      setIcon((Icon)session.get("icon"));
      setText((String)session.getApplication().get("app name"));
      
      setEnabled(true);
    }
    else if(((DefaultMutableTreeNode)value).getUserObject() instanceof User)
    {
      DefaultMutableTreeNode node    = (DefaultMutableTreeNode)value;
      User                   user    = (User)node.getUserObject();
      
      setIcon((Icon)user.get("icon"));
      setText(user.getName());

      // A user node's parent must hold a Session. The master check compares object identity.
      Session                session = (Session)((DefaultMutableTreeNode)node.getParent()).getUserObject();
      if(session.getMaster() == user)
	setFont(bold);
      else
	setFont(normal);
    }
    
    // selection colour depends on the current look and feel
    if (UIManager.getLookAndFeel().getName().equals("Metal"))
      setBackgroundSelectionColor(new Color(153, 153, 204));
    else if (UIManager.getLookAndFeel().getName().equals("Windows"))
      setBackgroundSelectionColor(new Color(0, 0, 128));
    else if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
      setBackgroundSelectionColor(new Color(165, 165, 165));
    // Look and feels other than the three named above keep the existing selection colour. The
    // non-selected background always follows the tree.
    setBackgroundNonSelectionColor(tree.getBackground());

    // The inherited selected field drives how DefaultTreeCellRenderer paints the background. It is
    // set directly because the superclass method is not called.
    this.selected = sel;
    
    if (this.selected) 
    {
      setForeground(Color.white);
    } 
    else 
    {
      setBackground(tree.getBackground());
      setForeground(tree.getForeground());
    }
    return this;
  }
}
