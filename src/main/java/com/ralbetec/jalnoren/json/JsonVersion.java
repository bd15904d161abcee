/*
 * Holds one constant version code for the json package.
 */
package com.ralbetec.jalnoren.json;

public class JsonVersion {
    public static final int VERSION_CODE = 200;
}
