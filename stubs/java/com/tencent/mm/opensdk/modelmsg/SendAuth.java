/*
 * Stand-in (not the real SDK) for com.tencent.mm.opensdk.modelmsg.SendAuth of the WeChat OpenSDK,
 * which cannot run here: the sign-in request (scope, state) and its answer (code).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * Only code here; the SDK's SendAuth.Resp also carries the request's state, plus lang and
     * country.
     */
    public static class Resp extends BaseResp {
        /** the authorization code the app exchanges for an access token */
        public String code;
    }
}
