/*
 * State codes and callbacks through which flash controllers report state, messages and progress to
 * the view.
 */
package EvriVex;

public interface FlashRedFishInterface {
    public int IDLE = 0;
    public int FLASH = 1;
    public int UNLOGIN = 2;
    public int UNPOWEROFF = 3;
    public int NOFILE = 4;
    public int SHORT_WAIT = 5;
    public int LONG_WAIT = 6;
    public int COMPLETE = 7;

    void updateState(int msg);
    void updateMessage(String msg);
    void updateProgress(int progress);
}
