/*
 * Inflates every layout resource into a throwaway FrameLayout with an AppTheme context, and
 * collects each failure instead of stopping at the first. Comparing against an empty list makes a
 * failing run name every broken layout together with its exception.
 */
package com.evmerex.huozhu;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of R.layout inflates with the app theme (into a parent, so a merge root works too). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // R.layout's public int fields are the layout ids, so new layouts are covered without a
        // hand-kept list.
        for (Field f : R.layout.class.getFields()) {
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
