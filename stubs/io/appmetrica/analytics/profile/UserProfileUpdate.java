// Stand-in for AppMetrica's user profile attribute update (see ../AppMetrica.java).
package io.appmetrica.analytics.profile;

public final class UserProfileUpdate {
    final String key;
    final String value;

    UserProfileUpdate(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
