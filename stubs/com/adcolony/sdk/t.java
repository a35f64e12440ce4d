// Stand-in for the AdColony reward listener
package com.adcolony.sdk;

public interface t {
    void a(s reward);
}
