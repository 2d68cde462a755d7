package EvriVex.help;

import java.awt.Component;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * The program's help on JavaHelp: the help set /help/EvriVex.hs that ships with the program.
 */
public class JavaHelpWrapper {
    static final String HELP_SET = "help/EvriVex.hs";

    HelpSet helpSet;
    HelpBroker helpBroker;

    public JavaHelpWrapper() {
        ClassLoader loader = JavaHelpWrapper.class.getClassLoader();
        try {
            URL url = HelpSet.findHelpSet(loader, HELP_SET);
            helpSet = new HelpSet(loader, url);
            helpBroker = helpSet.createHelpBroker();
        } catch (HelpSetException ex) {
            ex.printStackTrace();
        }
    }

    /** F1 (or Help), while the component or one inside it has the focus, opens the help page of this id. */
    public void enableHelpKey(Component component, String helpID) {
        helpBroker.enableHelpKey(component, helpID, helpSet);
    }

    public void setHelpIDString(Component component, String helpID) {
        CSH.setHelpIDString(component, helpID);
    }
}
