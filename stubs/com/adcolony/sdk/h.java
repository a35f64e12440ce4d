// Stand-in for the AdColony ad request listener
package com.adcolony.sdk;

public interface h {
    void a(g ad);
}
