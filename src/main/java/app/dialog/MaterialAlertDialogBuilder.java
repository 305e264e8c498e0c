/*
 * Builds alert dialogs whose window background is a shape drawable. The shape is filled with the
 * theme's surface colour, or the style's backgroundTint when one is set, and is rounded with the
 * platform dialog corner radius from API 28. The constructor wraps the caller's context in the
 * dialog theme overlay, reads the background insets and prepares that drawable. a() then takes the
 * dialog from the base class, sets the inset drawable as its window background and attaches a
 * DialogOutsideTouchListener that uses the same insets. The remaining overrides only return this
 * builder's own type.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import attrs.AttrResolver;

import colors.ColorResolver;

import compatres.CompatAttr;

import materialres.MaterialAttr;
import materialres.MaterialStyle;
import materialres.MaterialStyleable;

import overlay.ThemeOverlay;

import shapes.ShapeBackgroundDrawable;

import themes.ThemedContextWrapper;

public class MaterialAlertDialogBuilder extends androidx.appcompat.app.a_2.a_3 {

  /**
   * Style attribute and fallback style shared by the theme overlay, the inset lookup, the tint
   * lookup and the shape drawable, so all of them read the same style.
   */
  private static final int dialogStyleAttr = CompatAttr.alertDialogStyle;
  private static final int defaultStyleRes = MaterialStyle.MaterialAlertDialog_MaterialComponents;

  private static final int dialogThemeAttr = MaterialAttr.materialAlertDialogTheme;

  /**
   * Computed once in the constructor and used twice in a(): to inset the window background and to
   * tell the touch listener where the visible dialog ends.
   */
  @NonNull
  private final Rect backgroundInsets;

  /**
   * Set by the constructor to the shape drawable; a() wraps it in an InsetDrawable.
   */
  @Nullable private Drawable background;

  public MaterialAlertDialogBuilder(@NonNull Context context) {
    // A theme id of 0 means the theme is taken from materialAlertDialogTheme, through
    // resolveThemeResIdOrDefault.
    this(context, 0);
  }

  public MaterialAlertDialogBuilder(@NonNull Context context, int themeResId) {
    // The theme id is resolved against the caller's original context, while the base class
    // receives the wrapped context.
    super(createThemedContext(context), resolveThemeResIdOrDefault(context, themeResId));

    Context themedContext = b();

    Resources.Theme theme = themedContext.getTheme();
    backgroundInsets =
        MaterialDialogUtils.getBackgroundInsets(
            themedContext, dialogStyleAttr, defaultStyleRes);

    // Surface colour is only the fallback; a backgroundTint in the dialog style replaces it just
    // below.
    int backgroundColor = ColorResolver.getColor(themedContext, MaterialAttr.colorSurface, getClass().getCanonicalName());

    TypedArray a =
        themedContext.obtainStyledAttributes(
            null, MaterialStyleable.MaterialAlertDialog, dialogStyleAttr, defaultStyleRes);

    backgroundColor =
            a.getColor(MaterialStyleable.MaterialAlertDialog_backgroundTint, backgroundColor);

    // The typed array is recycled right after its single read.
    a.recycle();
    ShapeBackgroundDrawable materialShape =
        new ShapeBackgroundDrawable(themedContext, null, dialogStyleAttr, defaultStyleRes);

    materialShape.initElevationOverlay(themedContext);
    materialShape.setFillColor(ColorStateList.valueOf(backgroundColor));

    // android.R.attr.dialogCornerRadius is only read from API 28 (P) onward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      TypedValue dialogCornerRadius = new TypedValue();
      theme.resolveAttribute(android.R.attr.dialogCornerRadius, dialogCornerRadius, true);
      float dialogCornerRadiusValue =
          dialogCornerRadius.getDimension(b().getResources().getDisplayMetrics());
      // setCornerRadius is called only if the attribute resolved to a dimension that is not
      // negative; otherwise the shape is left as its constructor built it.
      if (dialogCornerRadius.type == TypedValue.TYPE_DIMENSION && dialogCornerRadiusValue >= 0) {
        materialShape.setCornerRadius(dialogCornerRadiusValue);
      }
    }
    background = materialShape;
  }

  /**
   * Always applies the MaterialAlertDialog style overlay. When materialAlertDialogTheme resolves
   * to a non-zero id, it adds a theme wrapper for that id on top.
   */
  private static Context createThemedContext(@NonNull Context context) {
    int dialogTheme = resolveDialogThemeResId(context);

    // Overlay context's theme with MaterialAlertDialog theme.
    Context contextWithMaterialThemeOverlay =
        ThemeOverlay.wrap(context, null, dialogStyleAttr, defaultStyleRes);

    // If MaterialAlertDialog doesn't have value, return context with only that overlay
    if (dialogTheme == 0) {
      return contextWithMaterialThemeOverlay;
    }

    // Wrap the overlaid context in a theme wrapper for the resolved dialog theme.
    return new ThemedContextWrapper(contextWithMaterialThemeOverlay, dialogTheme);
  }

  /**
   * Gives 0 when the attribute does not resolve; otherwise its data field, which callers use as a
   * theme resource id.
   */
  private static int resolveDialogThemeResId(@NonNull Context context) {
    TypedValue value = AttrResolver.resolve(context, dialogThemeAttr);
    return value == null ? 0 : value.data;
  }

  private static int resolveThemeResIdOrDefault(@NonNull Context context, int themeId) {
    // An explicit non-zero id wins. For example, 0 falls back to the attribute's value, which may
    // itself be 0.
    return themeId == 0 ? resolveDialogThemeResId(context) : themeId;
  }

  /**
   * This and each later override call the same base method and cast its result to this class, so
   * chained calls keep the MaterialAlertDialogBuilder type.
   */
  @NonNull
  @Override
  public MaterialAlertDialogBuilder k(@Nullable CharSequence title, @Nullable DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.k(title, listener);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder l(
      @Nullable ListAdapter adapter, int checkedItem, @Nullable DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.l(adapter, checkedItem, listener);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder m(@Nullable CharSequence message) {
    return (MaterialAlertDialogBuilder) super.m(message);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder n(@Nullable View customTitleView) {
    return (MaterialAlertDialogBuilder) super.n(customTitleView);
  }

  @NonNull
  @Override
  public androidx.appcompat.app.a_2 a() {
    // The dialog comes from the base a(); only its window is adjusted here before it is returned.
    androidx.appcompat.app.a_2 dialog = super.a();
    Window window = dialog.getWindow();

    View decorView = window.getDecorView();

    if (background instanceof ShapeBackgroundDrawable) {
      // Match the background's elevation to the decor view's.
      ((ShapeBackgroundDrawable) background).setElevation(decorView.getElevation());
    }
    // Inset the window background by the dialog's background insets.
    window.setBackgroundDrawable(
        MaterialDialogUtils.createInsetDrawable(
            background, backgroundInsets));

    // The listener gets the same insets as the background, so touches on the transparent margin
    // around the shape count as outside the dialog.
    decorView.setOnTouchListener(
        new DialogOutsideTouchListener(
            dialog, backgroundInsets));

    return dialog;
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder c(
      @Nullable ListAdapter adapter, @Nullable DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.c(adapter, listener);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder d(boolean cancelable) {
    return (MaterialAlertDialogBuilder) super.d(cancelable);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder e(@Nullable View customView) {
    return (MaterialAlertDialogBuilder) super.e(customView);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder f(@Nullable Drawable icon) {
    return (MaterialAlertDialogBuilder) super.f(icon);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder g(@Nullable CharSequence title) {
    return (MaterialAlertDialogBuilder) super.g(title);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder h(
      @Nullable CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.h(text, listener);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder i(
      @Nullable CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.i(text, listener);
  }

  @NonNull
  @Override
  public MaterialAlertDialogBuilder j(@Nullable android.content.DialogInterface.OnKeyListener onKeyListener) {
    return (MaterialAlertDialogBuilder) super.j(onKeyListener);
  }

}
