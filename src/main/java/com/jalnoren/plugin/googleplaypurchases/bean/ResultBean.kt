package com.jalnoren.plugin.googleplaypurchases.bean

/**
 * A pay or restore result sent to the game: its code ("1" success), message and product ids.
 */
data class ResultBean(val code: String, val msg: String?, val list: List<String>?)
