/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: a game-info report.
 */
package com.qtt.gcenter.sdk.entities;

import java.util.LinkedHashMap;
import java.util.Map;

public class GCReportInfo {
    private final Map<String, String> fields;

    private GCReportInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder set(String name, String value) {
            fields.put(name, value);
            return this;
        }

        public Builder setInfoType(String value) { return set("infoType", value); }

        public Builder setOpenId(String value) { return set("openId", value); }

        public Builder setRoleID(String value) { return set("roleID", value); }

        public Builder setRoleName(String value) { return set("roleName", value); }

        public Builder setRoleLevel(String value) { return set("roleLevel", value); }

        public Builder setVipLevel(String value) { return set("vipLevel", value); }

        public Builder setSectID(String value) { return set("sectID", value); }

        public Builder setSectName(String value) { return set("sectName", value); }

        public Builder setServerID(String value) { return set("serverID", value); }

        public Builder setServerName(String value) { return set("serverName", value); }

        public Builder setRoleLevelUpTime(String value) { return set("roleLevelUpTime", value); }

        public Builder setRoleCreateTime(String value) { return set("roleCreateTime", value); }

        public Builder setExtension(String value) { return set("extension", value); }

        public GCReportInfo build() {
            return new GCReportInfo(new LinkedHashMap<>(fields));
        }
    }
}
