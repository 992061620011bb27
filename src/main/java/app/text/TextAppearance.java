/*
 * Reads a text appearance style into fields once, then applies a typeface, faux bold and italic,
 * size, letter spacing, color and shadow to a TextPaint. A font resource is loaded at once when
 * isFontResourceAvailable finds it. Otherwise the paint gets a family-name or generic-family
 * fallback, and fetchFont requests the resource asynchronously, with TextAppearanceCallback
 * applying the result to the paint when it arrives. fontResolved marks the typeface as final, so
 * later loads return the cached value.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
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

    public TextAppearance(Context context, int id) {
        // Attribute indices below refer to positions in the o_2.L set.
        TypedArray attributes = context.obtainStyledAttributes(id, o_2.L);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = ResourceUtils.getColorStateList(context, attributes, 3);
        ResourceUtils.getColorStateList(context, attributes, 4);
        ResourceUtils.getColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        this.fontFamily = attributes.getInt(1, 1);
        // A value at index 12 takes precedence, and index 10 is read only when 12 is absent.
        int fontFamilyIndex = 12;
        if (!attributes.hasValue(fontFamilyIndex)) {
            fontFamilyIndex = 10;
        }
        this.fontResourceId = attributes.getResourceId(fontFamilyIndex,  0);
        this.fontFamilyName = attributes.getString(fontFamilyIndex);
        attributes.getBoolean(14, false);
        this.shadowColor = ResourceUtils.getColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        // The array goes back to the shared pool here, so it must not be read after this line.
        attributes.recycle();

        TypedArray letterSpacingAttributes = context.obtainStyledAttributes(id, o_2.F);
        // Recorded separately so that an explicit 0 spacing is applied, while an absent attribute
        // leaves the paint's spacing untouched.
        this.hasLetterSpacing = letterSpacingAttributes.hasValue(0);
        this.letterSpacing = letterSpacingAttributes.getFloat(0, 0.0f);
        letterSpacingAttributes.recycle();
    }

    public final void fetchFont(Context context, b1.f_2 callback) {
        if (isFontResourceAvailable(context)) {
            loadTypeface(context);
        } else {
            createFallbackTypeface();
        }

        // With no font resource there is nothing to wait for, so the current typeface is final.
        if (fontResourceId == 0)
            fontResolved = true;

        // Reports synchronously with true when no asynchronous fetch is needed.
        if (fontResolved) {
            callback.n(typeface, true);
            return;
        }

        try {
            // Resolves the typeface asynchronously and reports the result to the caller's callback.
            g_2.e_2 fontCallback = new g_2.e_2() {
                @Override
                public final void c(int reason) {
                    TextAppearance.this.fontResolved = true;
                    callback.m(reason);
                }

                @Override
                public final void d(Typeface loadedTypeface) {
                    TextAppearance.this.typeface = Typeface.create(loadedTypeface, TextAppearance.this.textStyle);
                    TextAppearance.this.fontResolved = true;
                    callback.n(TextAppearance.this.typeface, false);
                }
            };
            if (context.isRestricted()) {
                fontCallback.a(-4);
            } else {
                g_2.b(context, fontResourceId, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            callback.m(1);
        } catch (Exception e) {
            fontResolved = true;
            callback.m(-3);
        }
    }

    /**
     * The paint gets the fallback at once so text can draw now, and the fetch may replace it later
     * through TextAppearanceCallback.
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
        if (adjustedTypeface == null)
            adjustedTypeface = tf;
        paint.setTypeface(adjustedTypeface);
        // Keeps only the style bits the typeface lacks. With BOLD_ITALIC (3) and a bold typeface
        // (1), 3 & ~1 gives 2, so the text is skewed by -0.25 and not made fake bold.
        int fakeStyle = (this.textStyle & ~adjustedTypeface.getStyle());
        paint.setFakeBoldText((fakeStyle & 1) != 0);
        paint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(this.textSize);

        if (this.hasLetterSpacing)
            paint.setLetterSpacing(this.letterSpacing);
    }

    /**
     * Fills typeface only when it is still null, first from the family name and then from the
     * family code: 1 sans serif, 2 serif, 3 monospace, anything else the default.
     */
    public final void createFallbackTypeface() {
        if (this.typeface == null && this.fontFamilyName != null)
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);

        if (this.typeface == null) {
            Typeface family;
            switch (this.fontFamily) {
                case 1:
                    family = Typeface.SANS_SERIF;
                    break;
                case 2:
                    family = Typeface.SERIF;
                    break;
                case 3:
                    family = Typeface.MONOSPACE;
                    break;
                default:
                    family = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(family,  this.textStyle);
        }
    }

    /**
     * Marks the font resolved even when only the fallback was set, so a failed load is never
     * retried.
     */
    public Typeface loadTypeface(Context context) {
        if (this.fontResolved)
            return this.typeface;

        if (!context.isRestricted()) {
            try {
                // When this lookup returns null or throws, createFallbackTypeface fills in the
                // typeface below.
                typeface = g_2.a(context, fontResourceId);
                if (typeface != null)
                    typeface = Typeface.create(typeface,  textStyle);
            } catch (Exception e) {
            }
        }
        createFallbackTypeface();

        this.fontResolved = true;
        return typeface;
    }

    public final boolean isFontResourceAvailable(Context context) {
        Typeface fallbackTypeface = null;
        if (this.fontResourceId != 0 && !context.isRestricted()) {
            // Asks for the typeface with a null callback and the final flag true, and counts it as
            // available only when a typeface comes back.
            fallbackTypeface = g_2.b(context, fontResourceId, new TypedValue(), 0, null, false, true);
        }
        return fallbackTypeface != null;
    }

    public void updateDrawState(Context context, TextPaint textPaint, b1.f_2 callback) {
        applyFont(context, textPaint, callback);
        // Picks the color for the paint's drawable state, and uses black when the style has no
        // text color.
        textPaint.setColor(this.textColor != null ? this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : Color.BLACK);
        // A missing shadow color gives 0, which is fully transparent.
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor != null ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : 0);
    }
}
