/*
 * Swing action holding a display name, small icon, tooltip text and a string data table; setName
 * and setIcon store both the field and the matching Action value, so bound buttons or labels show
 * the change, and actionPerformed is left empty here.
 */
package mellatix.tango.newca.view;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * The class that resembles IconedLabelAction functioning as
 * h:a which encloses span and img.So it consists of text and small icon
 * from which any action is triggered.
 */
public class IconedLabelAction extends AbstractAction {  

    protected String name;
    /**
     * The default is non-blank, so hasTooltip returns true until setTooltip is given a blank or
     * whitespace-only text.
     */
    protected String tooltip = "Norka";
    protected Icon icon;

    protected Hashtable serverData; 
    

    public IconedLabelAction(){ 
	super();
    }


    public IconedLabelAction(String name, Icon icon){
	super(name, icon);
	this.name = name;
	this.icon = icon;
    }

    public IconedLabelAction(String name, Icon icon, Hashtable serverData){
	this(name, icon);
	this.serverData = serverData;
    }
   
    public void setData(Hashtable serverData){
	this.serverData = serverData;
    }

    public void actionPerformed(ActionEvent event){
    }
      
    public boolean hasTooltip(){
	if( tooltip.trim().equals(""))
	    return false;
	else 
	    return true;
    }

    public String getTooltip(){
	return tooltip;
    }

    public void setName(String name){
	this.name = name;
	this.putValue(Action.NAME, this.name);
    }

    public void setIcon(Icon icon){
	this.icon = icon;
	this.putValue(Action.SMALL_ICON, this.icon);
    }    

    public void setTooltip(String tooltip){
	this.tooltip = tooltip; 
    }
    
    /**
     * Needs a table from the three-argument constructor or setData first, else this throws
     * NullPointerException; a non-String value fails the cast.
     */
    public String get(String key) {
	return (String)serverData.get(key);
    }

}
