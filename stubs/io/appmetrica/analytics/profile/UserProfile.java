// Stand-in for AppMetrica's user profile (see ../AppMetrica.java).
package io.appmetrica.analytics.profile;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserProfile {
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final UserProfile profile = new UserProfile();

        public Builder apply(UserProfileUpdate update) {
            profile.attributes.put(update.key, update.value);
            return this;
        }

        public UserProfile build() { return profile; }
    }
}
