/*
 * Shows a preview button with the pressed key's label over the key while it is held, and hides it
 * again on release or cancel. Returning false lets KeyClickListener still receive the click.
 */
package com.melreria.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class KeyTouchListener implements View.OnTouchListener {

    final PasswordKeyboard owner;

    KeyTouchListener(PasswordKeyboard softKeyboard) {
        this.owner = softKeyboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The preview shows the pressed key's label while it is held.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Key ids equal their index in keyButtons, as assigned in setupKeys.
            this.owner.popupButton.setText(this.owner.keyButtons[view.getId()]
                    .getText());
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int keyWidth = view.getWidth();
            int previewWidth = this.owner.popupButton.getWidth();
            // Centres the preview over the key, then clamps it against the frame's right edge and
            // 0. For example, a key at x 100 that is 40 wide, with a 60 wide preview, puts the
            // preview at x 90.
            location[0] -= (previewWidth - keyWidth) / 2;
            if (location[0] + previewWidth > this.owner.keyboardFrame.getRight())
                location[0] = (this.owner.keyboardFrame.getRight() - previewWidth);
            if (location[0] < 0)
                location[0] = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.owner.popupButton
                    .getLayoutParams();
            int[] ownLocation = new int[2];
            this.owner.getLocationOnScreen(ownLocation);
            // Turns the key's screen y into a top margin relative to this view, raised by the
            // preview height so the preview sits above the key. A negative result clamps to 0.
            location[1] -= (ownLocation[1] + this.owner.popupButton
                    .getHeight());
            if (location[1] < 0)
                location[1] = 0;
            params.setMargins(location[0], location[1], 0, 0);
            this.owner.popupButton.setLayoutParams(params);
            this.owner.popupButton.postInvalidate();
            this.owner.popupButton.setVisibility(View.VISIBLE);
            this.owner.keyboardFrame.invalidate();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.owner.popupButton.setVisibility(View.INVISIBLE);
        }
        return false;
    }
}
