/*
 * SurfaceView subclass built only from a Context, adding no behaviour.
 */
package surface;

import android.content.Context;
import android.view.SurfaceView;

public class ContextSurfaceView extends SurfaceView {

    public ContextSurfaceView(Context context) {
        super(context);
    }
}
