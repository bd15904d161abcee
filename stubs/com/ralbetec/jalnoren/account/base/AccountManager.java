/*
 * Stand-in for the sign-in service (account SDK), which this app does not contain. It keeps the
 * signed-in account in the "account" preferences (accountId, members, membersOverdue) and the
 * baby's info beside it; nothing here signs anyone in, so the user is signed out and no member
 * until something writes those preferences. Calls that would need the account server fail.
 */
package com.ralbetec.jalnoren.account.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.account.base.bean.BabyInfoBean;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class AccountManager {
    private static final UserData userData = new UserData();
    private static final MemberData memberData = new MemberData();
    private static final BabyData babyData = new BabyData();
    private static final Business business = new Business();
    private static final AccountCore accountCore = new AccountCore();

    static SharedPreferences sp() {
        return App.get().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static UserData getUserData() {
        return userData;
    }

    public static MemberData getMemberData() {
        return memberData;
    }

    public static BabyData getBabyData() {
        return babyData;
    }

    public static Business getBusiness() {
        return business;
    }

    public static AccountCore getAccountCore() {
        return accountCore;
    }

    private static void fail(Function1<String, Unit> onFail, String msg) {
        if (onFail != null) {
            onFail.invoke(msg);
        }
    }

    private static void succeed(Function0<Unit> onSuccess) {
        if (onSuccess != null) {
            onSuccess.invoke();
        }
    }

    public static class UserData {
        public String getAccountId() {
            return sp().getString("accountId", "");
        }

        public boolean isLogin() {
            return !getAccountId().isEmpty();
        }

        /** The signed-in user as JSON; "{}" when signed out. */
        public String getUserInfoJson() {
            JSONObject json = new JSONObject();
            if (isLogin()) {
                try {
                    json.put("accountId", getAccountId()).put("isMembers", memberData.isMembers());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }

        public String getUserInfoForWeb() {
            return getUserInfoJson();
        }
    }

    public static class MemberData {
        public boolean isMembers() {
            return userData.isLogin() && sp().getBoolean("members", false);
        }

        public boolean isMembersOverdue() {
            return userData.isLogin() && sp().getBoolean("membersOverdue", false);
        }
    }

    public static class BabyData {
        public String getBabyInfoJson() {
            return sp().getString("babyInfo", "{}");
        }
    }

    public static class Business {
        private final BabyInfoBusiness babyInfoBusiness = new BabyInfoBusiness();
        private final LoginBusiness loginBusiness = new LoginBusiness();

        public BabyInfoBusiness getBabyInfoBusiness() {
            return babyInfoBusiness;
        }

        public LoginBusiness getLoginBusiness() {
            return loginBusiness;
        }
    }

    public static class BabyInfoBusiness {
        /** Keeps the baby's info on this device. */
        public void updateBabyInfo(BabyInfoBean bean, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            sp().edit().putString("babyInfo", JsonUtil.toJson(bean)).apply();
            succeed(onSuccess);
        }

        /** Without the server's word check, only empty content is refused. */
        public void checkContent(String content, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            if (content == null || content.trim().isEmpty()) {
                fail(onFail, "empty content");
            } else {
                succeed(onSuccess);
            }
        }
    }

    public static class LoginBusiness {
        public void logout(Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            sp().edit().clear().apply();
            succeed(onSuccess);
        }
    }

    public static class AccountCore {
        /** There is no account server to sync with: fails, or succeeds with the local account. */
        public void synAccountData(Function0<Unit> onSuccess, Function0<Unit> onFail) {
            if (userData.isLogin()) {
                succeed(onSuccess);
            } else if (onFail != null) {
                onFail.invoke();
            }
        }

        public void loginByTokenSign(String token, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            fail(onFail, "no sign-in service");
        }
    }
}
