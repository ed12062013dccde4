package mellatix.tango.newca.view;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.main.ApplicationType;

/**
* Renders an application entry as its icon and a line of text.
*/
public class AppRenderer extends JLabel implements ListCellRenderer
{
	/**
	* The Jlist in which the renders are displayed.
	*/
	JList list;

/**
* Constructor for the AppRenderer object
 *
* @param list  The Jlist in which the renderers are displayed.
*/
public AppRenderer(JList list)
	{
		this.list = list;
	}

/**
* Sets the listCellRendererComponent attribute of the AppRenderer object
 *
* @param list          The Jlist in which the renderers are displayed.
* @param value         application displayed in the renderer
* @param index         element's index
* @param isSelected    is the element selected
* @param cellHasFocus  does the element have focus
* @return               this renderer
*/
public Component getListCellRendererComponent(JList list,Object value,int
	index,boolean isSelected,boolean cellHasFocus)
	{
		Application app = (Application)value;
		// A JLabel is transparent by default; this makes it paint its background.
		setOpaque(true);
		// a selected entry takes the list's selection colours
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

		// value must be an Application or the cast throws. A missing icon leaves the cell without
		// one.
		setIcon( (Icon) app.get("icon") );

		// application types show their path and name, other applications their url
		String location;
		if (app instanceof ApplicationType)
			location = (String) app.get("path") + " " + (String) app.get("name");
		else
			location = (String) app.get("url");

			// A missing key is concatenated as the text "null".
			setText((String) app.get("app name") + " " + location);

	// This one instance is reused for every cell, so every property must be set on each call.
	return this;
	}
}
