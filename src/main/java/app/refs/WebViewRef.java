/*
 * A weak reference to a WebView; holding it does not keep the WebView reachable.
 */
package app.refs;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView myView) {
        super(myView);
    }
}
