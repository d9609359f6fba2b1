/*
 * Polls the owning controller every 200 ms while seconds remain and repaints only when the
 * whole-second remainder changes. A pause makes it return without touching state. A stop, or the
 * count reaching zero, falls through to set the ready state and repaint.
 */
package com.app.countdown;

/**
 * Count down thread used manage controller.
 */
final class CountdownThread extends Thread {

    private final CountdownController owner;

    CountdownThread(CountdownController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.remainingSeconds > 0) {
            if (owner.paused || owner.state == 1) {
                return;
            }
            if (owner.state == 3) {
                break;
            }
            // Remaining time is recomputed from wall-clock time rather than by counting ticks, so
            // slow or late sleeps cannot make it drift. For example, 2500 ms elapsed gives 2
            // seconds, so 60 - 2 = 58 remain.
            int seconds = (int) ((System.currentTimeMillis() - owner.startTime) / 1000);
            if ((owner.totalSeconds - seconds) != owner.remainingSeconds) {
                owner.remainingSeconds = owner.totalSeconds - seconds;
                owner.updateView();
            }
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("count down manager time up");
        owner.state = 3;
        owner.updateView();
    }
}
