package EvriVex;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A page of the CMM session. preset joins it to the session and its status label; the session
 * then gives it the user's privilege through one of the three setters, and the entities it
 * observes reach update.
 */
public class CMMUIPanel extends JPanel implements Observer {
    protected CMMSessionPanel cmmSessionPanel;
    protected JLabel xMessage;

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    public void setUserPrivilege() {
    }

    public void setOperatorPrivilege() {
    }

    public void setAdministratorPrivilege() {
    }

    public void update(Observable o, Object arg) {
    }
}
