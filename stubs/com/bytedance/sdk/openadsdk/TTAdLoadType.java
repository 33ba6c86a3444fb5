// Stand-in for the Pangle (bytedance) ad SDK: how an ad request is meant to be used.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    LOAD
}
