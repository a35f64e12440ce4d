// Stand-in for an AdColony reward
package com.adcolony.sdk;

public final class s {

    private final String name;
    private final int amount;

    s(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getRewardName() {
        return name;
    }

    public int getRewardAmount() {
        return amount;
    }
}
