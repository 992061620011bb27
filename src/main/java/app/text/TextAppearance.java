package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import d8.o_2;

import f0.g_2;

public final class TextAppearance {
    public float textSize;

    public ColorStateList textColor;

    public final ColorStateList shadowColor;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    public final int textStyle;

    public final float letterSpacing;

    public final boolean hasLetterSpacing;

    public final int fontResourceId;

    public final int fontFamily;

    public final String fontFamilyName;

    public Typeface typeface;

    public boolean fontResolved = false;

    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, o_2.L);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = ResourceUtils.getColorStateList(context, obtainStyledAttributes, 3);
        ResourceUtils.getColorStateList(context, obtainStyledAttributes, 4);
        ResourceUtils.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // Defaults to 1, which createFallbackTypeface maps to SANS_SERIF.
        this.fontFamily = obtainStyledAttributes.getInt(1, 1);
        // Index 12 is preferred. Index 10 is used only when 12 has no value, and both the resource
        // id and the name come from the same chosen index.
        int fontFamilyIndex = 12;
        if (!obtainStyledAttributes.hasValue(fontFamilyIndex)) {
            fontFamilyIndex = 10;
        }
        this.fontResourceId = obtainStyledAttributes.getResourceId(fontFamilyIndex,  0);
        this.fontFamilyName = obtainStyledAttributes.getString(fontFamilyIndex);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = ResourceUtils.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        // Every field from this array must be read before recycle; the array cannot be used
        // afterwards.
        obtainStyledAttributes.recycle();

        // Letter spacing comes from a separate styleable. hasLetterSpacing records whether it was
        // set, so an absent value is never applied as 0.
        TypedArray obtainLetterSpacingStyledAttributes = context.obtainStyledAttributes(i, o_2.F);
        this.hasLetterSpacing = obtainLetterSpacingStyledAttributes.hasValue(0);
        this.letterSpacing = obtainLetterSpacingStyledAttributes.getFloat(0, 0.0f);
        obtainLetterSpacingStyledAttributes.recycle();
    }

    /**
     * Puts a typeface in place right away, either loaded now or a fallback. The callback then gets
     * the final result, through n on success or m on failure.
     */
    public final void fetchFont(Context context, b1.f_2 fontCallbackX) {
        if (isFontResourceAvailable(context)) {
            loadTypeface(context);
        } else {
            createFallbackTypeface();
        }

        // With no font resource there is nothing to fetch, so the current typeface is reported at
        // once.
        if (fontResourceId == 0)
            fontResolved = true;

        if (fontResolved) {
            fontCallbackX.n(typeface, true);
            return;
        }

        try {
            // Resolves the typeface asynchronously and reports the result to the caller's callback.
            g_2.e_2 fontCallback = new g_2.e_2() {
                // Every exit marks fontResolved, so a later loadTypeface returns the cached
                // typeface instead of retrying.
                @Override
                public final void c(int reason) {
                    TextAppearance.this.fontResolved = true;
                    fontCallbackX.m(reason);
                }

                @Override
                public final void d(Typeface loadedTypeface) {
                    // The loaded face is re-created with textStyle so the style attribute still
                    // applies.
                    TextAppearance.this.typeface = Typeface.create(loadedTypeface, TextAppearance.this.textStyle);
                    TextAppearance.this.fontResolved = true;
                    fontCallbackX.n(TextAppearance.this.typeface, false);
                }
            };
            // A restricted context never loads resources, so -4 is reported without trying.
            if (context.isRestricted()) {
                fontCallback.a(-4);
            } else {
                g_2.b(context, fontResourceId, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            fontResolved = true;
            fontCallbackX.m(1);
        } catch (Exception unused2) {
            fontResolved = true;
            fontCallbackX.m(-3);
        }
    }

    /**
     * When the font loads right away, the paint is set and no callback is fired. Otherwise the
     * paint gets the fallback now and is updated again when fetchFont finishes.
     */
    public void applyFont(Context context, TextPaint paint, b1.f_2 fontCallback) {
        if (isFontResourceAvailable(context)) {
            Typeface typeface = loadTypeface(context);
            applyTypefaceToPaint(context, paint, typeface);
            return;
        }
        createFallbackTypeface();
        applyTypefaceToPaint(context, paint, this.typeface);
        fetchFont(context, new TextAppearanceCallback(this,context, paint, fontCallback));
    }

     public final void applyTypefaceToPaint(Context context, TextPaint paint, Typeface tf) {
        Typeface adjustedTypeface = FontWeightUtils.applyWeightAdjustment(context.getResources().getConfiguration(), tf);
        // A null result means no weight adjustment applies, so the original typeface is kept.
        if (adjustedTypeface == null)
            adjustedTypeface = tf;
        paint.setTypeface(adjustedTypeface);
        // Only the style bits the typeface lacks are faked. For example, textStyle 3 on a bold
        // face (style 1) gives 2: a -0.25 skew and no fake bold.
        int tfStyle = (this.textStyle & ~adjustedTypeface.getStyle());
        paint.setFakeBoldText((tfStyle & 1) != 0);
        paint.setTextSkewX((tfStyle & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(this.textSize);

        if (this.hasLetterSpacing)
            paint.setLetterSpacing(this.letterSpacing);
    }

    /**
     * An existing typeface is never replaced. The named family is tried first, then the numeric
     * fontFamily, where unknown values give DEFAULT.
     */
    public final void createFallbackTypeface() {
        if (this.typeface == null && this.fontFamilyName != null)
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);

        if (this.typeface == null) {
            Typeface tfType;
            switch (this.fontFamily) {
                case 1:
                    tfType = Typeface.SANS_SERIF;
                    break;
                case 2:
                    tfType = Typeface.SERIF;
                    break;
                case 3:
                    tfType = Typeface.MONOSPACE;
                    break;
                default:
                    tfType = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(tfType,  this.textStyle);
        }
    }

    /**
     * Runs at most one load attempt. Exceptions are swallowed, the fallback fills any null, and
     * fontResolved is always set at the end.
     */
    public Typeface loadTypeface(Context context) {
        if (this.fontResolved)
            return this.typeface;

        if (!context.isRestricted()) {
            try {
                typeface = g_2.a(context, fontResourceId);
                if (typeface != null)
                    typeface = Typeface.create(typeface,  textStyle);
            } catch (Exception unused) {
            }
        }
        createFallbackTypeface();

        this.fontResolved = true;
        return typeface;
    }

    /**
     * This is a probe with no callback. It is true only for a non-zero id, an unrestricted context
     * and a non-null result.
     */
    public final boolean isFontResourceAvailable(Context context) {
        Typeface fallbackTypeface = null;
        if (this.fontResourceId != 0 && !context.isRestricted()) {
            fallbackTypeface = g_2.b(context, fontResourceId, new TypedValue(), 0, null, false, true);
        }
        return fallbackTypeface != null;
    }

    public void updateDrawState(Context context, TextPaint textPaint, b1.f_2 fontCallbackX) {
        applyFont(context, textPaint, fontCallbackX);
        ColorStateList colorStateList = this.textColor;
        // Without a color list the text is opaque black (0xFF000000); without a shadow color the
        // shadow is transparent.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float f = this.shadowRadius;
        float f2 = this.shadowDx;
        float f3 = this.shadowDy;
        ColorStateList colorStateList2 = this.shadowColor;
        textPaint.setShadowLayer(f, f2, f3, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }
}
