package com.jalnoren.plugin.googleplaypurchases.billing2

import android.text.TextUtils
import android.util.Base64
import com.jalnoren.utils.BBLogUtil
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * 校验Google Play签名的购买数据
 */
object Security {

    /**
     * The app's Base64 RSA public key from the Play Console. None is set here, so no purchase
     * verifies.
     */
    const val BASE_64_ENCODED_PUBLIC_KEY = ""

    /**
     * @return true when signature is the SHA1withRSA signature of signedData under the key
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false
        }
        return try {
            val keySpec = X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(keySpec))
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            BBLogUtil.e("BillingManager", "verifyPurchase failed: $e")
            false
        }
    }
}
