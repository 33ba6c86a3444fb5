// Stand-in for the Pangle (bytedance) ad SDK: the link to the ad personalisation settings.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
