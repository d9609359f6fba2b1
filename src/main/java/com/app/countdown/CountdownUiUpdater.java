/*
 * Runs on the UI thread and paints whatever state the controller is in. While running it parses
 * the formatted count through HtmlParser, applies one fixed colour and disables the view. When
 * ready it shows readyText in another colour and re-enables the view. When paused it leaves the
 * view unchanged.
 */
package com.app.countdown;

import android.text.Spannable;

/**
 * Count down thread runnable used for reflecting ui changes to the given text
 * view.
 */
final class CountdownUiUpdater implements Runnable {

    private final CountdownController owner;

    CountdownUiUpdater(CountdownController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // State is read when this runs, not when it was posted, so it paints the latest state even
        // if that changed in between.
        switch (owner.state) {
        case 2:
            owner.textView.setTextColor(0xff666666);
            Spannable text = owner.htmlParser.parse(String.format(
                    owner.countdownFormat, owner.remainingSeconds));
            owner.textView.setText(text);
            owner.textView.setEnabled(false);
            break;
        case 3:
            owner.textView.setTextColor(0xff1688be);
            owner.textView.setText(owner.readyText);
            owner.textView.setEnabled(true);
            break;
        default:
            break;
        }
    }
}
