package com.jalnoren.managers;

import android.net.TrafficStats;
import android.os.Process;

/**
 * The app's own network traffic, as the system counts it for its uid.
 */
public class RecommendNetManager {

    /**
     * Bytes received and sent by this app since the device started, in megabits (10^6 bits,
     * rounded down); 0 when the system does not count traffic per app.
     */
    public static long getTrafficMegabit() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return (rx + tx) * 8 / 1000000;
    }
}
