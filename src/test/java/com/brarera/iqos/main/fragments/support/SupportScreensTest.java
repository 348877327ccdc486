package com.brarera.iqos.main.fragments.support;

import static com.brarera.iqos.main.activities.main.SignedInHost.idle;
import static com.brarera.iqos.main.activities.main.SignedInHost.open;
import static com.brarera.iqos.main.activities.Start.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.supportcontact.SupportContactFragment;
import com.brarera.store.PMIAPPM04624.R;
import com.obdefen.support.configurable.views.ContainerLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Support home, category, answer, contact form and app info, from the signed-in shell. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    @Rule
    public final SignedInHost host = new SignedInHost();

    /** Home tile -> category questions -> answer with market, environment and version filled in. */
    @Test
    public void tileLeadsToQuestionWhoseAnswerHasPlaceholdersFilled() {
        Fragment home = open(host.activity, "SUPPORT_HOME", null);
        assertEquals(Arrays.asList("My device", "Contact us", "About the app"), texts(home.getView()));
        RecyclerView tiles = home.getView().findViewById(R.id.recycler_view);
        tiles.getChildAt(0).findViewById(R.id.tile_background).performClick();
        idle();

        ListView questions = host.activity.getHolderFragment().getView().findViewById(R.id.list_view);
        int header = questions.getHeaderViewsCount();
        questions.performItemClick(questions.getChildAt(header), header, 0);
        idle();
        assertEquals(Arrays.asList("How do I charge the holder?",
                "Put the holder in the charger. Market Ch, environment STORE, version 1.137.0.", "Send logs"),
                texts(host.activity.getHolderFragment().getView()));
    }

    /** The form (prefilled from the profile) sends only when valid: a mail to the configured address. */
    @Test
    public void contactFormValidatesAndOpensMail() {
        SupportContactFragment contact = (SupportContactFragment) open(host.activity, "SUPPORT_CONTACT", null);
        ContainerLinearLayout form = contact.getContainer();
        assertEquals("tester@example.com", form.findEditTextByKey("Email").getText().toString());
        assertFalse(contact.getSaveButton().isEnabled());

        form.findEditTextByKey("Subject").setText("Charging");
        form.findEditTextByKey("Message").setText("It blinks.");
        assertTrue(contact.getSaveButton().isEnabled());
        contact.getSaveButton().performClick();

        Intent mail = shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Charging", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Message\nIt blinks."));
    }

    /** The app screen shows version, environment and market. */
    @Test
    public void appInfoShowsVersionEnvironmentAndMarket() {
        Fragment info = open(host.activity, "SUPPORT_APP", null);
        assertTrue(texts(info.getView()).containsAll(Arrays.asList("App Version: 1.137.0 (45)",
                "App environment: STORE", "App market: Ch")));
    }
}
