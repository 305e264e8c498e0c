/*
 * Enables the delete-account dialog's confirm button only while the typed text equals
 * expectedText, ignoring case, and switches the button's text between red and light gray to match.
 * Only onTextChanged does work; the other two callbacks are empty.
 */
package com.alrilin.android.views.activities.app;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;

import databinding.DialogDeleteAccountBinding;

class DeleteConfirmTextWatcher implements TextWatcher {

    final String expectedText;
    final DialogDeleteAccountBinding dialogBinding;
    final LocalContentActivity activity;

    DeleteConfirmTextWatcher(LocalContentActivity activity, String string, DialogDeleteAccountBinding binding) {
        this.expectedText = string;
        this.dialogBinding = binding;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
        // Matching is case-insensitive but untrimmed: the expected word typed in capitals enables
        // the button, while the same word with a trailing space does not.
        if (sequence.toString().equalsIgnoreCase(this.expectedText)) {
            this.dialogBinding.confirmButton.setEnabled(true);
            this.dialogBinding.confirmButton.setTextColor(ContextCompat.getColor(this.activity, R.color.colorRed));
            this.dialogBinding.confirmButton.invalidate();
            return;
        }
        // Any mismatch, including empty text after a deletion, disables the button again.
        this.dialogBinding.confirmButton.setEnabled(false);
        this.dialogBinding.confirmButton.setTextColor(ContextCompat.getColor(this.activity, R.color.colorLightGrayText));
        this.dialogBinding.confirmButton.invalidate();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
