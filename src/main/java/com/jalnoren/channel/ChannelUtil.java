package com.jalnoren.channel;

import com.jalnoren.app.App;

public class ChannelUtil {
    /**
     * The channel the package was re-marked with (meta-data MODIFICATION_CHANNEL), else its own.
     */
    public static String getModificationChannel() {
        String channel = App.get().METADATA.getString("MODIFICATION_CHANNEL", "");
        return channel.isEmpty() ? App.get().channel : channel;
    }
}
