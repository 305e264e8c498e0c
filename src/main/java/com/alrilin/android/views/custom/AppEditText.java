/*
 * AppCompatEditText subclass that adds nothing: each constructor only forwards to the superclass,
 * letting layouts inflate it and code create it directly, with or without a default style
 * attribute.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field used by the app's layouts, bindings and dialogs.
 */
public class AppEditText extends AppCompatEditText {

    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
