package com.brarera.iqos.main.fragments.support;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.touch;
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
import com.brarera.iqos.main.fragments.appinfo.AppInfoFragment;
import com.brarera.iqos.main.fragments.supportcontact.SupportContactFragment;
import com.brarera.iqos.main.fragments.supporthome.SupportHomeFragment;
import com.brarera.store.PMIAPPM04624.R;
import com.obdefen.support.configurable.views.ContainerLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Support home (from home's navigation), its tiles' category, answer, contact form and app info, by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupportScreensTest {

    /**
     * profiled() gives the signed-in user the profile whose email the contact form should show
     * prefilled.
     */
    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /** Home's support button, then a touch on the support home's tile at that position; the screen it opens. */
    private Fragment openTile(int position) throws InterruptedException {
        // Starts from the fragment the rule leaves in the holder, which is expected to have a
        // support button.
        touch(host.holder().getView().findViewById(R.id.support_button));
        // The fragment changes asynchronously, so await polls until the support home is in place.
        assertTrue(await(() -> host.holder() instanceof SupportHomeFragment));
        Fragment home = host.holder();
        // The tile order fixes the positions: 0 is the device category, 1 is contact and 2 is app
        // info.
        assertEquals(Arrays.asList("My device", "Contact us", "About the app"), texts(home.getView()));
        // getChildAt indexes the visible children, so a position matches a tile only while all
        // three are on screen at the configured screen size.
        touch(((RecyclerView) home.getView().findViewById(R.id.recycler_view)).getChildAt(position));
        // A change is detected by identity against the captured home fragment.
        assertTrue(await(() -> host.holder() != home));
        return host.holder();
    }

    /** Home tile -> category questions -> answer with market, environment and version filled in. */
    @Test
    public void tileLeadsToQuestionWhoseAnswerHasPlaceholdersFilled() throws Exception {
        assertTrue(openTile(0) instanceof SupportCategoryFragment);

        ListView questions = host.holder().getView().findViewById(R.id.list_view);
        // Skips the list's header views: with one header, child 1 is the first question.
        touch(questions.getChildAt(questions.getHeaderViewsCount()));
        // The expected answer text shows the market, environment and version placeholders already
        // replaced.
        assertEquals(Arrays.asList("How do I charge the holder?",
                "Put the holder in the charger. Market Ch, environment STORE, version 1.137.0.", "Send logs"),
                texts(host.holder().getView()));
    }

    /** The form (prefilled from the profile) sends only when valid: a mail to the configured address. */
    @Test
    public void contactFormValidatesAndOpensMail() throws Exception {
        SupportContactFragment contact = (SupportContactFragment) openTile(1);
        ContainerLinearLayout form = contact.getContainer();
        assertEquals("tester@example.com", form.findEditTextByKey("Email").getText().toString());
        // Save stays disabled while the required subject and message are empty.
        assertFalse(contact.getSaveButton().isEnabled());

        form.findEditTextByKey("Subject").setText("Charging");
        form.findEditTextByKey("Message").setText("It blinks.");
        assertTrue(contact.getSaveButton().isEnabled());
        touch(contact.getSaveButton());

        // The started activity is a chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Charging", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body joins each field's key and value with a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Message\nIt blinks."));
    }

    /** The app screen shows version, environment and market. */
    @Test
    public void appInfoShowsVersionEnvironmentAndMarket() throws Exception {
        Fragment info = openTile(2);
        assertTrue(info instanceof AppInfoFragment);
        // containsAll is used because the screen also shows other lines.
        assertTrue(texts(info.getView()).containsAll(Arrays.asList("App Version: 1.137.0 (45)",
                "App environment: STORE", "App market: Ch")));
    }
}
