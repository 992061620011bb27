package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvolin.lovevideomaker.R;

import java.util.ArrayList;

import app.stickers.StickerItem;

/**
 * The stickers placed on the current preview, the sticker pictures to choose from, and the copy
 * and share actions of the wishes.
 */
public final class CategoryRegistry {
    public static ArrayList<StickerItem> stickers = new ArrayList<>();
    public static ArrayList<Integer> stickerResources = new ArrayList<>();

    /** Clears the placed stickers and fills the sticker pictures if empty. */
    public static void reset() {
        stickers.clear();
        if (stickerResources.isEmpty()) {
            stickerResources.add(R.drawable.sticker1);
            stickerResources.add(R.drawable.sticker2);
            stickerResources.add(R.drawable.sticker3);
            stickerResources.add(R.drawable.sticker4);
            stickerResources.add(R.drawable.sticker5);
            stickerResources.add(R.drawable.sticker6);
        }
    }

    /** Puts the text on the clipboard. */
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
    }

    /** Sends the text to WhatsApp. */
    public static void shareOnWhatsApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
