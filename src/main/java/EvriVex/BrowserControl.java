package EvriVex;

/**
 * Platform checks for starting outside programs.
 */
public class BrowserControl {
    public static boolean isWindowsPlatform() {
        String os = System.getProperty("os.name");
        return os != null && os.startsWith("Windows");
    }
}
