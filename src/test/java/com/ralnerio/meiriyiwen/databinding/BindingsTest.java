/*
 * Checks the view binding classes. Each listed binding is inflated through its static
 * inflate(LayoutInflater, ViewGroup, boolean), found by reflection, and every public instance
 * field must be non-null and part of the root's view tree. bind on an empty layout must throw a
 * NullPointerException naming the first missing id. inflate must add the root to the parent only
 * when its last argument is true.
 */
package com.ralnerio.meiriyiwen.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ralnerio.meiriyiwen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private static final Class<?>[] BINDINGS = {
            ActivityChangeInfoBinding.class, ActivityCusWebBinding.class,
            ActivityFaBuTieziBinding.class, ActivityFabuSvideoBinding.class,
            ActivityLoginBinding.class, ActivityMainBinding.class, ActivityMessageBinding.class,
            ActivitySoBinding.class, ActivityTieziInfoBinding.class, FragmentAichatBinding.class,
            FragmentFenleiBinding.class, FragmentHomeBinding.class, FragmentMainZooeBinding.class,
            FragmentManhuaPlBinding.class, FragmentMuluBinding.class, FragmentSVideoBinding.class,
            FragmentSeetingBinding.class, FragmentZooeBinding.class,
    };

    private LayoutInflater inflater() {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // during inflation.
        return LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void everyBindingInflatesItsLayoutAndFindsEachView() throws Exception {
        for (Class<?> type : BINDINGS) {
            Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                    boolean.class);
            // The receiver is null because inflate is static, and with no parent the root stays
            // detached.
            ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater(), null, false);
            View root = binding.getRoot();
            assertNotNull(type.getSimpleName(), root);
            for (Field field : type.getFields()) {
                // Only instance fields hold views, so static fields are skipped.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object view = field.get(binding);
                assertNotNull(type.getSimpleName() + "." + field.getName(), view);
                assertTrue(type.getSimpleName() + "." + field.getName() + " is in the layout",
                        view == root || ((View) view).getRootView() == root);
            }
        }
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            // The empty FrameLayout has no children, so bind fails at the first required id it
            // looks up, which is nav.
            ActivityMainBinding.bind(empty);
            fail("bound a layout without its views");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.ralnerio.meiriyiwen:id/nav",
                    e.getMessage());
        }
    }

    @Test
    public void inflateAttachesOnlyWhenAsked() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ActivitySoBinding.inflate(inflater(), parent, false);
        // With false the root is only created, and the parent stays empty.
        assertEquals(0, parent.getChildCount());
        ActivitySoBinding binding = ActivitySoBinding.inflate(inflater(), parent, true);
        // With true the root becomes the parent's first child.
        assertEquals(binding.getRoot(), parent.getChildAt(0));
    }
}
