/*
 * AppCompatButton subclass with no behaviour of its own: its constructors pass straight to the
 * superclass, so it can be built in code or inflated from XML, with or without a style attribute.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Plain button used by the app's layouts and bindings.
 */
public class AppButton extends AppCompatButton {

    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
