/*
 * Runs a round-robin countdown for a list of smokers passed in through the starting Intent.
 * onCreate reads the names, the turn length in seconds and the sound and vibration flags, then
 * shows the first turn and starts the timer. Each tick updates an mm:ss display. When a countdown
 * ends, it optionally plays a horn and vibrates, moves to the next pair of names, and schedules a
 * new countdown three seconds later on the shared Handler. onDestroy stops both the countdown and
 * any pending restart.
 */
package de.zaldelia.shishatimer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TimerActivity extends AppCompatActivity {

    Vibrator vibrator;
    TextView TextViewName;
    TextView NextSmoker;
    TextView timerview;
    private int smokeranzahl;
    private int timerZeit;
    private int vib;
    private int sound;
    /**
     * Index of the name to show as "next" on the following showNextName call.
     */
    int nextsmoker;
    /**
     * Index of the name to show as "current" on the following showNextName call.
     */
    int currentSmoker;
    CountDownTimer timer = null;
    Handler handler = new Handler();
    ArrayList<String> arrayList;
    String SmockerName;
    String nextSmokerName;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        // Expects the extras "array_list", "timerZeit" (in seconds), "sound" and "vib", where a
        // flag value of 1 enables that alert.
        Bundle extras = getIntent().getExtras();
        arrayList = extras.getStringArrayList("array_list");
        timerZeit = extras.getInt("timerZeit");
        sound = extras.getInt("sound");
        vib = extras.getInt("vib");

        smokeranzahl = arrayList.size();

        timerview = findViewById(R.id.textViewTimer);
        TextViewName = findViewById(R.id.textViewName);
        NextSmoker = findViewById(R.id.nextSmoker);

        // Index 0 is the first current smoker and index 1 the first next smoker, so showNextName
        // below displays list[0] and list[1].
        currentSmoker = 0;
        nextsmoker = 1;

        showNextName();
        startTimer();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void startTimer() {

        // Converts seconds to milliseconds and ticks once per second, so 90 seconds gives a 90000
        // ms countdown.
        timer = new CountDownTimer(timerZeit * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so the long is narrowed first and then
                // truncated to whole seconds, for example 59999 ms becomes 59.
                updatetime((int) millisUntilFinished / 1000);
            }

            public void onFinish() {
                if (sound == 1) {
                    playSound();
                }
                if (vib == 1) {
                    startVib();
                }
                if (timer != null) {
                    timer.cancel();
                    showNextName();

                    // The restart goes through the field Handler so onDestroy can drop it if the
                    // screen closes during the 3-second pause.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTimer();
                        }
                    }, 3000);
                }
            }

        }.start();
    }

    /**
     * Walks the list in a circle using the two indices. For three names, the calls show (current,
     * next) as (0,1), (1,2), (2,0), and the fourth call resets both indices and shows (0,1) again.
     */
    public void showNextName() {
        // After the last name, currentSmoker has been advanced past the end, so both indices go
        // back to the start.
        if (currentSmoker > smokeranzahl - 1) {
            currentSmoker = 0;
            nextsmoker = 1;
        }

        // When the last name is current, the next name wraps around to index 0.
        if (currentSmoker == smokeranzahl - 1) {
            nextsmoker = 0;
        }

        nextSmokerName = arrayList.get(nextsmoker);
        NextSmoker.setText(nextSmokerName);

        nextsmoker++;

        SmockerName = arrayList.get(currentSmoker);
        TextViewName.setText(SmockerName);

        currentSmoker++;
    }

    public void updatetime(int n) {

        // For example, 125 seconds splits into 2 minutes and 5 seconds and is shown as "02:05".
        // Values of 100 minutes or more are shown with three digits.
        int minutes = n / 60;
        int leftSeconds = n - (minutes * 60);

        String seconds = Integer.toString(leftSeconds);
        String minutevalue = Integer.toString(minutes);
        if (leftSeconds < 10) {
            seconds = String.format("%02d", leftSeconds);
        }
        if (minutes < 10) {
            minutevalue = String.format("%02d", minutes);
        }

        String topValue = minutevalue + ":" + seconds;
        timerview.setText(topValue);
    }

    public void playSound(){
        MediaPlayer.create(getApplicationContext(), R.raw.airhorn).start();
    }

    public void startVib(){
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling the countdown and clearing queued callbacks stops any further turns from
        // running after the activity is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
