/*
 * Drives the app through Robolectric without real waiting. launch fills MainActivity's fields,
 * clicks a button and returns the Intent it started, or null if it started none. start feeds that
 * Intent to the chosen screen and sets the screen up. afterSeconds advances the main looper's
 * clock so timer ticks run, then shown joins the texts of the given views.
 */
package de.zaldelia.shishatimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShishaTimerTest {

    int horns;

    static Intent launch(int button, String names, String timerZeit, boolean sound, boolean vib) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.editTextNames.setText(names);
        main.editTextZeit.setText(timerZeit);
        main.checkBoxSound.setChecked(sound);
        main.checkBoxVib.setChecked(vib);
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * One boolean sets both the sound and the vibration box; TimerActivity gets buttonTimer and
     * any other screen gets buttonZufall.
     */
    static <T extends Activity> T start(Class<T> screen, String timerZeit, boolean switches, String names) {
        int button = screen == TimerActivity.class ? R.id.buttonTimer : R.id.buttonZufall;
        return Robolectric.buildActivity(screen, launch(button, names, timerZeit, switches, switches)).setup().get();
    }

    static String shown(Activity screen, int... views) {
        String shown = "";
        for (int view : views) {
            // Each text gets a trailing space that the final trim removes, so three views read
            // like "Ali Ben 01:14".
            shown += ((TextView) screen.findViewById(view)).getText() + " ";
        }
        return shown.trim();
    }

    static String afterSeconds(int seconds, Activity screen, int... views) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shown(screen, views);
    }

    static boolean vibrating(Activity screen) {
        return shadowOf(screen.getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void timerPassesTheHoseInOrderAndSoundsWhenTimeIsUp() {
        // Each media source prepared bumps horns and reports a 1000 ms duration, so horns counts
        // horn loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            horns++;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TimerActivity timer = start(TimerActivity.class, "75", true, "Ali, Ben, Cem");
        int[] views = {R.id.textViewName, R.id.nextSmoker, R.id.textViewTimer};

        // With 75 seconds the test expects 01:14 at start and 00:08 after 66 more seconds. Nine
        // seconds later it expects 00:00, one horn, and the hose passed from Ali to Ben.
        assertEquals("Ali Ben 01:14", shown(timer, views));
        assertEquals("Ali Ben 00:08", afterSeconds(66, timer, views));
        assertEquals(0, horns);
        assertEquals("Ben Cem 00:00", afterSeconds(9, timer, views));
        assertEquals(1, horns);
        assertTrue(vibrating(timer));
        // Each later round takes 78 seconds, and after two rounds the order wraps from Cem back to
        // Ali.
        assertEquals("Cem Ali", afterSeconds(78, timer, R.id.textViewName, R.id.nextSmoker));
        assertEquals("Ali Ben", afterSeconds(78, timer, R.id.textViewName, R.id.nextSmoker));
        timer.onDestroy();
        afterSeconds(80, timer);
        // The count after onDestroy is 3, so no horn sounds beyond the rounds already run.
        assertEquals(3, horns);
    }

    @Test
    public void zufallNeverPicksTheSameSmokerTwiceInARowAndStaysSilent() {
        ZufallActivity zufall = start(ZufallActivity.class, "2", false, "Ali, Ben, Cem");
        String last = afterSeconds(2, zufall, R.id.textViewName);
        for (int round = 0; round < 20; round++) {
            // assertNotEquals reads last before the assignment, so each new name is compared with
            // the one before it.
            assertNotEquals(last, last = afterSeconds(5, zufall, R.id.textViewName));
        }
        zufall.onDestroy();
        // After onDestroy the name stops changing. With both switches off, the test expects no
        // player and no vibration.
        assertEquals(last, afterSeconds(5, zufall, R.id.textViewName));
        assertEquals(null, zufall.mediaPlayer);
        assertEquals(false, vibrating(zufall));
    }

    @Test
    public void zufallKeepsALoneSmokerAndAnySmokerCanStart() {
        ZufallActivity zufall = start(ZufallActivity.class, "2", false, "Ali");
        // A single name stays picked because there is no other name to switch to.
        assertEquals("Ali 00:01", shown(zufall, R.id.textViewName, R.id.textViewTimleft));
        assertEquals("Ali", afterSeconds(5, zufall, R.id.textViewName));

        Set<String> first = new HashSet<>();
        // Thirty fresh launches make it very likely that Ali appears first at least once if the
        // first pick is random.
        for (int i = 0; i < 30; i++) {
            first.add(shown(start(ZufallActivity.class, "2", false, "Ali,Ben"), R.id.textViewName));
        }
        assertTrue(first.contains("Ali"));
    }

    @Test
    public void launcherStartsAScreenOnlyWithNamesAndTime() {
        Intent intent = launch(R.id.buttonZufall, " Ali,, Ben ,", "90", true, false);
        assertEquals(ZufallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("Ali", "Ben"), intent.getStringArrayListExtra("array_list"));
        assertEquals(90, intent.getIntExtra("timerZeit", 0));
        assertEquals(1, intent.getIntExtra("sound", 0));
        assertEquals(0, intent.getIntExtra("vib", 1));
        // A list of only blank names, or an empty time, starts nothing, so the next started
        // activity is null.
        assertEquals(null, launch(R.id.buttonTimer, " , ", "90", true, true));
        assertEquals(null, launch(R.id.buttonTimer, "Ali", "", true, true));
    }
}
