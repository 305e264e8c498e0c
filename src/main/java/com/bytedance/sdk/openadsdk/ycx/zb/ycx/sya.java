/*
 * Builds an embedded express ad view, a thx kept in jc, for type 5 and wires its callbacks. The
 * constructor creates the view and its render listener first, then the backup listener. When
 * rendering succeeds and jc.tn() holds, the listener attaches a click listener and a media view to
 * jc. Otherwise it sizes jc from the rendered width and height and, if ycx(boolean) set the ok
 * flag, calls jc.uh().
 */
package com.bytedance.sdk.openadsdk.ycx.zb.ycx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGExpressAdWrapperListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.core.jc.htf;
import com.bytedance.sdk.openadsdk.core.jc.thx;
import com.bytedance.sdk.openadsdk.core.model.tn;
import com.bytedance.sdk.openadsdk.core.ry.lt_2;
import com.bytedance.sdk.openadsdk.utils.dc_2;
import com.bytedance.sdk.openadsdk.ycx.zb.fby;

public class sya extends fby {
    protected thx jc;
    protected String ea;
    private boolean ok;
    protected final Context fby;
    protected AdSlot jw;

    public sya(@NonNull Context context, tn model, AdSlot slot) {
        super(context, model, 5, true);
        // Must be set before ycx() runs below, because ycx() passes it to the thx constructor.
        this.ea = "embeded_ad";
        this.ok = false;
        zb_3.thx(1);
        dj.ycx(this);
        this.fby = context;
        this.jw = slot;
        // ycx() has to come before zb(), since zb() only registers the backup listener once jc is
        // non-null.
        ycx();
        zb();
    }

    private void zb() {
        if (this.jc != null) {
            this.jc.setBackupListener(new com.bytedance.sdk.component.adexpress.zb.sya() {
                // Both arguments are ignored. It builds the backup view on jc's context, gives it
                // the helper dj and then jc, and always returns true.
                public boolean ycx(ViewGroup viewGroup, int i) {
                    ycx backupView = new ycx(sya.this.jc.getContext());
                    backupView.setExtraFuncationHelper(sya.this.dj);
                    backupView.ycx(sya.this.jc);
                    return true;
                }
            });
        }
    }

    public thx dj() {
        return this.jc;
    }

    public void lud() {
        if (this.jc != null) {
            this.jc.thx();
        }
    }

    protected void sya() {
        if (this.jc != null) {
            this.jc.setExpressInteractionListener(new PAGExpressAdWrapperListener() {
                public void onRenderSuccess(View view, float f, float f2) {
                    // In this branch the rendered size is ignored. The creative click listener
                    // goes to dj, a media view from dj.jw() (or a new one if that is null) is
                    // added to jc, and the return skips resizing and uh().
                    if (sya.this.jc.tn()) {
                        com.bytedance.sdk.openadsdk.ycx.zb.zb nativeRender = new com.bytedance.sdk.openadsdk.ycx.zb.zb(sya.this.fby, sya.this.zb_3, 5, sya.this.jw, sya.this.dj, sya.this.ycx);
                        if (sya.this instanceof zb) {
                            nativeRender.ycx(((htf) sya.this.dj()).getVideoAdListener());
                        }
                        sya.this.dj.ycx(sya.this.jc.getClickCreativeListener());
                        PAGMediaView mediaView = sya.this.dj.jw();
                        if (mediaView == null) {
                            mediaView = new PAGMediaView(sya.this.fby);
                        }
                        sya.this.jc.addView(mediaView);
                        return;
                    }
                    sya.this.ycx(f, f2);
                    if (sya.this.ok) {
                        sya.this.jc.uh();
                    }
                }

                public void onRenderFail(View view, String str, int i) {
                }

                public void onAdClicked() {
                }

                public void onAdShow(View view, int i) {
                }

                public void onAdDismissed() {
                }
            });
        }
    }

    protected void ycx() {
        this.jc = new thx(this.fby, this.zb_3, this.jw, this.ea);
        sya();
    }

    private void ycx(float f, float f2) {
        // Show types accepted by lt_2.ycx fill the parent (-1 is MATCH_PARENT for both sides).
        // Existing layout params are reused so their other fields are kept.
        if (this.jc != null && lt_2.ycx(this.jc.getDynamicShowType())) {
            ViewGroup.LayoutParams layoutParams = this.jc.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            } else {
                layoutParams.width = -1;
                layoutParams.height = -1;
            }
            this.jc.setLayoutParams(layoutParams);
            return;
        }
        // Other show types take the rendered width and height, each passed through dc_2.zb with
        // the context.
        int width = dc_2.zb(this.fby, f);
        int height = dc_2.zb(this.fby, f2);
        ViewGroup.LayoutParams layoutParams2 = this.jc.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams2.width = width;
            layoutParams2.height = height;
        }
        this.jc.setLayoutParams(layoutParams2);
    }

    /**
     * Read only when a render succeeds without jc.tn(), so it must be set before that callback for
     * jc.uh() to run.
     */
    public void ycx(boolean resize) {
        this.ok = resize;
    }
}
