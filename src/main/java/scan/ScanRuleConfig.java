package scan;

/**
 * Scan settings for BasePresenter.setScanRule: how long a scan runs before it stops by itself.
 */
public class ScanRuleConfig {
    private final long timeout;

    private ScanRuleConfig(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private long timeout = 10_000L;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public ScanRuleConfig build() {
            return new ScanRuleConfig(timeout);
        }
    }
}
