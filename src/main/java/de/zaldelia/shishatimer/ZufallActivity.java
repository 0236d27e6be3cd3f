/*
 * Shows a randomly chosen smoker for each countdown turn instead of walking the list in order. It
 * reads the same Intent extras, uses the same per-second mm:ss display and the same sound and
 * vibration alerts, and runs the same restart cycle. When one countdown finishes, a new name is
 * drawn and a fresh countdown starts three seconds later through the shared Handler. With more
 * than one name, the same person is never drawn twice in a row.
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
import java.util.Random;

public class ZufallActivity extends AppCompatActivity{

    Vibrator vibrator;
    TextView TextViewName;
    TextView timerview;
    private int smokeranzahl;
    private int timerZeit;
    private int vib;
    private int sound;
    /**
     * Holds the index most recently drawn by showRandomName.
     */
    private int randomNumber;
    CountDownTimer timer = null;
    Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    private AdView mAdView;

    ArrayList<String> arrayList;
    /**
     * Starts at -1, which matches no valid index, so the first draw is always accepted.
     */
    int lastRandomNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zufall);

        // The keys and meanings match the ones TimerActivity reads: "timerZeit" is in seconds, and
        // a sound or vib value of 1 turns that alert on.
        Bundle extras = getIntent().getExtras();
        arrayList = extras.getStringArrayList("array_list");
        timerZeit = extras.getInt("timerZeit");
        sound = extras.getInt("sound");
        vib = extras.getInt("vib");

        smokeranzahl = arrayList.size();

        timerview = findViewById(R.id.textViewTimleft);
        TextViewName = findViewById(R.id.textViewName);

        showRandomName();
        startTimer();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void startTimer() {

        // Counts down timerZeit seconds in whole-second ticks. For example, 60 gives 60000 ms.
        timer = new CountDownTimer(timerZeit * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                updatetime((int) millisUntilFinished / 1000);
            }

            public void onFinish() {
                if (sound == 1) {
                    playSound();
                }
                if (vib == 1) {
                    startVib();
                }
                // By the time onFinish runs, timer holds this countdown, so the alerts are
                // followed by a new name and a restart delayed by 3000 ms.
                if (timer != null) {
                    timer.cancel();
                    showRandomName();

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

    public void showRandomName() {

        // pick a smoker different from the last one, if there is more than one
        Random r = new Random();
        do {
            // nextInt needs a positive bound, so an empty name list throws
            // IllegalArgumentException here.
            randomNumber = r.nextInt(smokeranzahl);

        } while (smokeranzahl > 1 && randomNumber == lastRandomNumber);

        lastRandomNumber = randomNumber;

        TextViewName.setText(arrayList.get(randomNumber));

    }

    public void playSound(){
        // The player is kept in a field, but each call replaces it with a new instance.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.airhorn);
        mediaPlayer.start();
    }

    public void startVib(){
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void updatetime(int n) {

        // For example, 75 seconds splits into 1 minute and 15 seconds and is shown as "01:15".
        int minutes = n / 60;
        int seconds = n - (minutes * 60);

        String leftSeconds = Integer.toString(seconds);
        String minutevalue = Integer.toString(minutes);
        if (seconds < 10) {
            leftSeconds = String.format("%02d", seconds);
        }
        if (minutes < 10) {
            minutevalue = String.format("%02d", minutes);
        }

        String topValue = minutevalue + ":" + leftSeconds;
        timerview.setText(topValue);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the running countdown and removes any pending restart, so no new draw or timer
        // starts after the activity is destroyed.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
