package mellatix.tango.newca.view;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A component that displays the header of a Message.
 *
 */
public class MessageHeaderPanel extends JPanel {
    private GridBagConstraints gbConstraints = new GridBagConstraints();
    private GridBagLayout gbLayout = new GridBagLayout();

    protected JLabel dateLabel;
    protected JLabel fromLabel;
    protected JLabel toLabel;
    protected JLabel subjectLabel;


    /**
     * Constructor.
     */
    public MessageHeaderPanel() {
	this.dateLabel = new JLabel();
	this.fromLabel = new JLabel();
	this.toLabel = new JLabel();
	this.subjectLabel = new JLabel();
	// Each value label gets a plain copy of the panel's font at the same size. The caption labels
	// keep their default font.
	this.dateLabel.setFont( new Font( this.getFont().getName(), Font.PLAIN, this.getFont().getSize() ) );
	this.fromLabel.setFont( new Font( this.getFont().getName(), Font.PLAIN, this.getFont().getSize() ) );
	this.toLabel.setFont( new Font( this.getFont().getName(), Font.PLAIN, this.getFont().getSize() ) );
	this.subjectLabel.setFont( new Font( this.getFont().getName(), Font.PLAIN, this.getFont().getSize() ) );


	//Left side
	JPanel leftHeader = new JPanel();
	// One GridBagLayout serves both sub-panels. It keeps constraints per component, so each panel
	// lays out only its own children.
	leftHeader.setLayout( this.gbLayout );

	// Fill and anchor are set once here and apply to every caption and value in both panels.
	gbConstraints.fill = gbConstraints.NONE;
	gbConstraints.anchor = gbConstraints.WEST;
	this.addComponent( leftHeader, new JLabel( "Date:" ), 0,  0,  1,  1, new Insets(2,2,0,5) );
	this.addComponent( leftHeader, new JLabel( "From:" ), 1,  0,  1,  1, new Insets(2,2,0,5) );
	this.addComponent( leftHeader, new JLabel( "To:" ), 2,  0,  1,  1, new Insets(2,2,0,5) );
	this.addComponent( leftHeader, new JLabel( "Subject:" ), 3,  0,  1,  1, new Insets(2,2,0,5) );


	//Right side
	JPanel rightHeader = new JPanel();
	rightHeader.setLayout( this.gbLayout );

	// Row r here pairs with row r on the left. The panels are laid out separately, so the pairs
	// line up only while both sides' rows have equal heights.
	this.addComponent( rightHeader, this.dateLabel, 0,  0,  1,  1, new Insets(2,0,0,0) );
	this.addComponent( rightHeader, this.fromLabel, 1,  0,  1,  1, new Insets(2,0,0,0) );
	this.addComponent( rightHeader, this.toLabel, 2,  0,  1,  1, new Insets(2,0,0,0) );
	this.addComponent( rightHeader, this.subjectLabel, 3,  0,  1,  1, new Insets(2,0,0,0) );

	// A left-aligned FlowLayout sets the caption column and the value column side by side.
	FlowLayout fLayout = new FlowLayout();
	fLayout.setAlignment( FlowLayout.LEFT );
	this.setLayout( fLayout );
	this.add( leftHeader );
	this.add( rightHeader );
    }

    /**
     * Places c at (row, column) in panel with the shared constraints. Fill and anchor keep
     * whatever values were last set.
     */
    public void addComponent( JPanel panel, JComponent c, int row, int column, int width, int height, Insets insets ) {
	this.gbConstraints.gridx = column;
	this.gbConstraints.gridy = row;
	this.gbConstraints.gridwidth = width;
	this.gbConstraints.gridheight = height;
	this.gbConstraints.insets = insets;
	this.gbLayout.setConstraints( c, this.gbConstraints );
	panel.add( c );
    }



    /**
     * Set the header of a message.
     *
     * @param date String
     * @param from String
     * @param to String
     * @param subject String
     */
    public void setHeader( String date, String from, String to, String subject ) {
	this.dateLabel.setText( date );
	this.fromLabel.setText( from );
	this.toLabel.setText( to );
	this.subjectLabel.setText( subject );
    }


    /**
     * Set the date field of the header.
     *
     * @param date String
     */
    public void setDate( String date ) {
	this.dateLabel.setText( date );
    }


    /**
     * Set the from field of the header.
     *
     * @param from String
     */
    public void setFrom( String from ) {
	this.fromLabel.setText( from );
    }


    /**
     * Set the to field of the header.
     *
     * @param to String
     */
    public void setTo( String to ) {
	this.toLabel.setText( to );
    }


    /**
     * Set the subject field of the header.
     *
     * @param subject String
     */
    public void setHeader( String subject ) {
	this.subjectLabel.setText( subject );
    }


    /**
     * Obtain the date field of the header.
     *
     * @return String
     */
    public String getDate() {
	return this.dateLabel.getText();
    }


    /**
     * Obtain the from field of the header.
     *
     * @return String
     */
    public String getFrom() {
	return this.fromLabel.getText();
    }


    /**
     * Obtain the to field of the header.
     *
     * @return String
     */
    public String getTo() {
	return this.toLabel.getText();
    }


    /**
     * Obtain the subject field of the header.
     *
     * @return String
     */
    public String getHeader() {
	return this.subjectLabel.getText();
    }
}
