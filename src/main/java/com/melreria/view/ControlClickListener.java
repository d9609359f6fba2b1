/*
 * Handles the four control keys of the password keyboard. The mode and switch keys move the
 * owner's shared keyMode between lowercase letters (0), uppercase letters (1) and two symbol pages
 * (2 and 3), relabel every key button and swap the two control icons to match. The delete key
 * removes one character from both the masked field and the hidden input. The close key hides the
 * keyboard.
 */
package com.melreria.view;

import android.view.View;

import com.keyboardassets.res.Drawables;
import com.keyboardassets.res.Ids;

final class ControlClickListener implements View.OnClickListener {

    /**
     * Keyboard whose keyMode, key buttons, label arrays and input this listener reads and changes.
     */
    final PasswordKeyboard owner;

    ControlClickListener(PasswordKeyboard passwordKeyboard) {
        this.owner = passwordKeyboard;
    }

    @Override
    public final void onClick(View view) {
        // The mode key toggles lowercase with uppercase, and symbol page 2 with symbol page 3.
        if (view.getId() == Ids.modeKey) {
            switch (this.owner.keyMode) {
            case 0:{
                    // Keys are indexed in the same order as letterKeys, so the 26 buttons (10+9+7)
                    // line up with the 26 letters.
                    this.owner.keyMode = 1;
                    for (int i = 0; i < this.owner.keyCount; i++) {
                        this.owner.keyButtons[i].setText(this.owner.letterKeys[i]
                                .toUpperCase());
                    }
                    this.owner.modeButton.setImageResource(Drawables.modeUpper);
                    this.owner.switchButton.setImageResource(Drawables.switchSymbols);
                    break;
                }
            case 1:{
                  owner.showLowerCase();
                  return;
                }
                
            case 2:{
                    // Page 3 keeps the first row (rowKeyCounts[0] = 10 keys) as digits and fills
                    // the other keys from the middle of symbolKeys. With 32 symbols, entries 16 to
                    // 31 label keys 10 to 25.
                    int i = 0;
                    this.owner.keyMode = 3;
                    this.owner.modeButton.setImageResource(Drawables.modeMoreSymbols);
                    this.owner.switchButton.setImageResource(Drawables.switchLetters);
                    int j = 0;
                    while (j < this.owner.rowKeyCounts[0]) {
                        this.owner.keyButtons[j].setText(this.owner.digitKeys[j]
                                .toLowerCase());
                        j++;
                    }

                    // the second symbol page starts halfway through the symbol list
                    i = this.owner.symbolKeys.length / 2;
                    while(j < this.owner.keyCount){
                          this.owner.keyButtons[j].setText(this.owner.symbolKeys[i]
                                    .toLowerCase());
                          j++;
                          i++;
                    }
                    return;
                }    
            
            case 3:
                
                int j = 0;
                int i = 0;
                // Page 2 uses the same digit row, but its symbols start at index 0, so keys 10 to
                // 25 show symbols 0 to 15. After the loops this case falls into default and
                // returns.
                this.owner.keyMode = 2;
                this.owner.modeButton.setImageResource(Drawables.modeSymbols);
                this.owner.switchButton.setImageResource(Drawables.switchLetters);
                while (true) {
                    if (i >= this.owner.rowKeyCounts[0]) {
                        while (i < this.owner.keyCount) {
                            this.owner.keyButtons[i]
                                    .setText(this.owner.symbolKeys[j]
                                            .toLowerCase());
                            i++;
                            j++;
                        }
                        break;
                    }
                    this.owner.keyButtons[i].setText(this.owner.digitKeys[i]
                            .toLowerCase());
                    i += 1;
                }    
            default:
                return;
            }
        } else if (view.getId() == Ids.switchKey) {
            // The switch key sends either letter mode to symbol page 2, and either symbol page
            // back to lowercase.
            switch (this.owner.keyMode) {
            default:
                return;
            case 0:
            case 1:
                // Builds the same layout as mode 3 to 2: digits on the first row, then symbols
                // from index 0.
                int i = 0;
                this.owner.keyMode = 2;
                this.owner.modeButton.setImageResource(Drawables.modeSymbols);
                this.owner.switchButton.setImageResource(Drawables.switchLetters);
                int j = 0;
                while (true) {
                    if (j >= this.owner.rowKeyCounts[0]) {
                        while (j < this.owner.keyCount) {
                            this.owner.keyButtons[j]
                                    .setText(this.owner.symbolKeys[i]
                                            .toLowerCase());
                            j++;
                            i++;
                        }
                        return;
                    }  
                    this.owner.keyButtons[j].setText(this.owner.digitKeys[j]
                            .toLowerCase());
                    j++;
                } 
                
            case 2:
            case 3:
                this.owner.showLowerCase();
                return;
            }
        } else if (view.getId() == Ids.deleteKey) {
              if (owner.targetEdit == null){
                  throw new NullPointerException("medit can't be null!");
              }
              // Removes the last character of the field through the editable that KeyClickListener
              // caches. It also trims the last character of the hidden input, so the asterisk
              // count and the real input shrink together.
              int i = owner.targetEdit.getText().toString().length();
              if(owner.targetEdit.getText().toString() != null &&
                      i > 0){
                      owner.editable.delete(i-1, i);
              }               
              int j = owner.input.length();
              if(owner.input != null &&
              j > 0){
                 owner.input = owner.input.substring(0, j - 1);
              }     
        } else if (view.getId() == Ids.closeKey) {
            // Close only hides the view; the typed input is kept.
            this.owner.hide();
        }
    }
}
