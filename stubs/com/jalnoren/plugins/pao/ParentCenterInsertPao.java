/*
 * Stand-in for the parent-center insert page plug-in, which this app does not contain: showing it
 * does nothing.
 */
package com.jalnoren.plugins.pao;

public class ParentCenterInsertPao {
    public static void showParentCenterInsert() {
    }
}
