/*
 * Shows a three-option theme picker (system, light, dark) whose radio buttons map by array
 * position to ThemeManager's theme index. onCreate styles each button, checks the one for the
 * stored index, then writes the index back to ThemeManager when the user picks a button. It also
 * mirrors ThemeManager's change stream back onto the group. onConfigurationChanged reapplies the
 * back icon and the tint so they resolve against the new configuration's resources.
 */
package com.alrilin.android.views.activities.app;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alrilin.android.managers.ThemeManager;
import com.alrilin.android.views.activities.base.BaseActivity;

import databinding.ActivityAppearanceBinding;

import helpers.EdgeToEdgeHelper;

public class AppearanceActivity extends BaseActivity {

    private ActivityAppearanceBinding binding;
    /**
     * Position is the theme index: 0 system, 1 light, 2 dark, matching both the values written by
     * the listener and the index read from ThemeManager.
     */
    private final int[] themeRadioIds = new int[]{R.id.theme_system, R.id.theme_light, R.id.theme_dark};

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // binding is null until onCreate has set the content view, so nothing is styled before the
        // views exist.
        if (binding == null) return;
        binding.toolbar.setNavigationIcon(R.drawable.app_content_back);
        tintThemeRadioButtons();
    }

    private void tintThemeRadioButtons() {
        // ColorStateList uses the first state set that matches, so the empty set, which matches
        // every state, must stay last as the unchecked fallback.
        ColorStateList tint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{
                        ContextCompat.getColor(this, R.color.themeSelectionIndicator),
                        ContextCompat.getColor(this, R.color.colorGrayText),
                }
        );
        for (int id : themeRadioIds) {
            MaterialRadioButton radioButton = findViewById(id);
            radioButton.setButtonTintList(tint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_appearance);
        EdgeToEdgeHelper.apply(this);

        AppearanceActivity activity = this;
        binding.toolbar.setNavigationOnClickListener(v -> activity.getOnBackPressedDispatcher().onBackPressed());

        Typeface typeface = getResources().getBoolean(R.bool.is_english)
                ? getApp().englishFont
                : getApp().regularFont;
        int iconRightMargin = getResources().getDimensionPixelSize(R.dimen.menu_item_icon_right_margin);
        for (int id : themeRadioIds) {
            MaterialRadioButton radioButton = findViewById(id);
            radioButton.setTypeface(typeface);

            // Add horizontal space on both sides of the selection circle.
            InsetDrawable inset = new InsetDrawable(radioButton.getButtonDrawable(), iconRightMargin, 0, iconRightMargin, 0);
            // Widens the button drawable by the menu icon margin on both sides without changing
            // its height.
            radioButton.setButtonDrawable(inset);
        }
        tintThemeRadioButtons();

        // The index selects the id; an index outside 0..2 would throw
        // ArrayIndexOutOfBoundsException here.
        binding.themeGroup.check(themeRadioIds[ThemeManager.getThemeIndex()]);
        binding.themeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than light or dark, including theme_system, maps to 0.
            int value = 0;
            if (checkedId == R.id.theme_light) value = 1;
            else if (checkedId == R.id.theme_dark) value = 2;
            ThemeManager.setThemeIndex(value);
        });
        // RadioGroup.check returns early for an id that is already checked, so echoing the user's
        // own pick back here does not fire the listener again.
        ThemeManager.themeChanges().observe(this, selected -> activity.binding.themeGroup.check(activity.themeRadioIds[selected.index]));
    }
}
