/*
 * Hands a fetched typeface to the p5.c_2 state of its p5.b_2 owner, or the stored fallback
 * typeface when the fetch fails. It calls h(false) when j returns true. Setting cancelled makes
 * both callbacks do nothing.
 */
package app.text;

import android.graphics.Typeface;

public final class TypefaceCallback  extends b1.f_2 {
    public final Typeface fallbackTypeface;

    public final FontTarget owner;

    public boolean cancelled;
    public TypefaceCallback(p5.b_2 owner, Typeface fallbackTypeface) {
        this.owner = owner;
        this.fallbackTypeface = fallbackTypeface;
    }

    @Override
    public final void n(Typeface typeface, boolean fontResourceUpdatable) {
        if (!cancelled) {
            // The owner is stored as FontTarget and cast back to p5.b_2 to reach its state.
            p5.c_2 state = ((p5.b_2) owner).a;
            if (state.j(typeface))
                state.h(false);
        }
    }

    @Override
    public final void m(int reason) {
        if (!cancelled) {
            p5.c_2 state = ((p5.b_2) owner).a;
            if (state.j(fallbackTypeface)) {
                state.h(false);
                return;
            }
        }
    }

    public interface FontTarget {}
}
