package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar above a CMM session's pages that tells of a problem of the chassis. After each refresh
 * the session runs checkProblems(): the first problem whose check() holds fills the bar (message,
 * help, and a link that calls its solve()); when none holds the bar hides.
 */
public class CMMSessionMessageBarPanel extends JPanel {
    /** check() fills the bar and returns true when the problem holds; solve() mends it. */
    public interface ProblemSolve {
        void solve();

        boolean check();
    }

    Icon informationIcon = new ImageIcon(getClass().getResource("/images/information.png"));
    Icon warningYellowIcon = new ImageIcon(getClass().getResource("/images/warning_yellow.gif"));
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jIconLabel = new JLabel();
    JLabel jMessageLabel = new JLabel();
    JLabel jLinkLabel = new JLabel();
    Vector<ProblemSolve> problems = new Vector<ProblemSolve>();
    ProblemSolve problemSolve = null;

    public CMMSessionMessageBarPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.setBackground(new Color(255, 255, 225));
        jLinkLabel.setForeground(Color.blue);
        jLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jLinkLabel.addMouseListener(new CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter(this));
        this.add(jIconLabel);
        this.add(jMessageLabel);
        this.add(jLinkLabel);
        this.setVisible(false);
    }

    public void addProblem(ProblemSolve problem) {
        problems.add(problem);
    }

    /** Shows the first problem that holds, or hides the bar when none does. */
    public void checkProblems() {
        for (ProblemSolve problem : problems) {
            if (problem.check()) {
                setVisible(true);
                return;
            }
        }
        problemSolve = null;
        setVisible(false);
    }

    /** true: a message alone, without the link. */
    public void setOnlyMessage(boolean onlyMessage) {
        jLinkLabel.setVisible(!onlyMessage);
    }

    public void setMessage(String message) {
        jMessageLabel.setText(message);
    }

    public void setHelpContent(String helpContent) {
        jMessageLabel.setToolTipText(helpContent);
        jIconLabel.setToolTipText(helpContent);
    }

    public void setLinkText(String linkText) {
        jLinkLabel.setText("<html><u>" + linkText + "</u></html>");
    }

    public void setProblemSolve(ProblemSolve problemSolve) {
        this.problemSolve = problemSolve;
    }

    /** 0: information, 1: warning. */
    public void setIcon(int type) {
        jIconLabel.setIcon(type == 1 ? warningYellowIcon : informationIcon);
    }

    void jLinkLabel_mouseClicked(MouseEvent e) {
        if (problemSolve != null) {
            problemSolve.solve();
        }
    }
}

class CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter extends MouseAdapter {
    CMMSessionMessageBarPanel adaptee;

    CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter(CMMSessionMessageBarPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jLinkLabel_mouseClicked(e);
    }
}
