/*
 * Drives a countdown label in a TextView. start() records a start timestamp and launches a
 * CountdownThread, which polls the clock and calls updateView() when the whole-second count
 * changes. updateView() posts a CountdownUiUpdater to the activity's UI thread, which paints
 * either the formatted count or the ready text. The state field (1 paused, 2 running, 3 ready) is
 * shared by the caller, the timer thread and the UI thread. pause() and stop() only change state,
 * and the running thread notices on its next poll. resume() from paused starts a fresh thread that
 * still measures from the original startTime, so time spent paused is counted against the
 * countdown.
 */
package com.app.countdown;

import android.app.Activity;
import android.widget.TextView;

import net.ixsator.parser.HtmlParser;
import net.ixsator.ResourceImageGetter;

/**
 * Countdown controller use html as text.
 * <p>
 * E.g.:
 * <ul>
 * <li>use TextView as the interface to give feedback</li>
 * <li>format seconds as "重发动态口令(%s秒)" count remaining seconds until 0
 * </ul>
 * input format: "重发动态口令&lt;font color=\"#000000\"&gt;(%s秒)&lt;/font&gt;".
 * the place holder %s is the remaining seconds(formatted).
 */
public final class CountdownController {

    /** 1 = paused, 2 = running, 3 = ready */
    int state;

    private Activity activity;
    TextView textView;
    /**
     * Built in the constructor with a ResourceImageGetter. It is used only for the running text;
     * readyText is never parsed.
     */
    HtmlParser htmlParser;
    /** count down format, the second number will be filled to html format <b>%s</b> */
    String countdownFormat;
    /** the ready text, shown when count timer isn't started */
    String readyText;
    /** the total countdown seconds */
    int totalSeconds;

    /** remaining seconds, when it reaches 0, count down finishes */
    int remainingSeconds;
    /** when set, the timer stops and the view is no longer updated */
    boolean paused;
    /** record the start timestamp in ms */
    long startTime;
    /**
     * Holds the latest thread started by startTimer(). It is never joined or interrupted; old
     * threads end on their own by polling state.
     */
    private Thread timerThread;


    /**
     * Constructs a new CountdownController.
     * 
     * @param activity
     *            the activity
     * @param textView
     *            the text view. It will be updated by the timer
     */
    public CountdownController(Activity activity, TextView textView) {
        // Begins in the ready state, so a first resume() or updateView() paints readyText and
        // enables the view.
        state = 3;
        countdownFormat = "重发动态口令<font color=\"#000000\">(%s秒)</font>";
        readyText = "重发动态口令";
        this.activity = activity;
        this.textView = textView;
        totalSeconds = 60;
        this.htmlParser = new HtmlParser(new ResourceImageGetter(activity));
    }

    /**
     * Returns early while paused, so a paused label keeps its last number. Otherwise the repaint
     * is posted with runOnUiThread because CountdownThread calls this method off the UI thread,
     * and views may only be touched on the UI thread.
     */
    final void updateView() {
        if (state == 1 || paused) {
            return;
        }
        activity.runOnUiThread(new CountdownUiUpdater(this));
    }

    private void startTimer() {
        // Guards against starting a second polling thread while one is running. updateView() runs
        // before the thread starts, so the full count appears at once instead of after the first
        // poll.
        if (state != 2) {
            state = 2;
            this.updateView();
            this.timerThread = new CountdownThread(this);
            this.timerThread.start();
        }
    }

    /**
     * start the countdown of 60 seconds
     */
    public final void start() {
        // startSeconds always equals totalSeconds here. The offset below is therefore zero and
        // startTime becomes the current time; for example, with 60 and 60 the offset is 1000 * (60
        // - 60) = 0.
        int startSeconds = totalSeconds;
        System.out.println("start from: " + startSeconds);
        // A start() call while running is ignored and does not restart the count. From paused or
        // ready it resets remainingSeconds to the full total.
        if (state != 2) {
            System.out.println("start from: " + startSeconds);
            startTime = System.currentTimeMillis()
                    - 1000 * (totalSeconds - startSeconds);
            remainingSeconds = startSeconds;
            startTimer();
        }
    }

    /**
     * set countdown format and the ready text.
     * 
     * @param format
     *            html format with place holder %s. e.g.:
     *            重发动态口令&lt;font color="#000000"&gt;(%s秒)&lt;/font&gt;. The place holder
     *            is to be filled with the remaining seconds until 0.
     * @param readyText
     *            html string, initial state (actually "ready") text.
     */
    public final void setFormat(String format, String readyText) {
        // String.format fills the placeholder with remainingSeconds as an Integer, so %s or %d
        // both work. A format with no placeholder shows fixed text.
        this.countdownFormat = format;
        // This text is passed to setText without going through HtmlParser, so any tags in it
        // appear as literal characters.
        this.readyText = readyText;
    }

    /**
     * stop counting down if it is running. This will skip resume()
     * and go directly to the initial state.
     */
    public final void stop() {
        // Acts only while running. The thread sees state 3, leaves its loop and paints the ready
        // text. Calling stop() while paused leaves the controller paused.
        if (state == 2) {
            state = 3;
        }
    }

    /**
     * resume the timing if it is paused by pause(); in the ready state only
     * the view is refreshed.
     * <p>
     * This method can be called anytime when you can write to the text view.
     */
    public final void resume() {
        System.out.println("resume");
        // Calling resume() while running does nothing. From paused it starts a new thread; from
        // ready it only repaints.
        switch (state) {
        case 1:
            startTimer();
            break;
        case 3:
            updateView();
            break;
        default:
            break;
        }
    }

    /**
     * pause the timer if the timer state is running. The timer thread stops
     * and the view is no longer updated. After a pause, you usually want
     * to call resume() to let it continue.
     */
    public final void pause() {
        System.out.println("pause");
        // Acts only while running. The thread then returns without painting, so the label keeps
        // showing its last count until resume().
        if (state == 2) {
            state = 1;
        }
    }
}
