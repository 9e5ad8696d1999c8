/*
 * A one-button clicker game. A touch adds one point, and holding the button runs a Handler loop
 * that adds an ever-growing increment until release. The score is a double field, saved as an int
 * in the default SharedPreferences on each release or pause, and restored in onCreate. Ten
 * progress bars show it digit by digit. Reaching the target switches to a winner screen with a
 * reset button. Banner and interstitial ads load at start, and an interstitial may show when a
 * long hold ends.
 */
package com.melvebex.clicker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * puan is a double so the hold loop's fractional increments add up between ticks; ivme is the
     * per-tick increment, zero whenever no hold is running.
     */
    double puan, ivme = 0;
    ProgressBar pb10, pb100, pb1000, pb10000, pb100000, pb1000000, pb10000000, pb100000000, pb1000000000, pb10000000000;
    TextView textView_Puan, textView_Target;
    Button button, button_reset;
    SharedPreferences memory;
    SharedPreferences.Editor editor;
    Handler customHandler = new Handler();
    InterstitialAd mInterstitialAd;
    /**
     * Fits in an int, so the (int) casts of a score clamped to it cannot overflow.
     */
    int TARGET_SCORE = 1000000000;
    /**
     * Each tick ivmeKatsayisi grows by ivmeninIvmeKatsayisi and ivme grows by ivmeKatsayisi, so
     * the gain per tick rises quadratically; stopSayac and reset both restore this starting value.
     */
    float ivmeKatsayisi = 0.000005f;
    float ivmeninIvmeKatsayisi = 0.0000005f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        requestNewInterstitial();
        // Loading a new interstitial after each close lets a later stopSayac find one loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
        // init must come first: getPreferences writes textView_Puan and may call WinnerMode, which
        // uses the progress bars.
        init();


        getPreferences();

        // A restored score below the target shows its digits; otherwise the winner screen is
        // shown.
        if (puan < TARGET_SCORE) {

            setProgressBars((int) puan);
        } else WinnerMode();

        button.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            puan += 1;
                            // Starts the speed-up loop, which runs until the finger is lifted, the
                            // gesture is cancelled or the activity pauses.
                            customHandler.postDelayed(updateTimeThread, 0);
                            button.setBackgroundResource(R.drawable.button_1);
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            stopSayac();
                        }
                        // Returning false lets the button's own touch handling run as well.
                        return false;
                    }
                });
        button_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                puan = 0;
                ivmeKatsayisi = 0.000005f;
                ivme = 0;

                // Only staged in the editor; the next editor.commit in stopSayac writes it.
                editor.putInt("score", 0);

                setProgressBars((int) puan);
                textView_Target.setText("Target Score: " + TARGET_SCORE);
                // setProgressBars never sets this top bar, so it is cleared here after WinnerMode
                // set it to 1.
                pb10000000000.setProgress(0);
                textView_Puan.setText("0");
                button.setEnabled(true);
                button_reset.setVisibility(View.GONE);
                button.setBackgroundResource(R.drawable.button_0);
                // Drops any queued run of the hold loop.
                customHandler.removeCallbacks(updateTimeThread);

            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    protected void onPause() {

        super.onPause();
        stopSayac();
    }

    public void init() {

        pb10 = (ProgressBar) findViewById(R.id.progressBar_10);
        pb100 = (ProgressBar) findViewById(R.id.progressBar_100);
        pb1000 = (ProgressBar) findViewById(R.id.progressBar_1000);
        pb10000 = (ProgressBar) findViewById(R.id.progressBar_10000);
        pb100000 = (ProgressBar) findViewById(R.id.progressBar_100000);
        pb1000000 = (ProgressBar) findViewById(R.id.progressBar_1000000);
        pb10000000 = (ProgressBar) findViewById(R.id.progressBar_10000000);
        pb100000000 = (ProgressBar) findViewById(R.id.progressBar_100000000);
        pb1000000000 = (ProgressBar) findViewById(R.id.progressBar_1000000000);
        pb10000000000 = (ProgressBar) findViewById(R.id.progressBar_10000000000);
        button = (Button) findViewById(R.id.button);
        button_reset = (Button) findViewById(R.id.button_reset);
        textView_Puan = (TextView) findViewById(R.id.textView_Puan);
        textView_Target = (TextView) findViewById(R.id.textView_target_score);

        textView_Target.setText("Target Score: " + TARGET_SCORE);
        // Hidden until WinnerMode shows it.
        button_reset.setVisibility(View.GONE);


    }

    public void getPreferences() {

        memory = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = memory.edit();
        // The score is stored as an int; a missing key starts it at 0.
        puan = memory.getInt("score", 0);
        if (puan >= TARGET_SCORE)
            WinnerMode();
        textView_Puan.setText(String.valueOf((int) puan));
    }

    public void stopSayac() {


        // ivme only passes 0.1 after a long hold: from the starting values it takes about 625
        // ticks. Short presses never show the interstitial.
        if (mInterstitialAd.isLoaded() && puan > 100 && ivme > 0.1) mInterstitialAd.show();
        button.setBackgroundResource(R.drawable.button_0);
        // Resetting both rates makes the next hold start slowly again.
        ivmeKatsayisi = 0.000005f;
        ivme = 0;

        editor.putInt("score", ((int) puan));
        // commit writes synchronously, so the score is on disk before the activity leaves the
        // foreground.
        editor.commit();
        customHandler.removeCallbacks(updateTimeThread);
        // At the target the button stays disabled until reset enables it.
        if (puan >= TARGET_SCORE)
            button.setEnabled(false);


    }

    // Each progress bar shows one decimal digit of the score
    public void setProgressBars(int puanInt) {
        // For 4372: pb10000 gets 4372 / 1000 = 4, pb1000 gets 372 / 100 = 3, pb100 gets 72 / 10 =
        // 7, pb10 gets 2, and the higher bars get 0.
        int yedek;
        yedek = puanInt % 1000000000;
        pb1000000000.setProgress(yedek / 100000000);
        yedek = puanInt % 100000000;
        pb100000000.setProgress(yedek / 10000000);
        yedek = puanInt % 10000000;
        pb10000000.setProgress(yedek / 1000000);
        yedek = puanInt % 1000000;
        pb1000000.setProgress(yedek / 100000);
        yedek = puanInt % 100000;
        pb100000.setProgress(yedek / 10000);
        yedek = puanInt % 10000;
        pb10000.setProgress(yedek / 1000);
        yedek = puanInt % 1000;
        pb1000.setProgress(yedek / 100);
        yedek = puanInt % 100;
        pb100.setProgress(yedek / 10);
        yedek = puanInt % 10;
        pb10.setProgress(yedek / 1);

    }

    /**
     * Fills the bars and clamps the score to the target. The score is only staged in the editor
     * and saved on the next commit.
     */
    private void WinnerMode() {
        pb10.setProgress(10);
        pb100.setProgress(10);
        pb1000.setProgress(10);
        pb10000.setProgress(10);
        pb100000.setProgress(10);
        pb1000000.setProgress(10);
        pb10000000.setProgress(10);
        pb100000000.setProgress(10);
        pb1000000000.setProgress(10);
        pb10000000000.setProgress(1);

        puan = TARGET_SCORE;
        editor.putInt("score", (int) puan);

        textView_Target.setText("Congratulations keep this code maybe you will need it\n'N9TT-9G0A-B7FQ-RANC'");


        button.setBackgroundResource(R.drawable.button_1);

        button_reset.setVisibility(View.VISIBLE);

    }

    /**
     * Each run re-posts itself with zero delay, so it repeats on the main thread as often as the
     * looper allows until stopSayac or reset removes it.
     */
    Runnable updateTimeThread = new Runnable() {
        @Override
        public void run() {

            // From the reset values, the first tick gives ivmeKatsayisi 0.0000055 and ivme
            // 0.0000055; the second gives 0.000006 and 0.0000115.
            ivmeKatsayisi += ivmeninIvmeKatsayisi;
            ivme += ivmeKatsayisi;
            puan += ivme;
            // Once past the target, WinnerMode pulls puan back each tick, so the shown score stays
            // at the target while the hold continues.
            if (puan <= TARGET_SCORE)
                setProgressBars((int) puan);
            else WinnerMode();

            textView_Puan.setText(String.valueOf((int) puan));
            customHandler.postDelayed(this, 0);
        }
    };

}
