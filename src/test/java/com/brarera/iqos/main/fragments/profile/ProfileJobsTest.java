/*
 * Runs profile flows inside a signed-in GlobalActivity. One test follows the PROFILE tabs to the
 * general list and the form filled from the backend. Another flips a settings switch and reads it
 * back from AppPreferences. A third selects interest tiles and checks the minimum error and how
 * many answers reach the backend. Views are found by walking the view tree (field, collect,
 * collectTiles), and asynchronous steps are awaited by polling.
 */
package com.brarera.iqos.main.fragments.profile;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.iqos.main.fragments.profile.general.GeneralFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile jobs from GlobalActivity: the tabs of SEGMENTS, the general list leading to the profile
 * form loaded from and saved to the backend, the settings switches kept in preferences, and the
 * interests cloud with its minimum and maximum.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost();

    @Test
    public void tabsLeadToTheProfileForm() throws Exception {
        host.activity.navigate("PROFILE", null);
        assertTrue(await(() -> host.holder() instanceof ProfileFragment));
        ProfileFragment profile = (ProfileFragment) host.holder();
        // Two tabs are expected, and the first one's custom view is labelled General.
        assertEquals(2, profile.getTabLayout().getTabCount());
        assertEquals("General", ((TextView) profile.getTabLayout().getTabAt(0).getCustomView()).getText().toString());

        // Polled across all fragments until a GeneralFragment has a view, since that fragment is
        // not the one in the holder.
        assertTrue(await(() -> host.activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GeneralFragment && f.getView() != null)));
        GeneralFragment general = (GeneralFragment) host.activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GeneralFragment).findFirst().get();
        ListView list = general.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Passes a freshly built row for position 0 with id 0, which runs the list's item click
        // listener as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(await(() -> host.holder() instanceof ProfileDetailFragment));
        ProfileDetailFragment detail = (ProfileDetailFragment) host.holder();
        // The form shows the external profile the sign-in fetched from the backend.
        assertTrue(await(() -> "tester".equals(field(detail, 0).getText().toString())));
        assertEquals("Tester", field(detail, 1).getText().toString());
    }

    /**
     * Gathers every EditText under the container in depth-first child order and returns the one at
     * index. It throws IndexOutOfBoundsException if there are fewer, and is rebuilt on each call
     * so it reflects the current form.
     */
    private static EditText field(ProfileDetailFragment detail, int index) {
        List<EditText> fields = new ArrayList<>();
        collect(detail.getContainer(), fields);
        return fields.get(index);
    }

    /**
     * EditText is tested before ViewGroup, and matches are not descended into.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void settingsSwitchesAreKeptInPreferences() throws Exception {
        // Notifications are turned off first, so the switch starts unchecked and the click must
        // turn it on.
        AppPreferences.getInstance().setNotificationEnabled(false);
        host.activity.navigate("PROFILE_SETTINGS", null);
        assertTrue(await(() -> host.holder() != null && host.holder().getView() != null
                && host.holder().getView().findViewById(R.id.settings_content) != null));
        ListView list = host.holder().getView().findViewById(R.id.settings_content);
        // Row 0 is built directly by the adapter. Clicking its switch writes to preferences at
        // once, so no waiting is needed.
        View row = list.getAdapter().getView(0, null, list);
        Switch notifications = row.findViewById(R.id.switch_element);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertTrue(AppPreferences.getInstance().isNotificationEnabled());
    }

    @Test
    public void interestsNeedTheMinimumAndStopAtTheMaximum() throws Exception {
        host.activity.navigate("PROFILE_INTERESTS", null);
        assertTrue(await(() -> host.holder() != null && host.holder().getView() != null));
        View root = host.holder().getView();
        ViewGroup cloud = root.findViewById(R.id.interests_container);
        List<TextView> tiles = new ArrayList<>();
        // The list is cleared and refilled on each poll because tiles are added after the view
        // exists; exactly six are expected.
        assertTrue(await(() -> {
            tiles.clear();
            collectTiles(cloud, tiles);
            return tiles.size() == 6;
        }));

        // A single selected tile is below the minimum, so next shows the error.
        tiles.get(0).performClick();
        root.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.error_text).getVisibility());

        // Clicks every tile except the first by identity, so all six end up clicked.
        for (TextView tile : tiles) {
            if (tile != tiles.get(0)) {
                tile.performClick();
            }
        }
        root.findViewById(R.id.next_button).performClick();
        // The sixth tile is past max_count: five reach the backend.
        // the answer is stored on the main thread once the backend has taken it
        assertTrue(await(() -> savedInterests() == 5 && AppPreferences.getInstance().getInterestsAnswerIds() != null));
        assertEquals(5, AppPreferences.getInstance().getInterestsAnswerIds().size());
    }

    private static int savedInterests() {
        try {
            // Counts "InterestId" occurrences by splitting on it: "a InterestId b InterestId c"
            // splits into three pieces, so the count is two. split drops trailing empty pieces, so
            // text ending in the key would count one fewer.
            return backendGet("consumption/ConsumerInterest").split("InterestId").length - 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every TextView under the cloud counts as a tile, including subclasses such as Button; the
     * tests rely on the cloud holding only the tiles.
     */
    private static void collectTiles(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
