/*
 * Stand-in for RongCloud's IM kit (client side): which vendor push channels the app turns on. It
 * is only kept; there is no push service here.
 */
package io.rong.push.pushconfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only keeps each enabled vendor channel in an unmodifiable map, with no getters, unlike the kit's
 * PushConfig, which exposes each vendor's settings.
 */
public class PushConfig {
    private final Map<String, String> channels;

    private PushConfig(Map<String, String> channels) {
        this.channels = Collections.unmodifiableMap(new LinkedHashMap<>(channels));
    }

    public static class Builder {
        private final Map<String, String> channels = new LinkedHashMap<>();

        public Builder enableHWPush(boolean enable) {
            return flag("HW", enable);
        }

        public Builder enableVivoPush(boolean enable) {
            return flag("VIVO", enable);
        }

        public Builder enableMiPush(String appId, String appKey) {
            channels.put("MI", appId + "/" + appKey);
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            channels.put("MEIZU", appId + "/" + appKey);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            channels.put("OPPO", appKey + "/" + appSecret);
            return this;
        }

        private Builder flag(String name, boolean enable) {
            if (enable) {
                channels.put(name, "");
            } else {
                channels.remove(name);
            }
            return this;
        }

        public PushConfig build() {
            return new PushConfig(channels);
        }
    }
}
