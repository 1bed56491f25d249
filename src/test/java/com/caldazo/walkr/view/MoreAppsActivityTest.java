/*
 * Exercises MoreAppsActivity under Robolectric: its list of five apps, the store page that each
 * row and each row's button opens, the toolbar's back control and tab rows, and the adapter's
 * insert, update and remove calls as the list shows them. Rows are found as the list's laid-out
 * children and read through their summary text.
 */
package com.caldazo.walkr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeTabToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The child-count checks rely on this fixed 360 by 800 dp screen, because the list's children are
 * only the rows laid out on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MoreAppsActivityTest {

    /**
     * Depth-first and in child order: the first TextView whose text matches is returned, and null
     * if none does. contentEquals compares styled text by its characters.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The intent must be a VIEW of a market URI. The id query parameter is returned, so a URI
     * ending in ?id=com.example.marvel gives "com.example.marvel".
     */
    private static String marketPackage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market", intent.getData().getScheme());
        return intent.getData().getQueryParameter("id");
    }

    @Test
    public void showsFiveAppsEachOpeningItsStorePageAndBackFinishes() {
        MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        View toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(findText(toolbar, "More apps"));
        WalkrRecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(5, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Comic-style wallpapers for your home screen.",
                ((TextView) first.findViewById(R.id.app_summary)).getText().toString());

        // A click on the whole row and a click on a row's own button must both open a store page.
        // The first row gives the first app; the button in row 4 gives the fifth.
        first.performClick();
        assertEquals("com.example.marvel", marketPackage(shadowOf(activity).getNextStartedActivity()));
        list.getChildAt(4).findViewById(R.id.app_button).performClick();
        assertEquals("com.example.blue.light.filter.pro", marketPackage(shadowOf(activity).getNextStartedActivity()));

        ThemeIcon back = toolbar.findViewById(R.id.icon);
        assertNotNull(back.getDrawable());
        ((View) back.getParent()).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theToolbarBoundAgainShowsTheRowOfThePagersPage() {
        MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
        ThemeTabToolbar toolbar = activity.findViewById(R.id.toolbar);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        // Every page has the default title, so the three pages share one icon row.
        ThemeTabToolbar.TabProvider provider = new ThemeTabToolbar.TitledTabProvider("T");
        toolbar.bindTabs(pager, provider);
        // The second bind happens after the pager has moved to page 2, so the row shown must
        // follow the current page.
        pager.setCurrentItem(2);
        toolbar.bindTabs(pager, provider);
        // The toolbar's second child holds the icon rows.
        ViewGroup rows = (ViewGroup) toolbar.getChildAt(1);
        assertEquals(1, rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
    }

    @Test
    public void adapterChangesShowInTheList() {
        MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
        WalkrRecyclerView list = activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        WalkrRecyclerView.Adapter<MoreAppsActivity.AppInfo> adapter =
                (WalkrRecyclerView.Adapter<MoreAppsActivity.AppInfo>) list.getAdapter();
        MoreAppsActivity.AppInfo money = adapter.getData(1);

        // Trace from apps a0 to a4: removing 0 gives a1 a2 a3 a4, inserting money (a1) at 2 gives
        // a1 a2 a1 a3 a4, and replacing row 0 with row 4 gives a4 a2 a1 a3 a4. So row 0 shows a4's
        // summary and row 2 shows a1's.
        adapter.removeData(0);
        adapter.insertData(2, money);
        adapter.updateData(0, adapter.getData(4));
        // Idling lets the list lay out the rows that the adapter's changes announced, before the
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());
        assertEquals("Softens the screen light at night.", summary(list, 0));
        assertEquals("Keep track of what you spend, day by day.", summary(list, 2));

        // Rows 1 through 3 go, leaving a4 a4, which is why both remaining rows show the same
        // summary.
        adapter.removeData(1, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Softens the screen light at night.", summary(list, 0));
        assertEquals("Softens the screen light at night.", summary(list, 1));
    }

    private static String summary(WalkrRecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_summary)).getText().toString();
    }
}
