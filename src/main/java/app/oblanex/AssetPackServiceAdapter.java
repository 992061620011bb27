/*
 * Holds static helpers alongside a binder converter: choosing a shape animator, passing ancestor
 * elevation to shape drawables, a cubic easing curve, and turning an IBinder into the asset module
 * service interface.
 */
package app.oblanex;

import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import android.view.ViewParent;

import com.pelvolin.lovevideomaker.R;

import elevation.ElevationOverlay;
import playcore.AssetModuleService;
import playcore.AssetModuleServiceProxy;
import playcore.BinderConverter;
import shapecore.ShapeAnimator;
import shapes.AlternateShapeAnimator;
import shapes.DefaultShapeAnimator;
import shapes.ShapeDrawable;
import support.Cache;
import viewcompat.ViewHelper;

public class AssetPackServiceAdapter implements BinderConverter {
    public static final AssetPackServiceAdapter INSTANCE = new AssetPackServiceAdapter();
    public static final Cache cache = new Cache();
    public static final int[] MASK_SPEC_ATTRS = {R.attr.maskSpecs_animationDuration, R.attr.maskSpecs_dropOff, R.attr.maskSpecs_intensity, R.attr.maskSpecs_maskColor, R.attr.maskSpecs_maskMode, R.attr.maskSpecs_startDelayed, R.attr.startAnimation};

    /**
     * Type 1 yields the alternate animator, while 0 and every other value fall back to the default
     * one.
     */
    public static ShapeAnimator createAnimator(int type) {
        return type != 0 ? type != 1 ? new DefaultShapeAnimator() : new AlternateShapeAnimator() : new DefaultShapeAnimator();
    }

    public static void updateParentElevation(View view, ShapeDrawable drawable) {
        ElevationOverlay overlay = drawable.state.elevationOverlay;
        boolean overlayEnabled = overlay != null && overlay.enabled;
        float elevation = 0.0f;
        if (overlayEnabled) {
            // Adds up the elevation of each View ancestor up the parent chain, and stops at the
            // first parent that is not a View.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                elevation += ViewHelper.Impl.getElevation((View) parent);
            }
            ShapeDrawable.ShapeState state = drawable.state;
            // The total is written only when it has changed, so updateElevation does not run again
            // for the same ancestor elevation.
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation;
                drawable.updateElevation();
            }
        }
    }

    public static float easeInOutCubic(float elapsed, float range, float duration) {
        // Progress is measured against half the duration, e.g. elapsed 0.5, duration 2 and range
        // 10 give progress 0.5 and 5 × 0.125 = 0.625; at elapsed 2 the second branch gives (0 + 2)
        // × 5 = 10, the full range.
        float progress = elapsed / (duration / 2.0f);
        float half = range / 2.0f;
        return progress < 1.0f ? half * progress * progress * progress + 0.0f : ((progress - 2.0f) * (progress - 2.0f) * (progress - 2.0f) + 2.0f) * half + 0.0f;
    }

    @Override // playcore.BinderConverter
    public Object asInterface(IBinder iBinder) {
        AssetModuleService service;
        if (iBinder == null) {
            service = null;
        } else {
            // A binder from the same process returns its local object directly, and any other
            // binder is wrapped in a proxy; a null binder yields null.
            IInterface local = iBinder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
            service = local instanceof AssetModuleService ? (AssetModuleService) local : new AssetModuleServiceProxy(iBinder);
        }
        return service;
    }
}
