// Stand-in for the TopOn (anythink) ad SDK: what the SDK tells about a shown ad. The local test
// ad earns nothing.
package com.anythink.core.api;

public class ATAdInfo {
    public double getEcpm() {
        return 0;
    }

    public String getEncEcpmInfo() {
        return "";
    }
}
