/*
 * Robolectric test that the dislike dialog's list adapter can draw its first reason row without
 * telling its observers that the data changed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.DataSetObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {
    @Test
    public void drawingAReasonLeavesTheListAlone() {
        // The DislikeInfo is built through its no-argument constructor by reflection.
        DislikeDialog dialog = new DislikeDialog(RuntimeEnvironment.getApplication(),
                ReflectionHelpers.callConstructor(DislikeInfo.class));
        // The adapter is an inner class, so it is created on the dialog instance.
        DislikeDialog.DislikeAdapter adapter = dialog.new DislikeAdapter();
        boolean[] changed = {false};
        // The observer records any data-set change, so the test can see whether getView alters the
        // list as a side effect.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Position 0 with no view to reuse makes the adapter build the row itself.
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("不感兴趣", row.getText().toString());
        assertFalse(changed[0]);
    }
}
