/*
 * Provides an on-screen keyboard view added over a window for typing a password into an EditText.
 * The field shows only asterisks while the real characters collect in input. encryptInput turns
 * input into key-type and table-position pairs and passes them to the encryptor. The constructor
 * inflates the layout, labels the keys from a table the encryptor generates, creates the buttons
 * and attaches listener objects that read and write this class's package-private fields. show and
 * hide toggle visibility and shift the anchor view's padding so the field stays above the keys.
 */
package com.melreria.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.keyboardassets.res.Drawables;
import com.keyboardassets.res.Ids;
import com.keyboardassets.res.Layouts;
import mobo.ndk.MOpensslmodule;

public final class PasswordKeyboard extends LinearLayout {

    final boolean enabled = true;
    final String tag = "DynamicKeyboard";

    /**
     * Ordered row by row; each button's id equals its index here, and keyCount holds the 26
     * buttons built in setupKeys.
     */
    Button keyButtons[];
    int keyCount;

    ImageView modeButton;
    private ImageView deleteButton;
    ImageView switchButton;
    private ImageView closeButton;

    EditText targetEdit;

    FrameLayout keyboardFrame;
    Button popupButton;

    /**
     * Start indexes used by encryptInput. A letter's value is its alphabet position plus
     * markers[1], and symbol lookups in keyCharTable begin at markers[2].
     */
    private byte[] markers = { 0, 10, 36};

    /**
     * Start of the digit, letter and symbol sections inside keyTable, filled by setupKeys and read
     * by mapKey.
     */
    private byte[] rowOffsets = new byte[3];
    /**
     * Entries per section: 10 digits, 26 letters and 32 symbols. Adding the three header bytes
     * gives 71, the only table length setupKeys accepts.
     */
    private byte[] rowLengths = {10, 26, 32};

    String letterKeys[] = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m" };
    String digitKeys[]  = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
    String symbolKeys[] = {"`", "-", "=", "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "+", "[", "]", "{", "}", ":", ";", "'", "\"","|", "<", ">", "?", ",", ".", "/","\\"};
    /**
     * Buttons per row: 10 + 9 + 7 = 26, matching letterKeys. In the symbol modes the first row
     * shows the 10 digits.
     */
    int rowKeyCounts[]  = { 10, 9, 7 };
    private int rowLayoutIds[] = { Ids.keyRowFirst, Ids.keyRowSecond, Ids.keyRowThird };

    /**
     * These match the literal keyMode values 0 to 3 used by the listeners.
     */
    private final int MODE_LOWER = 0;
    private final int MODE_UPPER = 1;
    private final int MODE_SYMBOLS_A = 2;
    private final int MODE_SYMBOLS_B = 3;

    private int savedPaddingBottom;
    private int savedPaddingLeft;
    private int savedPaddingRight;
    private int savedPaddingTop;
    private View anchorView;
    /**
     * Set by show when it shifted the anchor's padding, so that hide knows to restore it.
     */
    private boolean paddingAdjusted;

    int keyMode = MODE_LOWER;

     /**
      * Stays -1 until the constructor sets 16; KeyClickListener accepts a key only while input is
      * shorter than a positive maxLength.
      */
     int maxLength = -1;
    private List keyButtonList;
    private LinearLayout keyboardContainer;
    private MOpensslmodule encryptor = new MOpensslmodule();

    /**
     * Each keyTable entry after the header is an index into this table. setupKeys turns it into a
     * label, and encryptInput searches the table from markers[2] for symbols.
     */
    private byte[] keyCharTable = {48, 49, 50, 51, 52, 53, 54, 
    55, 56, 57, 97, 98, 99, 100, 
    101, 102, 103, 104, 105, 106, 107, 108, 
    109, 110, 111, 112, 113, 114, 115, 116, 
    117, 118, 119, 120, 121, 122, 126, 33, 
    64, 35, 36, 37, 94, 38, 42, 40, 
    41, 95, 43, 45, 61, 63, 123, 125, 
    91, 93, 124, 92, 58, 59, 34, 39, 
    60, 62, 44, 46, 47, 96};

    /**
     * Type codes used both in keyTable's three header bytes and as the first byte of each
     * encryptInput pair. typeUpper appears only in the output.
     */
    final byte typeDigit = (byte)1;
    final byte typeLetter = (byte)2;
    final byte typeSymbol = (byte)3;
    final byte typeUpper = (byte)4;
    /**
     * Stays null until a 71-byte table arrives, and mapKey returns 0 while it is null.
     */
    private byte[] keyTable = null;
    private String[] decodedChars = null;
    /**
     * Holds the real typed characters, which are never shown; the field holds only asterisks.
     */
    String input = "";
    Editable editable;
    int selectionStart;

     boolean userTouched;

    private OnClickListener keyClickListener = new KeyClickListener(this);
    private OnTouchListener keyTouchListener = new KeyTouchListener(this);
    private OnClickListener controlClickListener = new ControlClickListener(this);
    private OnLongClickListener deleteLongClickListener = new DeleteLongClickListener(this);

    // Looks the value up in the row's part of the generated key table and returns its shuffled position.
    private byte mapKey(byte value, byte type) {
        if (keyTable != null) {
            // type 1, 2 or 3 selects one section, and only that section is searched. For example,
            // with digits at indexes 3 to 12, a match at index 5 returns 2, the index without the
            // three header bytes.
            byte end = (byte) (this.rowOffsets[type - 1] + this.rowLengths[type - 1]);
            for (int index = this.rowOffsets[type - 1]; index < end; index = (byte) (index + 1)) {
                if (this.keyTable[index] == value) {
                    return (byte) (index - 3);
                }
            }
            // A value not found in its section is returned unchanged.
            return value;
        }
        return 0;
    }

    // Finds the child of the root frame that holds the edit field.
    private View findAnchorView(EditText medit) {
        // Climbs from the field's parent until it reaches a view that is a direct child of this
        // keyboard's parent frame. This must run after the view has been added, because it reads
        // getParent. If the field sits directly in that frame, it returns null.
        FrameLayout root = (FrameLayout)getParent();
        ViewGroup head = (ViewGroup)medit.getParent();
        while (head != root) {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child == head)
                    return child;
            }
            head = (ViewGroup)head.getParent();
        }
        return null;
    }

    private void setupKeys(Context context) {
        // An accepted table is three header bytes giving the section order, followed by 10 digit,
        // 26 letter and 32 symbol entries.
        byte[] table = this.encryptor.GenerateKeyboard();
        if (table != null) {
            int len = table.length;
            // Any other length, or a null table, leaves the current table and labels in place.
            if (table.length == 71) {
                keyTable = table;
                // Labels are blanked first, so any section the header does not name stays empty.
                Arrays.fill(digitKeys, "");
                Arrays.fill(letterKeys, "");
                Arrays.fill(symbolKeys, "");
                decodedChars = new String[len];
                // Header slots 0 to 2 stay null in decodedChars; only indexes from 3 become
                // one-character labels.
                for (int j = 3; j < len; j++) {
                    decodedChars[j] = String.format("%c", keyCharTable[keyTable[j]]);
                }
                // The first three entries give the order of the rows in the rest of the table.
                byte offset = 3;
                // For example, header 2,1,3 places letters at offset 3, digits at 29 and symbols
                // at 39, and rowOffsets records each start.
                for (int j = 0; j < 3; j++){
                    switch(keyTable[j]){
                    case typeDigit:
                        rowOffsets[0] = offset;
                        System.arraycopy(decodedChars, offset, digitKeys, 0, rowLengths[0]);
                        offset+=rowLengths[0];
                        break;
                    case typeLetter:
                        rowOffsets[1] = offset;
                        System.arraycopy(decodedChars, offset, letterKeys, 0, rowLengths[1]);
                        offset+=rowLengths[1];
                        break;
                     case typeSymbol:
                        rowOffsets[2] = offset;
                        System.arraycopy(decodedChars, offset, symbolKeys, 0, rowLengths[2]);
                        offset+=rowLengths[2];
                        break;
                    }
                }
            }
        }

        // Buttons are built only on the first call, so reset relabels the keys without adding
        // duplicate views.
        if (keyButtonList == null) {
            int keyIndex = 0;
            keyButtonList = new ArrayList();
            for (int i = 0; i < 3; i++) {
                LinearLayout row = (LinearLayout) findViewById(rowLayoutIds[i]);
                for (int keyInRow = 0; keyInRow < rowKeyCounts[i]; keyInRow++) {
                    Button button = new Button(context);
                    button.setPadding(0, 0, 0, 0);
                    int nextIndex = keyIndex + 1;
                    // The running index 0 to 25 becomes the id, which the key listeners use to
                    // index keyButtons.
                    button.setId(keyIndex);
                    button.setBackgroundResource(Drawables.keyBackground);
                    button.setTextColor(Color.WHITE);
                    button.setTextSize(18.0F);
                    button.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0F;
                    // Every key except the first in its row gets a 1 pixel gap on its left.
                    if (keyInRow != 0)
                        params.leftMargin = 1;
                    button.setLayoutParams(params);
                    keyButtonList.add(button);
                    row.addView(button);
                    keyIndex = nextIndex;
                }
            }
            keyButtons = (Button[]) keyButtonList
                    .toArray(new Button[keyButtonList.size()]);
            keyCount = keyButtons.length;
            for (int i = 0; i < keyCount; i++) {
                keyButtons[i].setOnClickListener(keyClickListener);
                keyButtons[i].setOnTouchListener(keyTouchListener);
            }
            modeButton = (ImageView) findViewById(Ids.modeKey);
            deleteButton = (ImageView) findViewById(Ids.deleteKey);
            switchButton = (ImageView) findViewById(Ids.switchKey);
            closeButton = (ImageView) findViewById(Ids.closeKey);
            // All four control keys share one listener, which dispatches on the view id.
            modeButton.setOnClickListener(controlClickListener);
            switchButton.setOnClickListener(controlClickListener);
            deleteButton.setOnClickListener(controlClickListener);
            closeButton.setOnClickListener(controlClickListener);
            deleteButton.setOnLongClickListener(deleteLongClickListener);
        }
        // Always ends in lowercase mode, so keyMode and the labels agree.
        showLowerCase();
    }

    public PasswordKeyboard(Context context, Window window, EditText target) {

        super(context);
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                Layouts.keyboard, this);
        this.keyboardFrame = ((FrameLayout) findViewById(Ids.keyboardFrame));
        this.keyboardContainer = ((LinearLayout) findViewById(Ids.keyboardContainer));
        // The frame stays hidden while the keys are built, then becomes visible, while the whole
        // view is hidden before it is added over the window content.
        this.keyboardFrame.setVisibility(View.INVISIBLE);
        this.popupButton = ((Button) findViewById(Ids.keyPreview));
        this.popupButton.setVisibility(View.INVISIBLE);
        setupKeys(context);
        this.keyboardFrame.setVisibility(View.VISIBLE);
        hide();
        // Must come before findAnchorView, which relies on this view already having a parent.
        window.addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.targetEdit = target;
        // TYPE_NULL keeps the system keyboard from opening for the field; without a movement
        // method or long click, a long press does not start selection.
        this.targetEdit.setInputType(InputType.TYPE_NULL);
        this.targetEdit.setMovementMethod(null);
        this.targetEdit.setLongClickable(false);
        this.targetEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        this.targetEdit.setOnTouchListener(new EditTouchListener(this));
        this.targetEdit.setOnClickListener(new EditClickListener(this));
        this.targetEdit.setOnKeyListener(new HardwareKeyListener(this));
        // A ScrollView anchor is replaced by its first child, so padding shifts move the scrolled
        // content.
        this.anchorView = findAnchorView(target);
        if ((this.anchorView instanceof ScrollView))
            this.anchorView = ((ScrollView) this.anchorView).getChildAt(0);
        this.maxLength = 16;
    }
    
    final void showLowerCase() {
        this.keyMode = MODE_LOWER;
        // The loop exits only through the return, after every key has been relabelled and both
        // icons set.
        for (int i = 0;; i++) {
            if (i >= keyCount) {
                modeButton.setImageResource(Drawables.modeLower);
                switchButton.setImageResource(Drawables.switchSymbols);
                return;
            }
            keyButtons[i].setText(letterKeys[i].toLowerCase());
        }
    }

    public final void clearInput() {
        // Clears the field through the editable cached by the last key click, then empties the
        // hidden input.
        int length = this.targetEdit.getText().toString().length();
        if (this.targetEdit.getText().toString() != null && length > 0) {
            this.editable.clear();
        }
        int inputLength = this.input.length();
        if ((this.input != null) && (inputLength > 0)) {
            this.input = "";
        }
    }

    // Every typed character becomes a pair: its key type and its position in the generated table.
    public final byte[] encryptInput() {
        byte mapped = 0;
        byte[] inputBytes = this.input.getBytes();
        if (inputBytes != null) {
            int inputLength = inputBytes.length;
            // Two output bytes per character. For example, "a1" gives typeLetter with mapKey of 10
            // (0 + markers[1]), then typeDigit with mapKey of 1.
            byte[] keyPairs = new byte[2 * inputLength];
            for (int j=0; j<inputLength; j++) {
                byte type = typeDigit;
                // ASCII digits use their value 0 to 9. Lowercase letters use alphabet position
                // plus markers[1]. Uppercase letters do the same but are tagged typeUpper.
                // Anything else is searched in keyCharTable.
                if ((inputBytes[j] < 48) || (inputBytes[j] > 57)) {
                    if ((inputBytes[j] < 97) || (inputBytes[j] > 122)) {
                        if ((inputBytes[j] < 65) || (inputBytes[j] > 90)) {
                            type = typeSymbol;
                            // The scan covers every remaining entry, so the last match sets
                            // mapped.
                            for (byte charIndex = markers[2]; ; charIndex++){
                                if (charIndex >= keyCharTable.length){
                                    break;
                                }
                                if (inputBytes[j] == keyCharTable[charIndex] ) {
                                    mapped = mapKey(charIndex, typeSymbol);
                                }
                            }
                        } else {
                            type = typeUpper;
                            mapped = mapKey((byte)(inputBytes[j] -65 + markers[1]), typeLetter);
                        }
                    } else {
                        type = typeLetter;
                        mapped = mapKey((byte)((byte)(inputBytes[j] - 97) + markers[1]), typeLetter);
                    }
                } else {
                    mapped = mapKey((byte) (inputBytes[j] - 48), typeDigit);
                }
                    keyPairs[(j * 2)] = type;
                    keyPairs[(j * 2 + 1)] = mapped;
                }
                // The pairs are passed to the encryptor first, and GetEncryptionContent then
                // returns its result.
                this.encryptor.InputContent(keyPairs);
            return this.encryptor.GetEncryptionContent();
        }
        return new byte[0];
    }

    public final void hide() {
        // Padding is restored only when show shifted it.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (this.paddingAdjusted) {
                // Restores the four paddings saved by show.
                this.anchorView.setPadding(this.savedPaddingLeft,
                        this.savedPaddingTop, this.savedPaddingRight,
                        this.savedPaddingBottom);
            }
        }
    }

    // Shows the keyboard and shifts the content up when the keyboard would cover the edit field.
    public final void show() {
        // Skipping when already visible keeps the saved paddings from being overwritten with
        // shifted values.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            int[] location = new int[2];
            this.targetEdit.getLocationInWindow(location);
            int y = location[1] + this.targetEdit.getHeight();
            this.keyboardContainer.getLocationInWindow(location);
            // overlap is how far the field's bottom reaches below the top of the key container.
            // For example, with the field bottom at 900 and the container top at 800, top padding
            // drops by 100 and bottom padding grows by 100, moving the content up.
            int overlap = y - location[1];
            // With no anchor (the edit sits directly in the root frame) nothing is shifted.
            this.paddingAdjusted = (overlap > 0 && this.anchorView != null);
            if (this.paddingAdjusted) {
                this.savedPaddingTop = this.anchorView.getPaddingTop();
                this.savedPaddingBottom = this.anchorView.getPaddingBottom();
                this.savedPaddingLeft = this.anchorView.getPaddingLeft();
                this.savedPaddingRight = this.anchorView.getPaddingRight();
                this.anchorView.setPadding(this.savedPaddingLeft,
                        this.savedPaddingTop - overlap, this.savedPaddingRight,
                        overlap + this.savedPaddingBottom);
            }
        }
    }

    public final String getInput() {
        return this.input;
    }

    public final void reset() {
        // Hides and restores padding, clears both texts, then asks the encryptor for a new table,
        // so labels may change while the buttons are reused.
        hide();
        clearInput();
        setupKeys(getContext());
    }
}
