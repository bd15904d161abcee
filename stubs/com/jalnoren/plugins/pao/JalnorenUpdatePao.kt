/*
 * Stand-in for the app-update plug-in, which this app does not contain: there is never an update,
 * nothing is downloading (status 0) and handling an update does nothing.
 */
package com.jalnoren.plugins.pao

object JalnorenUpdatePao {
    fun isUpdate(): Boolean = false

    fun isForceUpdate(): Boolean = false

    fun getUpdateDownloadStatus(): Int = 0

    fun handleAppUpdate() {
    }
}
