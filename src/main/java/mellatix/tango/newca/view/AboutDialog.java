/*
 * Builds a modal About box for Tango Interactive, owned by the frame that contains the given CA
 * and centred on it. The upper panel stacks a title, the Tango image and a version line. The lower
 * panel holds two small credit lines above a right-aligned Ok button. The constructor only
 * assembles the dialog, and the caller must show it. Ok hides the dialog rather than disposing it,
 * so the same instance can be shown again.
 */
package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class
AboutDialog
  extends
    JDialog
{
  private CA parent;  




  
  public AboutDialog(CA parent)
  {
    // The CA's container must be a Frame, or this cast throws ClassCastException; true makes the
    // dialog modal.
    super( (Frame) parent.getParent(),true);
    setTitle("About Tango Interactive");
    this.parent = parent;
    this.setSize(250,200);
    // The size is set first because getBounds() must already report 250x200 for the parent to work
    // out the centred top-left corner.
    this.setLocation(this.parent.getCenteredPosition(this.getBounds()));

    // The image path is resolved against the URL returned by the parent's getCodeBase().
    ImageIcon i = new ImageIcon(this.parent.getImage(this.parent.getCodeBase(),
                                                     "images/misc/tangoSmall.gif"));
    JButton b = new JButton(i);
    b.setBackground(java.awt.Color.white);
    b.setDisabledIcon(i);
    // Disabling the button turns off clicks and rollover. The disabled icon set above keeps the
    // image from being drawn greyed out.
    b.setEnabled(false);
    b.setFocusPainted(false);
    b.setBorderPainted(false);



    JPanel jp = new JPanel();
    jp.add(b);
    jp.setBorder(new EmptyBorder(5,0,0,0));

    JPanel jp_main = new JPanel();
    jp_main.setLayout(new BorderLayout());
    // An outer 10/10/15/10 pixel margin surrounds a lowered bevel, so the bevel frames the title,
    // image and version.
    jp_main.setBorder(new CompoundBorder(new EmptyBorder(10,10,15,10),
                                     new BevelBorder(BevelBorder.LOWERED)));
    JPanel jp_title = new JPanel();
    jp_title.setBackground(java.awt.Color.white);
    JLabel jl_title = new JLabel("TANGO Interactive");
    jp_title.add(jl_title);

    JPanel jp_version = new JPanel();
    jp_version.setBackground(java.awt.Color.white);
    JLabel jl_version = new JLabel("Version 2.0");
    jp_version.add(jl_version);    

    jp_main.add(jp_title,BorderLayout.NORTH);
    jp_main.add(b,BorderLayout.CENTER);
    jp_main.add(jp_version,BorderLayout.SOUTH);



    JButton button_ok = new JButton("Ok");
    button_ok.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Only hides the dialog, so a later setVisible(true) on this instance shows it again
          // unchanged.
          AboutDialog.this.setVisible(false);
        }
      }
    );
    JPanel jp_south= new JPanel();
    jp_south.setBorder(new EmptyBorder(0,10,10,10));
    jp_south.setLayout(new BorderLayout());
    JPanel jp_buttonPanel = new JPanel();
    // The large left inset and a right-aligned FlowLayout with zero gaps push Ok toward the right
    // edge.
    jp_buttonPanel.setBorder(new EmptyBorder(10,200,0,0));
    jp_buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
    jp_buttonPanel.add(button_ok);

    Container jp_credits = new JPanel();
    jp_credits.setLayout(new java.awt.GridLayout(2,1));
    JLabel jl_credits = new JLabel("Alex Sample and Jordan Placeholder");
    jl_credits.setHorizontalAlignment(SwingConstants.CENTER);
    jl_credits.setForeground(java.awt.Color.black);
    // Keeps the label's current font face but forces plain 11 point; both credit lines share this
    // font.
    java.awt.Font f_credits = new java.awt.Font(jl_credits.getFont().getName(),java.awt.Font.PLAIN,11);
    jl_credits.setFont(f_credits);


    JLabel jl_copyright = new JLabel("Copyright (c) 1996-1999 softworks.example");
    jl_copyright.setHorizontalAlignment(SwingConstants.CENTER);
    jl_copyright.setForeground(java.awt.Color.black);
    jl_copyright.setFont(f_credits);
    jp_credits.add(jl_credits);
    jp_credits.add(jl_copyright);

    jp_south.add(jp_credits,BorderLayout.CENTER);
    jp_south.add(jp_buttonPanel,BorderLayout.SOUTH);
    
    getContentPane().setLayout(new BorderLayout());
    // The string constraints "Center" and "South" are the BorderLayout.CENTER and SOUTH names.
    getContentPane().add("Center",jp_main);
    getContentPane().add("South",jp_south);
  }

}
