/*
 * Checks where a touch on a dialog's decor view lands against the visible dialog area, which is
 * the content view shifted by the background insets. A touch inside is returned unhandled, so
 * normal view handling goes on. A touch outside is copied, re-labelled, and passed to the dialog's
 * own onTouchEvent, whose result is returned. The insets are fixed at construction; the content
 * view is looked up again on every touch.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class DialogOutsideTouchListener implements View.OnTouchListener {

  @NonNull private final Dialog dialog;

  private final int insetLeft;
  private final int insetTop;

  private final int touchSlop;

  public DialogOutsideTouchListener(
      @NonNull Dialog dialog,
      @NonNull Rect backgroundInsets
  ) {
    this.dialog = dialog;
    insetLeft = backgroundInsets.left;
    insetTop = backgroundInsets.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
    View dialogContent = v.findViewById(android.R.id.content);
    // The area is the content view's frame moved by the left and top insets. For example, inset 24
    // with content left 0 and width 300 covers x from 24 to 324.
    int left = insetLeft + dialogContent.getLeft();
    int right = left + dialogContent.getWidth();
    int top = insetTop + dialogContent.getTop();
    int bottom = top + dialogContent.getHeight();
    RectF insetBackgroundBounds = new RectF(left, top, right, bottom);

    if (insetBackgroundBounds.contains(event.getX(), event.getY())) {
      // Touch event is on dialog background.
      return false;
    }

    // A copy is altered so the caller's event keeps its own action and coordinates.
    MotionEvent outsideEvent = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Deliver a release outside the content as ACTION_OUTSIDE.
      outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // Below API 28, report a down event just outside the window's touch slop.
      outsideEvent.setAction(MotionEvent.ACTION_DOWN);
      // A point past the window's scaled touch slop, above and to the left of the origin; for
      // example, slop 16 puts it at (-17, -17).
      outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
    }

    v.performClick();
    return dialog.onTouchEvent(outsideEvent);
  }
}
