/*
 * Singleton share helper. initShareManager stores the activity, bitmap, link, subject and message,
 * and shareViaSocialNetworks builds an ACTION_SEND intent from them. With a bitmap, it writes a
 * PNG to the cache through savePicture and sends its FileProvider Uri. Without one, it sends
 * message and link as plain text. The stored values persist until the next init.
 */
package com.lorreZa.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lorreZa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture, or without one a link as text, through the system's share chooser.
 */
public class ShareManager {
    private static ShareManager instance = new ShareManager();

    private Activity activity;
    private Bitmap bitmap;
    private String link;
    private String subject;
    private String message;

    public static ShareManager getInstance() {
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap bitmap, String link, String subject, String message) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.link = link;
        this.subject = subject;
        this.message = message;
    }

    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (bitmap != null) {
            try {
                // If writing the file fails, the share is dropped and no chooser opens.
                intent.putExtra(Intent.EXTRA_STREAM, savePicture());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            intent.setType("image/png");
            // Without this grant, the receiving app could not read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // An empty message sends the link alone. With message "Hi" and link L, the text is "Hi
            // L". message must not be null here.
            intent.putExtra(Intent.EXTRA_TEXT, message.length() > 0 ? message + " " + link : link);
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareChooserTitle)));
    }

    /**
     * Saves the picture as a PNG in the app's cache and gives the content Uri that other apps may
     * read it through.
     */
    private Uri savePicture() throws IOException {
        File folder = new File(activity.getCacheDir(), "shared");
        folder.mkdirs();
        // The name is fixed, so each share overwrites the previous picture.
        File file = new File(folder, "card.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        // The authority must match the FileProvider declared for the package name plus
        // ".fileprovider", and that provider must cover the cache folder. Otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
