/*
 * Stand-in for the config library's version data (the library is not part of this app). The
 * config server used here sends none, so BBConfig never hands one out.
 */
package com.ralbetec.android.config.library.bean;

public class VerData {
}
