/*
 * Declares six views of an image frame layout, among them a Fresco SimpleDraweeView, as public
 * final fields for a concrete subclass to fill; it has no inflate methods of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ImageFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final SimpleDraweeView photoView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final FrameLayout centerFrame;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout containerFrame;

    protected ImageFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout leftFrame, SimpleDraweeView photoView, ImageView iconImage, FrameLayout centerFrame, ConstraintLayout rootLayout, FrameLayout containerFrame) {
        super(bindingComponent, root, localFieldCount);
        this.leftFrame = leftFrame;
        this.photoView = photoView;
        this.iconImage = iconImage;
        this.centerFrame = centerFrame;
        this.rootLayout = rootLayout;
        this.containerFrame = containerFrame;
    }
}
