/*
 * Wraps a caller's b1.f_2 so that a typeface delivered later by TextAppearance.fetchFont is first
 * applied to the stored paint and then passed on. Failure codes are forwarded unchanged.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TextAppearanceCallback extends b1.f_2 {
    public  final TextPaint paint;

    public final b1.f_2 callback;

    public  final Context context;

    public final TextAppearance appearance;

    public TextAppearanceCallback(TextAppearance appearance, Context context, TextPaint paint, b1.f_2 callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void n(Typeface typeface, boolean fontResourceUpdatable) {
        // The typeface is applied first, so the paint is already updated when the wrapped callback
        // runs.
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.n(typeface, fontResourceUpdatable);
    }

    @Override
    public final void m(int result) {
        this.callback.m(result);
    }
}
