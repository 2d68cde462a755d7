/*
 * SKELETON (issue 7 completes it). Stand-in for the vendor library's SuperBlade chassis state.
 */
package com.supermicro.ipmi.blade;

import java.util.Observable;

public class BladeSystemEntity extends Observable {
}
