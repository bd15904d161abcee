/*
 * Stand-in for the member-centre plug-in, which this app does not contain: it only notes the request.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.utils.BBLogUtil;

public class MemberCenterPao {
    public static void toMemberCenter(Activity activity, String callbackName, String source) {
        BBLogUtil.i("MemberCenterPao", "no member centre in this app (source " + source + ")");
    }
}
