/*
 * Holds one constant version code for the thread package.
 */
package com.ralbetec.jalnoren.thread;

public class ThreadVersion {
    public static final int VERSION_CODE = 220;
}
