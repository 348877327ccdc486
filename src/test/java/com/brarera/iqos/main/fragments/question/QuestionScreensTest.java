/*
 * Robolectric tests that open each question screen by its navigation tag inside the host rule's
 * activity, answer it, and check that the activity finishes and starts GlobalActivity. The open
 * helper navigates, polls until the holder's fragment reports the requested section, and hands
 * back that fragment's view; screen reads the section and tolerates an empty holder. One test also
 * drags the multiple-answer list with synthetic touch events to check that a picked row's text
 * size survives scrolling.
 */
package com.brarera.iqos.main.fragments.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The question screens opened by name: the single-answer question goes back to the feed after a
 * pick, the multiple-answer one after its submit, the tumbler shows the configured range on its
 * wheel and goes back after its submit.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    /**
     * Every helper and test below drives the activity held by this rule.
     */
    @Rule
    public final SignedInHost host = new SignedInHost();

    private View open(String name) throws InterruptedException {
        host.activity.navigateWithTag(name, null, null);
        // Navigation completes asynchronously, so the fragment is read only after the polled
        // section matches the requested name.
        SignedInHost.await(() -> name.equals(screen()));
        return host.activity.getFragmentManager().findFragmentById(R.id.holder).getView();
    }

    private String screen() {
        Fragment fragment = host.activity.getFragmentManager().findFragmentById(R.id.holder);
        // Returns null instead of throwing while the holder is still empty, so the polling in open
        // can keep retrying.
        return fragment == null ? null : ((com.brarera.iqos.main.fragments.BaseFragment) fragment).getSection();
    }

    private void assertBackToFeed() throws InterruptedException {
        assertTrue(SignedInHost.await(host.activity::isFinishing));
        // Robolectric records started intents; getNextStartedActivity takes the next recorded one,
        // which must target GlobalActivity.
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void singleAnswerPickGoesBackToTheFeed() throws Exception {
        View screen = open("QUESTION_TYPE_SINGLE");
        List<String> texts = Start.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("LET US KNOW", "LONGER BATTERY LIFE")));
        ListView options = (ListView) screen.findViewById(R.id.question_content);
        // Position 1 and id 1 pick the second option; this single pick alone is expected to finish
        // the screen.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertBackToFeed();
    }

    @Test
    public void multipleAnswersAreToggledAndSubmitted() throws Exception {
        View screen = open("QUESTION_TYPE_MULTIPLE");
        ListView options = (ListView) screen.findViewById(R.id.question_content);
        assertTrue(Start.texts(options).contains("DOESN'T SMELL RIGHT"));
        // Index 3 is the fourth row; one toggled option is enough here before submit.
        options.performItemClick(options.getChildAt(3), 3, 3);
        screen.findViewById(R.id.submit).performClick();
        assertBackToFeed();
    }

    /** An option picked by touch keeps its picked style when the user scrolls the list. */
    @Test
    public void pickedOptionKeepsItsStyleWhenTheListScrolls() throws Exception {
        View screen = open("QUESTION_TYPE_MULTIPLE");
        ListView options = (ListView) screen.findViewById(R.id.question_content);
        float plain = ((TextView) options.getChildAt(0).findViewById(R.id.text)).getTextSize();
        SignedInHost.touch(options.getChildAt(0));
        float picked = ((TextView) options.getChildAt(0).findViewById(R.id.text)).getTextSize();
        // A picked row is drawn with larger text, which the test uses as its picked style.
        assertTrue(picked > plain);

        // a finger drags the list up by 120 px
        int[] at = new int[2];
        options.getLocationInWindow(at);
        float x = at[0] + options.getWidth() / 2f;
        // Starting 60 px below the centre means the 120 px drag ends 60 px above it, still inside
        // the list.
        float y = at[1] + options.getHeight() / 2f + 60;
        long down = SystemClock.uptimeMillis();
        screen.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 12 px each, 10 ms apart, reach the 120 px that the up event at 110 ms
            // reports.
            screen.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - 12 * i, 0));
        }
        screen.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y - 120, 0));
        // Lets the list settle after the drag before its rows are read.
        SignedInHost.idle(1000);
        // A negative top shows the first visible row moved partly out of view; its text size must
        // still equal picked, compared with zero tolerance.
        assertTrue(options.getChildAt(0).getTop() < 0);
        assertEquals(picked, ((TextView) options.getChildAt(0).findViewById(R.id.text)).getTextSize(), 0f);
    }

    @Test
    public void tumblerWheelHoldsTheConfiguredRange() throws Exception {
        View screen = open("QUESTION_TYPE_TUMBLER");
        List<String> texts = Start.texts(screen.findViewById(R.id.main_wv));
        // min_value 1 to max_value 40.
        assertEquals(40, texts.size());
        // Index 0 and 39 are the two ends of the 40 wheel entries.
        assertEquals(Arrays.asList("1", "40"), Arrays.asList(texts.get(0), texts.get(39)));
        // The screen's texts serve as the failure message, listing what was shown if Submit is
        // absent.
        assertTrue(Start.texts(screen).toString(), Start.texts(screen).contains("Submit"));
        screen.findViewById(R.id.submit).performClick();
        assertBackToFeed();
    }
}
