/*
 * Holds the server endpoint URLs as compile-time string constants, each built from SERVER_PATH,
 * WEB_APP_PATH and a relative route, so changing the host or the web app segment moves every
 * endpoint at once.
 */
package com.dy.gt.bean;

public class APICommon {

    public static final String SERVER_PATH = "http://203.0.113.10:8080/";

    public static final String WEB_APP_PATH = "gtserver/";

    /**
     * Both parts end with a slash, so routes are appended without adding a separator; for example,
     * GET_CONFIG is ROOT followed by "config/query".
     */
    public static final String ROOT = SERVER_PATH + WEB_APP_PATH;

    public static final String WECHATLOGIN = ROOT + "user/wechatlogin";

    public static final String GET_CONFIG = ROOT + "config/query";

    public static final String WECHAT_PAY = ROOT + "wechat/apppay";

    public static final String GET_ALI_PAY = ROOT + "alipay/placeOreder";

    public static final String GET_GNAMEA = ROOT + "gname/query";
    public static final String GET_MATERIAL = ROOT + "material/query";
    public static final String GET_SPEC = ROOT + "spec/query";
    public static final String GET_LOCAL = ROOT + "local/query";
    public static final String GET_STEELNAME = ROOT + "steelname/query";


    public static final String QUERY_AVER = ROOT + "aver/query";

    public static final String ADD_MATERIAL = ROOT + "material/add";
    public static final String ADD_SPEC = ROOT + "spec/add";
    public static final String ADD_STEELNAME = ROOT + "steelname/add";
    public static final String ADD_LOCAL = ROOT + "local/add";
    public static final String ADD_AVER = ROOT + "aver/add";


    public static final String FEED_BACK = ROOT + "feedback/commit";

    public static final String GET_VIP_TYPE = ROOT + "viptype/query";

    public static final String GET_VIP_INFO = ROOT + "vip/getvipinfo";
}
