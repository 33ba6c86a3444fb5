/*
 * Binds the same OnePageAdapter row of view type 1 twice and checks that its inner video list
 * still has exactly one item decoration.
 */
package com.ralnerio.meiriyiwen.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ralnerio.meiriyiwen.model.OneInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnePageAdapterTest {
    @Test
    public void theGridRowBoundAgainKeepsOneSpacing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnePageAdapter adapter = new OnePageAdapter();
        adapter.setContext(activity);
        // A minimal model with empty banner and newup lists is enough to bind the row.
        adapter.setInfo(new Gson().fromJson("{info:{banner:[],newup:[]}}", OneInfoModel.class));
        OnePageAdapter.HomeItemHolder row = (OnePageAdapter.HomeItemHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1);
        adapter.onBindViewHolder(row, 1);
        // The second bind stands for the row being recycled; the count must stay at 1 instead of
        // growing by one on each bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals(1, row.getVideoList().getItemDecorationCount());
    }
}
