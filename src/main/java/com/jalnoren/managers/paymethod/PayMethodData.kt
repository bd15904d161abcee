/*
 * Holds the details of one purchase request, built only through three factories: membership,
 * product purchase and route-table purchase. Each factory starts from an empty instance and fills
 * just the fields its kind uses. The remaining fields keep their defaults of null, 0 or false, and
 * all fields stay mutable afterwards.
 */
package com.jalnoren.managers.paymethod

/**
 * 描述：支付相关实体
 */
class PayMethodData private constructor() {
    var productName: String? = null
    var productId: String? = null
    var price: String? = null
    /**
     * Only createRouteTableData sets paySuccessTip.
     */
    var paySuccessTip: String? = null
    /**
     * Only createMemberData sets packageID and isBase; the other kinds leave both at 0.
     */
    var packageID: Long = 0
    var isBase = 0
    var sku: String? = null
    /**
     * Only createPurchasingData sets moduleIDList, isLimitFree and userType.
     */
    var moduleIDList: List<String>? = null
    var isLimitFree = false
    var userType: String? = null
    /**
     * All three factories set priceType, but their parameter docs describe it differently (online
     * price versus a specified annual card). Its meaning therefore depends on which factory built
     * the object.
     */
    var priceType = 0

    companion object {

        /**
         * 会员支付
         *
         * @param productName   名称
         * @param productId     产品标识
         * @param price         价格
         * @param packageID     套餐ID
         * @param isBase        是否是基础产品
         * @param sku           sku
         * @param priceType     是否是线上价格
         * @return
         */
        @JvmStatic
        fun createMemberData(
            productName: String?,
            productId: String?,
            price: String?,
            packageID: Long,
            isBase: Int,
            sku: String?,
            priceType: Int
        ): PayMethodData {
            val memberData = PayMethodData()
            memberData.run {
                this.productName = productName
                this.productId = productId
                this.price = price
                this.packageID = packageID
                this.isBase = isBase
                this.sku = sku
                this.priceType = priceType
            }
            return memberData
        }

        /**
         * 购买产品
         *
         * @param productName   名称
         * @param productId     产品标识
         * @param price         价格
         * @param sku           sku
         * @param priceType     是否指定年卡
         * @param moduleIDList  设定模块列表对应appArg
         * @param isLimitFree   是否免费购买
         * @param userType      是否代理渠道 1：会员；2：有分成
         * @return
         */
        @JvmStatic
        fun createPurchasingData(
            productName: String?,
            productId: String?,
            price: String?,
            sku: String?,
            priceType: Int,
            moduleIDList: List<String>?,
            isLimitFree: Boolean?,
            userType: String?
        ): PayMethodData {
            val purchasingData = PayMethodData()
            purchasingData.run {
                this.productName = productName
                this.productId = productId
                this.price = price
                this.sku = sku
                this.priceType = priceType
                this.moduleIDList = moduleIDList
                // A null isLimitFree leaves the default false in place instead of overwriting it,
                // which is why the parameter is nullable while the field is not.
                if (isLimitFree != null) {
                    this.isLimitFree = isLimitFree
                }
                this.userType = userType
            }
            return purchasingData
        }

        /**
         * 游戏路由表购买
         *
         * @param productName   名称
         * @param productId     产品标识
         * @param price         价格
         * @param paySuccessTip 支付成功提示语
         * @param sku           sku
         * @param priceType     是否是线上价格
         * @return
         */
        @JvmStatic
        fun createRouteTableData(
            productName: String?,
            productId: String?,
            price: String?,
            paySuccessTip: String?,
            sku: String?,
            priceType: Int
        ): PayMethodData {
            val routeTableData = PayMethodData()
            routeTableData.run {
                this.productName = productName
                this.productId = productId
                this.price = price
                this.paySuccessTip = paySuccessTip
                this.sku = sku
                this.priceType = priceType
            }
            return routeTableData
        }
    }

}
