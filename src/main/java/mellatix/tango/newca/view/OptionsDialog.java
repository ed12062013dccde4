package mellatix.tango.newca.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import mellatix.tango.newca.main.TCAAgent;
import mellatix.tango.newca.main.User;

/**
 * The global options: the answers given to sessions that have none of their own, and whether an
 * application always starts a new session.
 *<br><br>
 */
public class OptionsDialog extends OptionsDialog2 {

    protected static OptionsDialog instance = null;

    // the answers in force when the dialog was shown, restored by Cancel
    protected int join;
    protected int remoteOpen;
    protected int becomeMaster;

    /**
     * Constructor. The item has no parent, so the dialog has no owner frame.
     */
    protected OptionsDialog() {
        super(new JMenuItem());
        setSize(460, 380);
        setJoinAuthorization(CONFIRMATION_NEEDED);
        setRemoteOpenAuthorization(CONFIRMATION_NEEDED);
        setBecomeMasterAuthorization(CONFIRMATION_NEEDED);
    }

    /**
     * Singleton support
     */
    public static OptionsDialog getInstance() {
        if (instance == null)
            instance = new OptionsDialog();
        return instance;
    }

    /**
     * Places the general and the session panels. OK keeps the answers and writes "always new
     * session" on the local user; Cancel restores the answers.
     */
    protected void placeComponents () {
        ok.setMnemonic('O');
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                User local = TCAAgent.getAgent().getUsersStore().getLocalUser();
                local.put("always new session", Boolean.valueOf(isAlwaysNewSession()));
                setVisible(false);
            }
        });
        cancel.setMnemonic('C');
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setJoinAuthorization(join);
                setRemoteOpenAuthorization(remoteOpen);
                setBecomeMasterAuthorization(becomeMaster);
                setVisible(false);
            }
        });

        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout());
        buttons.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", createGeneralPanel());
        getContentPane().add("Center", createSessionPanel());
        getContentPane().add("South", buttons);
    }

    /**
     * Showing it remembers the answers for Cancel and shows the local user's "always new session".
     */
    public void setVisible(boolean visible) {
        if (visible) {
            join = getJoinAuthorization();
            remoteOpen = getRemoteOpenAuthorization();
            becomeMaster = getBecomeMasterAuthorization();
            User local = TCAAgent.getAgent().getUsersStore().getLocalUser();
            alwaysNewSession.setSelected(Boolean.TRUE.equals(local.get("always new session")));
        }
        super.setVisible(visible);
    }
}
