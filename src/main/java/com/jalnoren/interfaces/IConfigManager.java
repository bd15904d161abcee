package com.jalnoren.interfaces;

/**
 * Remote config: what its users are told when a request ends.
 */
public interface IConfigManager {
    interface RequestCallback {
        /**
         * @param success true when the config came back and was stored
         */
        void onResult(boolean success);
    }
}
