package com.obrorio.android.inbox;

import com.obrorio.android.configuration.Config;

// appId, sid and userId, kept in the "identity" node of the config (saved with it)
public final class Identity {

    private final Config node;

    public Identity(Config node) {
        this.node = node;
    }

    public String getAppId() {
        return node.getString("appId");
    }

    public void setAppId(String appId) {
        node.put("appId", appId);
    }

    public String getSid() {
        return node.getString("sid");
    }

    public void setSid(String sid) {
        node.put("sid", sid);
    }

    public String getUserId() {
        return node.getString("userId");
    }
}
