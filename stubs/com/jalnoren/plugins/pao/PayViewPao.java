/*
 * Stand-in for the pay-screen plug-in (goods, purchase and pay screens), which this app does not
 * contain. It knows only the goods put in PRODUCTS (none at the start), and every payment answers
 * unpaid.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.utils.BBLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PayViewPao {
    private static final String TAG = "PayViewPao";
    private static final PayViewPao instance = new PayViewPao();
    public static final Map<Integer, PayMethodData> PRODUCTS = new HashMap<>();

    public static PayViewPao getInstance() {
        return instance;
    }

    /** The goods with this id, or null when unknown. */
    public static PayMethodData createPayMethodData(int productId) {
        return PRODUCTS.get(productId);
    }

    /** Answers the result, always unpaid. */
    public static void toPay(Activity activity, PayMethodData data, Function1<Boolean, Unit> onResult) {
        BBLogUtil.i(TAG, "no pay screen in this app: " + data.getProductId() + " unpaid");
        if (onResult != null) {
            onResult.invoke(false);
        }
    }

    public void toPurchasing(PayMethodData data, List<String> moduleIDList, boolean isLimitFree, String userType, boolean isVerify) {
        BBLogUtil.i(TAG, "no purchase screen in this app: " + data.getProductId() + " unpaid");
    }

    public void getSkuDetails() {
        BBLogUtil.i(TAG, "no billing service in this app: no sku details");
    }
}
