// Stand-in for the Pangle (bytedance) ad SDK: the reasons a user may give for closing an ad.
// The test ads offer one reason and no personalisation page.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = new ArrayList<>();

    DislikeInfo() {
        filterWords.add(new FilterWord("不感兴趣"));
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
