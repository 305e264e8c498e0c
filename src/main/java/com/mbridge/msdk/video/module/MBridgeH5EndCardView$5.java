/*
 * Implements the a_2 callback for the MBridgeH5EndCardView held in view. Each callback builds a
 * JSON object whose status is 1 from a() and 2 from b() and a(String), but only when
 * com.mbridge.msdk.foundation.controller.a_2.d().f() is non-null; otherwise the object stays
 * empty. The JSON text is Base64-encoded and passed, with the event name
 * onFeedbackAlertStatusNotify and view.q, to g_2.a().a.
 */
package com.mbridge.msdk.video.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.b.a_2;
import com.mbridge.msdk.foundation.tools.y_2;
import com.mbridge.msdk.mbsignalcommon.windvane.g_2;

import org.json.JSONObject;

// Reports the feedback alert status to the end card's H5 page.
final class MBridgeH5EndCardView$5 implements a_2 {
    /**
     * The enclosing view; its field q is the first argument of every notification.
     */
    final MBridgeH5EndCardView view;

    MBridgeH5EndCardView$5(MBridgeH5EndCardView view) {
        this.view = view;
    }

    @Override
    public final void a() {
        // Starts empty, so if building the JSON throws, an empty payload is still encoded and the
        // notification is still sent.
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (com.mbridge.msdk.foundation.controller.a_2.d().f() != null) {
                // For example, this yields {"status":1} when f() is non-null and {} when it is
                // null.
                jSONObject.put("status", 1);
            }
            result = jSONObject.toString();
        } catch (Throwable e) {
            y_2.b("MBridgeBaseView", e.getMessage(), e);
        }
        // flag 2 is Base64.NO_WRAP
        result = Base64.encodeToString(result.getBytes(), 2);
        g_2.a().a(this.view.q, "onFeedbackAlertStatusNotify", result);
    }

    @Override
    public final void b() {
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (com.mbridge.msdk.foundation.controller.a_2.d().f() != null) {
                jSONObject.put("status", 2);
            }
            result = jSONObject.toString();
        } catch (Throwable e) {
            y_2.b("MBridgeBaseView", e.getMessage(), e);
        }
        result = Base64.encodeToString(result.getBytes(), 2);
        g_2.a().a(this.view.q, "onFeedbackAlertStatusNotify", result);
    }

    @Override
    public final void a(String str) {
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (com.mbridge.msdk.foundation.controller.a_2.d().f() != null) {
                jSONObject.put("status", 2);
            }
            result = jSONObject.toString();
        } catch (Throwable e) {
            y_2.b("MBridgeBaseView", e.getMessage(), e);
        }
        result = Base64.encodeToString(result.getBytes(), 2);
        g_2.a().a(this.view.q, "onFeedbackAlertStatusNotify", result);
    }
}
