package com.jalnoren.plugin.googleplaypurchases.bean

/**
 * A product's id and its price as the game shows it.
 */
data class ProductDetailBean(val sku: String, val price: String)
