package com.jalnoren.plugin.googleplaypurchases

/**
 * Logs the owned SKUs that the query on each home page resume finds.
 */
class OwnedSkusResumeObserver : OwnedSkusObserver() {

    override val event = "homePageResume"
}
