package mellatix.tango.newca.view;

import javax.swing.JPanel;

/**
 * The class displaying other TANGO communities.
 */
public class OtherCommunities extends JPanel {
    
    /**
     * Parent component. 
     */
    protected CA parent;
    
    /**
     * The constructor for class OtherCommunities.
     * 
     * @param parent Parent component.
     */
    public OtherCommunities(CA parent) {
        // The panel keeps JPanel's default FlowLayout and has no children.
        super();
        this.parent = parent;
    }
}
