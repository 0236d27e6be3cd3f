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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShishaTimerTest {

    int horns;

    static <T extends Activity> T start(Class<T> screen, int timerZeit, int switches, String... names) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putStringArrayListExtra("array_list", new ArrayList<>(Arrays.asList(names)));
        intent.putExtra("timerZeit", timerZeit);
        intent.putExtra("sound", switches);
        intent.putExtra("vib", switches);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String shown(Activity screen, int... views) {
        String shown = "";
        for (int view : views) {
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            horns++;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TimerActivity timer = start(TimerActivity.class, 75, 1, "Ali", "Ben", "Cem");
        int[] views = {R.id.textViewName, R.id.nextSmoker, R.id.textViewTimer};

        assertEquals("Ali Ben 01:14", shown(timer, views));
        assertEquals("Ali Ben 00:08", afterSeconds(66, timer, views));
        assertEquals(0, horns);
        assertEquals("Ben Cem 00:00", afterSeconds(9, timer, views));
        assertEquals(1, horns);
        assertTrue(vibrating(timer));
        assertEquals("Cem Ali", afterSeconds(78, timer, R.id.textViewName, R.id.nextSmoker));
        assertEquals("Ali Ben", afterSeconds(78, timer, R.id.textViewName, R.id.nextSmoker));
    }

    @Test
    public void zufallNeverPicksTheSameSmokerTwiceInARowAndStaysSilent() {
        ZufallActivity zufall = start(ZufallActivity.class, 2, 0, "Ali", "Ben", "Cem");
        String last = shown(zufall, R.id.textViewName);
        for (int round = 0; round < 20; round++) {
            assertNotEquals(last, last = afterSeconds(5, zufall, R.id.textViewName));
        }
        assertEquals(null, zufall.mediaPlayer);
        assertEquals(false, vibrating(zufall));
    }

    @Test
    public void zufallKeepsALoneSmokerAndAnySmokerCanStart() {
        ZufallActivity zufall = start(ZufallActivity.class, 2, 0, "Ali");
        assertEquals("Ali 00:01", shown(zufall, R.id.textViewName, R.id.textViewTimleft));
        assertEquals("Ali", afterSeconds(5, zufall, R.id.textViewName));

        Set<String> first = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            first.add(shown(start(ZufallActivity.class, 2, 0, "Ali", "Ben"), R.id.textViewName));
        }
        assertTrue(first.contains("Ali"));
    }
}
