/*
 * Stand-in (test scope) for the WeChat web API https://api.weixin.qq.com/sns/: oauth2/access_token
 * (authorization code -> access token and openid) and userinfo (token + openid -> the user's
 * profile). Accounts are the seed standin/wechat_accounts.json. A code is redeemed once: either an
 * account's own code, or a code as the WeChat app hands out (32 letters/digits, as the OpenSDK
 * stand-in's SendAuth answer carries), which stands for the account signed in on the device
 * ("signedIn"). Unknown codes and tokens answer WeChat's errcode/errmsg.
 */
package com.dy.gt.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers WeChat's code-for-token and userinfo calls from the seeded accounts. Unlike WeChat, the
 * tokens it issues never expire until reset clears them, even though each answer says expires_in
 * 7200.
 */
public final class WeChatApi {

    /** A WeChat account of the seed (the userinfo answer, plus the code its authorization gives). */
    public static final class Account {
        public String code;
        public String openid;
        public String unionid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        public String headimgurl;
        /** the account the WeChat app on the device is signed in with */
        public boolean signedIn;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private List<Account> accounts;
    /** access_token -> openid */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final java.util.Set<String> usedCodes = new java.util.HashSet<>();

    WeChatApi() {
        reset();
    }

    synchronized void reset() {
        accounts = gson.fromJson(PriceService.text("standin/wechat_accounts.json"), new TypeToken<List<Account>>() {}.getType());
        tokens.clear();
        usedCodes.clear();
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    synchronized String handle(String path, StandInServer.Call c) {
        switch (path) {
            case "oauth2/access_token":
                return accessToken(c);
            case "userinfo":
                return userInfo(c);
            default:
                return null;
        }
    }

    private String accessToken(StandInServer.Call c) {
        // Only checks that appid and secret are present; WeChat also rejects a pair that does not
        // belong to a registered app.
        if (isEmpty(c.get("appid"))) return error(41002, "appid missing");
        if (isEmpty(c.get("secret"))) return error(41004, "appsecret missing");
        if (!"authorization_code".equals(c.get("grant_type"))) return error(40002, "invalid grant_type");
        String code = c.get("code");
        Account a = null;
        for (Account acc : accounts) {
            if (!isEmpty(code) && code.equals(acc.code)) a = acc;
        }
        if (a == null && code != null && code.matches("[0-9A-Za-z]{32}")) {
            for (Account acc : accounts) {
                if (acc.signedIn) a = acc;
            }
        }
        if (a == null) return error(40029, "invalid code");
        // A code is refused only when reused; here it never times out, whereas WeChat's codes
        // expire within minutes.
        if (!usedCodes.add(code)) return error(40163, "code been used");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.openid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("expires_in", 7200);
        m.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        m.put("openid", a.openid);
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", a.unionid);
        return gson.toJson(m);
    }

    private String userInfo(StandInServer.Call c) {
        String openid = tokens.get(c.get("access_token"));
        if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
        if (!openid.equals(c.get("openid"))) return error(40003, "invalid openid");
        for (Account a : accounts) {
            if (a.openid.equals(openid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("openid", a.openid);
                m.put("nickname", a.nickname);
                m.put("sex", a.sex);
                m.put("province", a.province == null ? "" : a.province);
                m.put("city", a.city == null ? "" : a.city);
                m.put("country", a.country == null ? "" : a.country);
                m.put("headimgurl", a.headimgurl == null ? "" : a.headimgurl);
                m.put("privilege", new ArrayList<>());
                m.put("unionid", a.unionid);
                return gson.toJson(m);
            }
        }
        return error(40003, "invalid openid");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return gson.toJson(m);
    }
}
