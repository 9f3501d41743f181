package scan;

/**
 * Rules for a BLE scan; built with {@link Builder}. Only the scan time is set by the app.
 */
public final class ScanRuleConfig {

    /** How long one scan runs, in milliseconds. */
    private final long timeout;

    private ScanRuleConfig(Builder builder) {
        this.timeout = builder.timeout;
    }

    public static final class Builder {
        private long timeout = 10_000L;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public ScanRuleConfig build() {
            return new ScanRuleConfig(this);
        }
    }
}
