/*
 * Makes a delete key press remove a whole @-token at once when the character before the cursor is
 * U+2005. Every other key or case returns false, so normal handling goes on.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class MentionKeyListener implements View.OnKeyListener {
    private EditText editText;
    
    public MentionKeyListener(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.length() != 0) {
                int selectionEnd = editText.getSelectionEnd();
                int pos = selectionEnd - 1;
                if (pos > 0) {
                    char c = editText.getText().charAt(pos);
                    if (c == '\u2005') {
                        StringBuilder sb = new StringBuilder(editText.getText().toString());
                        int index = sb.lastIndexOf("@", pos);
                        if (index != -1) {
                            sb.delete(index, pos + 1);
                            editText.setText(sb.toString());
                            editText.setSelection(index);
                            // Returning true consumes the key, so the default one-character delete
                            // does not also run.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
