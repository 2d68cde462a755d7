/*
 * SKELETON (issue 8 completes it). Stand-in for the vendor library's MicroBlade chassis state.
 */
package com.supermicro.ipmi.microblade;

import java.util.Observable;

public class MicroBladeEntity extends Observable {
}
