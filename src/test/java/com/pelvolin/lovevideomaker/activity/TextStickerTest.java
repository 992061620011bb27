/*
 * Drives the text-sticker editor under Robolectric. Each test starts from a cleared static result
 * bitmap and a freshly set-up activity, then clicks tabs, grid cells and buttons and reads the
 * styling back from the text field. One test checks that empty text is refused with a toast and no
 * result. The other walks font, colour, background, shadow and opacity in turn, then checks that
 * Done finishes with RESULT_OK and a bitmap the size of the text area.
 */
package com.pelvolin.lovevideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.pelvolin.lovevideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    private TextStickerActivity activity;

    @Before
    public void setUp() {
        // resultBitmap is static and outlives each activity, so it is reset here; otherwise the
        // assertNull in emptyTextIsRefused could see a bitmap left by an earlier test.
        TextStickerActivity.resultBitmap = null;
        activity = Robolectric.buildActivity(TextStickerActivity.class).setup().get();
        // Runs work that setup posted to the main looper, so the tests start from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a tab, checks that the grid's parent panel became visible, then clicks the cell at
     * position. The cell view comes fresh from the adapter, and position is passed as both the
     * position and the id.
     */
    private void pick(int tab, int grid, int position) {
        activity.findViewById(tab).performClick();
        GridView view = activity.findViewById(grid);
        assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    @Test
    public void emptyTextIsRefused() {
        activity.findViewById(R.id.dDone).performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(TextStickerActivity.resultBitmap);
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
    }

    @Test
    public void styledTextIsReturnedAsABitmapOfTheTextArea() {
        // The font grid lists the asset fonts and is shown first.
        assertEquals(View.VISIBLE, activity.fontsLayout.getVisibility());
        assertTrue(activity.fontFiles.length > 0);
        assertTrue(activity.fontFiles[0].startsWith("fonts/"));
        pick(R.id.dFont, R.id.dFontGridView, 1);
        assertNotNull(activity.textInput.getTypeface());

        pick(R.id.dColor, R.id.dTextColorGridView, 2);
        assertEquals(TextStickerActivity.textColors[2], activity.textInput.getCurrentTextColor());
        pick(R.id.dBg, R.id.dTextBgGridView, 3);
        assertEquals(TextStickerActivity.bgColors[3],
                ((ColorDrawable) activity.textInput.getBackground()).getColor());
        assertEquals(View.GONE, activity.textColorLayout.getVisibility());

        activity.findViewById(R.id.dShadow).performClick();
        activity.yesButton.performClick();
        // The yes button sets a shadow radius of 3 and the no button clears it to 0; a delta of 0
        // means exact equality.
        assertEquals(3f, activity.textInput.getShadowRadius(), 0f);
        activity.noButton.performClick();
        assertEquals(0f, activity.textInput.getShadowRadius(), 0f);

        activity.findViewById(R.id.dOpacity).performClick();
        activity.opacitySeekBar.setProgress(51);
        // Progress 51 maps to an alpha of 0.2, which is 51/255, within 0.01.
        assertEquals(0.2f, activity.textInput.getAlpha(), 0.01f);

        activity.textInput.setText("Forever");
        activity.findViewById(R.id.dDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The returned bitmap must match the text area's laid-out width and height, not the
        // screen's size.
        assertEquals(activity.editTextLayout.getWidth(), TextStickerActivity.resultBitmap.getWidth());
        assertEquals(activity.editTextLayout.getHeight(), TextStickerActivity.resultBitmap.getHeight());
    }
}
