/*
 * Robolectric tests of the training screens. The first starts the basic video list from an intent
 * with level and language extras and lays the list out by hand so that rows exist. It then taps
 * the second row with a pair of touch events and checks that the started player intent carries the
 * id read from the secret preferences. Finally it builds the player with a test id and passes a
 * fake player to the ready listener. The second test checks that with an empty store the Training
 * buttons start nothing.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The training series and the player, behind the gate with an empty secret store. */
@RunWith(RobolectricTestRunner.class)
public class TrainingVideosTest {

    @Test
    public void seriesListedAndTapOpensPlayerWithItsId() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TrainingBasicVideos.class)
                .putExtra("level", "Basic").putExtra("language", "english");
        TrainingBasicVideos videos = Robolectric.buildActivity(TrainingBasicVideos.class, start).setup().get();
        // The class list is filled during setup, and these extras must give exactly 100 entries.
        assertEquals(100, videos.classList.size());
        RecyclerView list = videos.findViewById(R.id.recycler_view);
        // RecyclerView creates its row views during layout, so an explicit measure and layout at
        // 480x1600 makes sure child 1 exists before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View second = list.getChildAt(1);
        // Child 1 is the second row, and its title ends in 2, so titles count from 1.
        assertEquals("English_Class_2", ((TextView) second.findViewById(R.id.video_title_label)).getText().toString());

        // a tap on the second row goes through RecyclerTapListener
        long now = SystemClock.uptimeMillis();
        // The touch lands 10 px inside the row, in the list's own coordinates, which are also the
        // coordinates the dispatched events use.
        float x = second.getLeft() + 10, y = second.getTop() + 10;
        // A down and an up at the same point, 50 ms apart, make a plain tap rather than a long
        // press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric records activity starts instead of performing them; this gives null when
        // nothing was started, which the second test relies on.
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubeStandard.class.getName(), open.getComponent().getClassName());
        // The expected id is read through the same AstroUtils lookup, so the test passes whatever
        // the store holds, including the empty value.
        String id = new AstroUtils(videos).getSecretPreference("English_Class_2");
        assertEquals(id, open.getStringExtra("video_id"));

        // the player screen loads the id it is given (the empty store gives "", so use one made here)
        open.putExtra("video_id", "testVideo01");
        YoutubeStandard player = Robolectric.buildActivity(YoutubeStandard.class, open).setup().get();
        List<Object> loaded = new ArrayList<>();
        // A dynamic proxy stands in for a real player: it records the first argument of each
        // loadVideo call.
        YouTubePlayer youTubePlayer = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) loaded.add(args[0]);
                    // Methods with a primitive boolean result get true, because returning null for
                    // one would throw a NullPointerException.
                    return method.getReturnType() == boolean.class ? true : null;
                });
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        // Calling onReady directly plays the part of the player becoming ready.
        new YouTubeReadyListener(player, view).onReady(youTubePlayer);
        // Comparing with a one-element list requires exactly one loadVideo call, made with the id
        // from the intent.
        assertEquals(List.of("testVideo01"), loaded);
    }

    @Test
    public void trainingOpensNothingUnpaid() {
        // With the empty secret store verifyPurchase names no class, so nothing opens.
        Training training = Robolectric.buildActivity(Training.class).setup().get();
        // performClick runs the click listener at once, so any start would already be recorded
        // before the check below.
        training.findViewById(R.id.training_basic_english).performClick();
        training.findViewById(R.id.training_supreme).performClick();
        assertNull(shadowOf(training).getNextStartedActivity());
    }
}
