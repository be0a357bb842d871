/*
 * Fades views in and out with AlphaAnimation, posting the work to Support.activity's UI thread so
 * callers can call these methods from other threads. The shorter overloads pass complete=true and
 * no timer. FadeIn makes the view visible and animates it from transparent to opaque. FadeOut
 * animates it to transparent and, when complete is set, sets the view to GONE on a new Timer or on
 * one the caller supplies.
 */
package com.ralvatec.edge4.Library;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Timer;
import java.util.TimerTask;

import static com.ralvatec.edge4.Library.Support.*;

public class Animator {

    //Time Delays in Milliseconds
    public static int
        shortDuration = 300,
        normalDuration = 600,
        longDuration = 1200;

    public static void FadeIn(View view, int duration) { FadeIn(view, duration, true, null); }
    public static void FadeIn(final View view, final int duration, final Boolean complete) { FadeIn(view, duration, complete, null); }
    /**
     * A supplied timer is cancelled first, so a hide that an earlier FadeOut scheduled on it
     * cannot make the view GONE after it fades back in. A cancelled Timer cannot be scheduled
     * again, so the caller needs a new one for the next FadeOut.
     */
    public static void FadeIn(final View view, final int duration, final Boolean complete, Timer timer) {
        if(timer != null) { timer.cancel(); }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // With complete false the visibility is left as it is, so a view that is GONE
                // stays hidden while the animation runs.
                if(complete) { view.setVisibility(View.VISIBLE); }
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(duration);
                view.startAnimation(animation);
            }
        });
    }

    public static void FadeOut(View view, int duration) { FadeOut(view, duration, true, null); }
    public static void FadeOut(final View view, final int duration, final Boolean complete) { FadeOut(view, duration, complete, null); }
    /**
     * The duration must be at least 50, because the view is hidden at duration - 50 ms and
     * Timer.schedule throws IllegalArgumentException for a negative delay. For example,
     * shortDuration 300 hides the view after 250 ms, just before the animation ends.
     */
    public static void FadeOut(final View view, final int duration, final Boolean complete, final Timer existingTimer) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(duration);
                view.startAnimation(animation);

                if(complete) {
                    if (existingTimer == null) {
                        // Each call without a timer starts its own Timer, which cannot be
                        // cancelled from outside. It cancels itself once the hide is posted.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Wrapped so that a failure while hiding is logged
                                            // instead of being thrown on the UI thread.
                                            view.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            Log("Animation Fade Out Gone State Failure: ", e.toString());
                                        }
                                    }
                                });
                            }
                        }, duration - 50);
                    } else {
                        // The caller's timer is not cancelled after it fires, so it can still be
                        // handed to FadeIn later to cancel any hide that is still pending.
                        existingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            view.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            Log("Animation Fade Out Gone State Failure: ", e.toString());
                                        }
                                    }
                                });
                            }
                        }, duration - 50);
                    }
                }
            }
        });
    }
    
}
