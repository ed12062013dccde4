/*
 * Renders a User in a list as its icon and name. Selection colours depend on the look and feel,
 * and the local user is shown in a bold font.
 */
package mellatix.tango.newca.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

public class UserActionRenderer extends JLabel implements ListCellRenderer
{
  JList list;
  
  public UserActionRenderer(JList list)
  {
    super();
    this.list        = list;
  }

  public Component getListCellRendererComponent(JList list, Object value, 
					 int row, boolean sel, boolean focus)
  {
    User user = (User)value;

    // A JLabel is transparent by default, so it is made opaque; otherwise the backgrounds set
    // below would not be painted.
    setOpaque(true);

    setIcon((Icon)user.get("icon"));
    setText(user.getName());

    if (sel) 
    {
      // The selection colour is picked by look and feel name, else the list's own, with the text
      // drawn white.
      if (UIManager.getLookAndFeel().getName().equals("Metal"))
	setBackground(new Color(153, 153, 204));
      else if (UIManager.getLookAndFeel().getName().equals("Windows"))
	setBackground(new Color(0, 0, 128));
      else if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
	setBackground(new Color(165, 165, 165));
      else
	setBackground(list.getSelectionBackground());
      
      // White text is drawn on every selected row, including rows using the list's own selection
      // background.
      setForeground(Color.white);
    }
    else 
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    
    // The font is reset to the list font on each call, because this label is reused for every row
    // and may still be bold from the previous one.
    setFont(list.getFont());
    // Only the identical User object that the store returns as local gets bold text.
    if(user == TCAAgent.getAgent().getUsersStore().getLocalUser())
    {
      Font f = list.getFont();
      setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    }

    return this;
  }
}
