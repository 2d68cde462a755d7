package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

/** Hands the vendor library's MessageCenter texts to the SELPanel during a query. */
class SELMessageCenterObserver implements Observer {
    private SELPanel adaptee;

    SELMessageCenterObserver(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void update(Observable o, Object arg) {
        adaptee.handleMessageCenterObserver(o, arg);
    }
}
