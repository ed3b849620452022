package com.eldevan.apis.data.enity;

/**
 * The logged-in user as the backend returns it from login and token refresh, and as LocalStore keeps
 * it. sessionExp is the token's expiry time in epoch milliseconds.
 */
public class User {
    public String uid;
    public String nickname;
    public String headimgurl;
    public String wechatOpenId;
    public boolean is_new;
    public String f_device_id;
    public String sessionToken;
    public long sessionExp;
    /** Websocket gateway address for this session. */
    public String gateAddr;
}
