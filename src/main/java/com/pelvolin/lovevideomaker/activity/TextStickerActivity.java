/*
 * Lets the user type text and style it with a font, text colour, background colour, opacity and an
 * on/off shadow, then turns the styled layout into a bitmap. Five tab buttons go through onClick
 * to showPanel, which leaves only the chosen option panel visible, and the grids' item listeners
 * apply the choices. Done draws editTextLayout into the static resultBitmap and finishes with
 * RESULT_OK, so the caller gets the image from that field and not from the result intent. The
 * colour tables are read from resources into static arrays on each onCreate.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pelvolin.lovevideomaker.R;

import app.callbacks.TextColorItemListener;
import app.callbacks.TextBackgroundItemListener;
import app.callbacks.TypefaceItemListener;

import textadapters.BgColorAdapter;
import textadapters.ColorAdapter;
import textadapters.FontAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class TextStickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the last rendered text image; every successful Done overwrites it, and nothing here
     * clears it.
     */
    public static Bitmap resultBitmap = null;
    public static int[] textColors;
    public static int[] bgColors;

    public EditText textInput;
    public LinearLayout editTextLayout, fontsLayout, textColorLayout, textOpacityLayout, shadowLayout, textBgLayout;
    public Button yesButton, noButton;
    public GridView fontGrid, colorGrid, bgGrid;
    public ProgressBar progressBar;
    public SeekBar opacitySeekBar;
    public ImageView doneButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text);

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        progressBar = findViewById(R.id.dProgressBar);
        progressBar.setVisibility(View.GONE);

        findViewById(R.id.dFont).setOnClickListener(this);
        findViewById(R.id.dColor).setOnClickListener(this);
        findViewById(R.id.dShadow).setOnClickListener(this);
        findViewById(R.id.dBg).setOnClickListener(this);
        findViewById(R.id.dOpacity).setOnClickListener(this);
        doneButton = findViewById(R.id.dDone);
        doneButton.setOnClickListener(this);
        ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Please wait...");

        // TypedArray entries are copied into plain int arrays, with 0 for any entry that is not a
        // colour. Each TypedArray is recycled after use, as the API requires.
        TypedArray colorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        textColors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            textColors[i] = colorArray.getColor(i, 0);
        }
        colorArray.recycle();

        colorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        bgColors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            bgColors[i] = colorArray.getColor(i, 0);
        }
        colorArray.recycle();


        editTextLayout = findViewById(R.id.dEditTextLayout);

        fontsLayout = findViewById(R.id.dFontsLayout);
        textColorLayout = findViewById(R.id.dTextColorLayout);
        textOpacityLayout = findViewById(R.id.dTextOpacityLayout);
        shadowLayout = findViewById(R.id.dShadowLayout);
        textBgLayout = findViewById(R.id.dTextBgLayout);

        fontGrid = findViewById(R.id.dFontGridView);
        colorGrid = findViewById(R.id.dTextColorGridView);
        bgGrid = findViewById(R.id.dTextBgGridView);


        textInput = findViewById(R.id.dEditText);
        // Focusing the field and asking with SHOW_IMPLICIT requests the keyboard as soon as the
        // screen opens; the system may ignore an implicit request.
        textInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
        opacitySeekBar = findViewById(R.id.dOpacitySeekbar);
        // This is set before the listener is attached, so the initial 255 does not change the
        // text's alpha.
        opacitySeekBar.setProgress(255);

        try {
            // Asset names are listed without their folder, so each one gets a prefix to form an
            // asset path; for example, a.ttf becomes fonts/a.ttf. If listing throws, the font grid
            // is left with no adapter and no click listener.
            fontFiles = getAssets().list("fonts");
            if (fontFiles != null) {
                for (int i = 0; i < fontFiles.length; i++) {
                    fontFiles[i] = "fonts/" + fontFiles[i];
                }
                fontGrid.setAdapter(new FontAdapter(this, fontFiles));
                fontGrid.setOnItemClickListener(new TypefaceItemListener(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (textColors != null) {
            colorGrid.setAdapter(new ColorAdapter(this, textColors));
            colorGrid.setOnItemClickListener(new TextColorItemListener(this));
        }

        if (bgColors != null) {
            bgGrid.setAdapter(new BgColorAdapter(bgColors, this));
            bgGrid.setOnItemClickListener(new TextBackgroundItemListener(this));
        }
        // The fonts panel is the one shown first.
        showPanel(fontsLayout);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides progress by 255 to get alpha, so 255 gives 1.0 and 128 gives about 0.50.
                textInput.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        yesButton = findViewById(R.id.dYes);
        noButton = findViewById(R.id.dNo);

    }

    public String[] fontFiles;

    @Override
    public void onClick(View v) {
        // Every tab click first closes the keyboard, but only when some view has focus.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.dFont:
                showPanel(fontsLayout);
                break;
            case R.id.dBg:
                showPanel(textBgLayout);
                break;
            case R.id.dShadow:
                showPanel(shadowLayout);

                // The yes and no listeners are set again on every Shadow click. Yes adds a black
                // shadow of radius 3 offset 1 left and 1 down; no sets radius 0, which removes the
                // shadow.
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        textInput.setShadowLayer(3f, -1, 1, getResources().getColor(R.color.black));
                    }
                });
                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        textInput.setShadowLayer(0f, 0f, 0f, Color.WHITE);
                    }
                });

                break;
            case R.id.dOpacity:
                showPanel(textOpacityLayout);
                break;
            case R.id.dColor:
                showPanel(textColorLayout);
                break;
            case R.id.dDone:
                forceHideKeyboard();
                // Empty text only shows a toast and keeps the screen open.
                if (textInput.length() == 0) {
                    Toast.makeText(TextStickerActivity.this, "Please Enter Some Text",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the cursor and clearing focus keep them out of the captured image,
                    // and the progress bar shows in place of Done.
                    doneButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    textInput.setCursorVisible(false);
                    textInput.clearFocus();

                    resultBitmap = getImageFromView(editTextLayout);

                    // The result intent carries no data; the image reaches the caller only through
                    // resultBitmap.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    Bitmap getImageFromView(View view) {
        forceHideKeyboard();
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height. ARGB_8888 keeps any transparent areas transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back the Done button and hides the progress bar, undoing the state that Done set.
        if (progressBar != null && doneButton != null) {
            progressBar.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all five option panels, then shows the one passed in.
     */
    public void showPanel(LinearLayout visiblePanel) {
        textColorLayout.setVisibility(View.GONE);
        fontsLayout.setVisibility(View.GONE);
        textBgLayout.setVisibility(View.GONE);
        textOpacityLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);

        visiblePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when some view has focus; forceHideKeyboard below also covers the case where
     * nothing has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    // Uses a throwaway view when nothing has focus
    private void forceHideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
