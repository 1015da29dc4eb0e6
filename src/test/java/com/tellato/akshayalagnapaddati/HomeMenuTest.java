/*
 * Exercises the home activity: start() creates the providers, builds the activity, drains the main
 * looper and empties the queue of started intents, requiring a permission request and the account
 * picker among them. Because that queue is emptied first, each test afterwards sees only the
 * intents its own clicks produce. The tests check which screen each plain button opens, that a
 * cancelled account picker is not shown again, and that gated buttons open nothing while the
 * periodic backup stays a single unique work entry.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private choice start() throws Exception {
        StartApp.createProviders();
        choice home = Robolectric.buildActivity(choice.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // on start it asks for its permissions and, with no Google account chosen yet, shows the account picker
        List<String> started = new ArrayList<>();
        // The loop runs until the queue is empty, so every intent the start-up produced is
        // consumed here.
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; )
            started.add(intent.getAction());
        assertTrue(started.containsAll(Arrays.asList("android.content.pm.action.REQUEST_PERMISSIONS",
                "com.google.android.gms.common.account.CHOOSE_ACCOUNT")));
        return home;
    }

    @Test
    public void eachPlainButtonOpensItsScreen() throws Exception {
        choice home = start();
        // Each pair is a button id and the activity class it must start; the strength button also
        // leads to GetDetails and is told apart only by its extra.
        Object[][] buttons = {{R.id.choice_horoscope, GetDetails.class}, {R.id.choice_panchanga, MainPanchangaHolder.class},
                {R.id.choice_pref, preferences.class}, {R.id.articles, BlogActivity.class}, {R.id.choice_renew, Renew2.class},
                {R.id.choice_training, Training.class}, {R.id.choice_abt, About.class}, {R.id.choice_privacy, Privacy.class},
                {R.id.choice_youtube, Youtube_Thumnails.class}, {R.id.transit, TransitData.class},
                {R.id.numerology, NumerologySection.class}, {R.id.strength, GetDetails.class}};
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            // Each started intent is also used to build and set up its target activity, so a
            // screen that fails on that intent fails this test.
            assertNotNull(Robolectric.buildActivity(((Class<?>) button[1]).asSubclass(Activity.class), intent).setup().get());
        }
        // the strength button asks the birth-details form for the Strength screen
        home.findViewById(R.id.strength).performClick();
        // The strength button is clicked once more here because the loop's intent for it was
        // consumed without its extra being checked.
        assertEquals("strength", shadowOf(home).getNextStartedActivity().getStringExtra("name"));
    }

    // a cancelled account picker leaves no account chosen, and the home screen does not show it again
    @Test
    public void cancelledAccountPickerIsNotShownAgain() throws Exception {
        choice home = start();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.intent.getAction());
        // A cancelled result carries no data intent, so null is passed.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Every intent queued after the cancellation is checked, and none may be another account
        // picker.
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; )
            assertNotEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", intent.getAction());
    }

    @Test
    public void gatedButtonsOpenNothingUnpaidAndBackupIsScheduledOnce() throws Exception {
        choice home = start();
        assertEquals(View.GONE, home.findViewById(R.id.choice_apt).getVisibility());
        // Clicking each gated button must start no activity in the default, unpaid state.
        for (int id : new int[]{R.id.choice_prashna, R.id.choice_mm, R.id.shares, R.id.choice_apt2}) {
            home.findViewById(id).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // Recreating the activity runs its start-up again; the unique work "PeriodicBackup" must
        // still have exactly one entry afterwards.
        home.recreate();
        List<WorkInfo> backups = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("PeriodicBackup").get();
        assertEquals(1, backups.size());
    }
}
