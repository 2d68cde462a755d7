/*
 * Stand-in for the vendor library's SuperBlade chassis state: the blades as the CMM last reported
 * them. setBlades stores a new report and notifies the observers.
 */
package com.supermicro.ipmi.blade;

import java.util.Observable;

public class BladeSystemEntity extends Observable {
    private BladeEntity[] blades = new BladeEntity[0];

    public synchronized BladeEntity[] getBlades() {
        return blades;
    }

    public void setBlades(BladeEntity[] blades) {
        synchronized (this) {
            this.blades = blades;
        }
        setChanged();
        notifyObservers();
    }
}
