/*
 * Stand-in for the rest-page plug-in, which this app does not contain: showing it does nothing.
 */
package com.jalnoren.plugins.pao;

public class RestPao {
    public static void showRest() {
    }
}
