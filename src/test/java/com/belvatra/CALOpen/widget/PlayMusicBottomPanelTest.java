/*
 * Drives PlayMusicBottomPanel against Robolectric's ShadowMediaPlayer to check three things: which
 * track ends up playing, the loading bar after failed preparation, and pause and resume under
 * setSuppressAutoPlay. setUp registers both URLs with the shadow and records every MediaPlayer the
 * panel creates in the players list, in creation order. The tests then pick out the players by
 * index and inspect their shadow state. One test holds the first track's preparation at its
 * connectivity lookup with two latches, so that a second play call lands during that preparation.
 */
package com.belvatra.CALOpen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belvatra.CALOpen.main.StartTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvatra.CALOpen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicBottomPanelTest {

    /**
     * Both URLs are only keys for ShadowMediaPlayer's media registry; no network request is made
     * for them.
     */
    private static final String FIRST = "http://localhost/first.mp3";
    private static final String SECOND = "http://localhost/second.mp3";
    /**
     * Filled by the create listener, so index 0 is the first player the panel created and index 1
     * the second.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // MediaInfo(10000, 0) gives a 10-second track whose preparation completes with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new MediaInfo(10000, 0));
        // A player used after release throws, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /** A track started while the previous one is still being prepared is the one that plays. */
    @Test
    public void newTrackPlaysWhenStartedDuringThePreviousPreparation() throws Exception {
        // preparing is released when the background preparation reaches its network check; next
        // holds that preparation there until the second play call has been issued.
        CountDownLatch preparing = new CountDownLatch(1);
        CountDownLatch next = new CountDownLatch(1);
        // The first track's preparation waits at its network check until the second has started.
        Context context = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                // Only a connectivity lookup off the main looper blocks; lookups on the main
                // thread pass straight through, so the test thread itself never spins.
                if (CONNECTIVITY_SERVICE.equals(name) && Looper.myLooper() != Looper.getMainLooper()) {
                    preparing.countDown();
                    while (next.getCount() > 0) Thread.onSpinWait();
                }
                return super.getSystemService(name);
            }
        };
        PlayMusicBottomPanel panel = new PlayMusicBottomPanel(context, null);
        activity.setContentView(panel);
        panel.play(FIRST);
        // Fails the test if the first preparation has not reached its network check within 10
        // seconds.
        assertTrue(preparing.await(10, TimeUnit.SECONDS));
        // The second track is started while the first is still blocked, and the first is released
        // only afterwards.
        panel.play(SECOND);
        next.countDown();
        settle();

        // Index 1 is the second created player; the test checks that it carries SECOND's source
        // and is playing.
        MediaPlayer second = players.get(1);
        assertEquals(DataSource.toDataSource(SECOND), shadowOf(second).getDataSource());
        assertTrue(second.isPlaying());
    }

    /** A preparation that fails, by a bad source or no network, closes the loading bar. */
    @Test
    public void failedPreparationHidesTheLoadingBar() throws Exception {
        PlayMusicBottomPanel panel = panel();
        View loading = panel.findViewById(R.id.progress_bar);
        // addException makes setting FIRST as data source throw this IOException, which covers the
        // bad-source case.
        ShadowMediaPlayer.addException(DataSource.toDataSource(FIRST), new IOException("unreachable"));
        panel.play(FIRST);
        settle();
        assertEquals(View.GONE, loading.getVisibility());

        // With no active network the connectivity check fails, which covers the no-network case
        // for the second play.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        panel.play(SECOND);
        settle();
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** Suppression on pauses, asked again stays paused, and off resumes only that track. */
    @Test
    public void suppressionPausesAndResumesByItsArgument() throws Exception {
        PlayMusicBottomPanel panel = panel();
        panel.play(FIRST);
        settle();
        MediaPlayer first = players.get(0);
        assertTrue(first.isPlaying());

        // Calling it twice with true must leave the track paused, and the single false that
        // follows must resume it.
        panel.setSuppressAutoPlay(true);
        assertFalse(first.isPlaying());
        panel.setSuppressAutoPlay(true);
        assertFalse(first.isPlaying());
        panel.setSuppressAutoPlay(false);
        assertTrue(first.isPlaying());

        // Paused by suppression, then a new track that has not finished preparing.
        panel.setSuppressAutoPlay(true);
        // Re-registering SECOND with a preparation delay of -1 means ShadowMediaPlayer never
        // completes its preparation on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new MediaInfo(10000, -1));
        panel.play(SECOND);
        settle();
        // Lifting suppression must not start a player that is still preparing; its shadow state
        // stays PREPARING.
        panel.setSuppressAutoPlay(false);
        assertEquals(State.PREPARING, shadowOf(players.get(1)).getState());
    }

    /**
     * Creates a panel on the test activity and makes it the activity's content view.
     */
    private PlayMusicBottomPanel panel() {
        PlayMusicBottomPanel panel = new PlayMusicBottomPanel(activity, null);
        activity.setContentView(panel);
        return panel;
    }
}
