/*
 * Checks, under Robolectric, that the app's compiled resources still fit the ways the code reads
 * them. Each test looks up resources through R constants on the application's Resources, then
 * loads, parses, formats or inflates them and asserts on the result. A renamed, retyped or trimmed
 * resource therefore fails here rather than when a screen opens. The two fields are built per test
 * instance, and the sw720dp test reads them under its own qualifier.
 */
package com.lordenex.mindpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources hold what the code reads from them: pinned ids, the root types it casts to,
 * numbers it parses, tokens it replaces and the entry counts it indexes.
 * Runs on a plain Application: the resources need none of the app's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void alarmKeepsTheIdTheApplicationComparesWith() throws Exception {
        // AlrilinApplication builds "android.resource://<pkg>/2131886080" and compares it with R.raw.alarm
        assertEquals(2131886080, R.raw.alarm);
        // read() returns -1 at the end of the stream, so a value of 0 or more proves the raw file
        // has at least one byte.
        assertTrue(res.openRawResource(R.raw.alarm).read() >= 0);
    }

    @Test
    public void floatingMenuAnimationsAreSetsAndPersonSequencesAreFrameAnimations() {
        // loadAnimation gives an AnimationSet only when the XML root is a set. The entry name is
        // the assertion message, so a failure names the resource.
        int[] sets = {R.anim.floating_menu_animation_in, R.anim.floating_menu_animation_out,
                R.anim.floating_menu_container_animation_in, R.anim.floating_menu_container_animation_out,
                R.anim.floating_menu_pointer_animation_in, R.anim.floating_menu_pointer_animation_out};
        for (int id : sets) {
            assertTrue(res.getResourceEntryName(id), AnimationUtils.loadAnimation(context, id) instanceof AnimationSet);
        }
        int[] sequences = {R.drawable.on_board_png_seq_left_person, R.drawable.on_board_png_seq_right_person,
                R.drawable.on_board_png_seq_reverse_left_person, R.drawable.on_board_png_seq_reverse_right_person};
        for (int id : sequences) {
            // A null theme is passed because only the drawable type matters. AnimationDrawable
            // means the root is a frame list.
            assertTrue(res.getResourceEntryName(id), res.getDrawable(id, null) instanceof AnimationDrawable);
        }
    }

    @Test
    public void onBoardTimingsParseAsNumbers() throws Exception {
        int parsed = 0;
        // Walks every public static field of R.string by reflection. getInt(null) reads the static
        // field's value, which is the resource id.
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            // Only strings whose names start with on_board_ count, minus those ending in _tag.
            if (!name.startsWith("on_board_") || name.endsWith("_tag")) continue;
            String value = res.getString(field.getInt(null));
            // The width percent must parse as a float and every other string as a long. A bad
            // value throws NumberFormatException and fails the test.
            if (name.equals("on_board_animated_view_width_percent")) Float.parseFloat(value);
            else Long.parseLong(value);
            parsed++;
        }
        // An exact count, so adding or removing a timing string fails the test just as an
        // unparsable one does.
        assertEquals(49, parsed);
    }

    @Test
    public void textsKeepTheTokensAndPhrasesTheCodeLooksFor() {
        // some_days must take one integer argument: formatting it with 3 has to give exactly "3
        // days".
        assertEquals("3 days", String.format(res.getString(R.string.some_days), 3));
        String alert = res.getString(R.string.cube_notnot_alert);
        // Both tokens must be present in the same string, in upper case.
        assertTrue(alert.contains("XXX") && alert.contains("YYY"));
        // Lowercasing first lets either "XXX" or "xxx" pass.
        assertTrue(res.getString(R.string.level_xxx_completed).toLowerCase().contains("xxx"));
        // the consent screens link both titles inside these texts (indexOf must not be -1)
        int[] consentTexts = {R.string.consent_label, R.string.consent_label_continue,
                R.string.by_continue_with_login, R.string.by_continue_with_signup};
        for (int id : consentTexts) {
            String text = res.getString(id);
            // The titles must appear verbatim and with the same case. contains is case sensitive.
            assertTrue(text.contains(res.getString(R.string.consent_title1)));
            assertTrue(text.contains(res.getString(R.string.consent_title2)));
        }
    }

    @Test
    public void arraysHoldTheEntriesTheCodeIndexes() {
        // Exactly 7 goals. The other arrays only need a minimum length, so extra entries are
        // allowed.
        assertEquals(7, res.getStringArray(R.array.on_board_goals).length);
        assertTrue(res.getStringArray(R.array.complete_main).length >= 4);
        assertTrue(res.getStringArray(R.array.complete_second).length >= 4);
        assertTrue(res.getStringArray(R.array.fresh_main).length >= 6);
        assertTrue(res.getStringArray(R.array.fresh_second).length >= 6);
        assertTrue(res.getStringArray(R.array.initial_main).length >= 6);
        assertTrue(res.getStringArray(R.array.initial_second).length >= 6);
        // rule types go up to 19; an 8x5 grid with 3 pairs draws 37 symbols, a 6x5 one 27
        assertTrue(res.getStringArray(R.array.rules).length >= 20);
        assertTrue(res.getStringArray(R.array.symbols).length >= 37);
        assertTrue(res.getStringArray(R.array.symbols_simple).length >= 27);
    }

    @Test
    public void phonesAreNotTabletsAndHaveNoTabletWidth() {
        // The default Robolectric configuration is an English phone, so the base values apply
        // here.
        assertTrue(res.getBoolean(R.bool.not_tablet));
        assertEquals(0, res.getInteger(R.integer.screen_width));
        assertTrue(res.getBoolean(R.bool.is_english));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletsGetTheirScreenWidth() {
        // The sw720dp qualifier selects the smallest-width 720 resources, where both values
        // change.
        assertFalse(res.getBoolean(R.bool.not_tablet));
        assertEquals(720, res.getInteger(R.integer.screen_width));
    }

    @Test
    public void rateDialogBodyHoldsTheRatingBar() {
        // Inflates under AppCompatAlertDialogStyle, so attributes the layout takes from the theme
        // resolve against that style.
        Context themed = new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle);
        // With a null parent the returned view is the layout's own root.
        View view = LayoutInflater.from(themed).inflate(R.layout.rate_dialog_view, null);
        assertTrue(view.findViewById(R.id.rate_dialog_rating_bar) instanceof RatingBar);
    }
}
