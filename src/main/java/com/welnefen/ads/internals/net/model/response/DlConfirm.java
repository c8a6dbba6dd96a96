/*
 * Holds AdItem's dlConfirm setting as a single int switch.
 */
package com.welnefen.ads.internals.net.model.response;

public class DlConfirm {
    public int confirmSwitch;
}
