// Stand-in for AppMetrica's ad revenue report (see AppMetrica.java).
package io.appmetrica.analytics;

import java.math.BigDecimal;
import java.util.Currency;

public final class AdRevenue {
    final BigDecimal revenue;
    final Currency currency;
    AdType adType;

    private AdRevenue(BigDecimal revenue, Currency currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public static Builder newBuilder(BigDecimal revenue, Currency currency) {
        return new Builder(new AdRevenue(revenue, currency));
    }

    public static final class Builder {
        private final AdRevenue adRevenue;

        Builder(AdRevenue adRevenue) { this.adRevenue = adRevenue; }

        public Builder withAdType(AdType type) { adRevenue.adType = type; return this; }
        public Builder withAdNetwork(String network) { return this; }
        public Builder withAdUnitId(String adUnitId) { return this; }
        public Builder withPrecision(String precision) { return this; }
        public AdRevenue build() { return adRevenue; }
    }
}
