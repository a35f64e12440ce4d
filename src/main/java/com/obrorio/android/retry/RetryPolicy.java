package com.obrorio.android.retry;

// Retry settings: count, backoff factor and cap, timeout and interval
public final class RetryPolicy {

    private Double backoffFactor;
    private double maxBackoff;
    private int retryCount;
    private int timeout;
    private int interval;

    // Starts from the given policy, or from zeros when null
    public RetryPolicy(RetryPolicy base) {
        if (base != null) {
            backoffFactor = base.backoffFactor;
            maxBackoff = base.maxBackoff;
            retryCount = base.retryCount;
            timeout = base.timeout;
            interval = base.interval;
        }
    }

    public void setBackoffFactor(Double backoffFactor) {
        this.backoffFactor = backoffFactor;
    }

    public void setMaxBackoff(double maxBackoff) {
        this.maxBackoff = maxBackoff;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
