package com.jalnoren.app;

/**
 * App-wide state. isHasBeenPaid: a purchase in this run has made the user a paying one, which
 * counts as membership.
 */
public class AppGlobal {
    public static boolean isHasBeenPaid;
}
