/*
 * Reads all of assets/settings.json into memory and parses it as a JSON object. It then replaces
 * the contents of Constants' fonts list with one Font per entry of the "fonts" array, taking each
 * entry's "file" string.
 */
package com.lorreZa.parsers;

import android.content.Context;

import com.lorreZa.helpers.Constants;
import com.lorreZa.models.Font;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's settings file, assets/settings.json.
 */
public class FontsParser {
    private Context context;

    public FontsParser(Context context) {
        this.context = context;
    }

    /**
     * Puts the settings file's fonts in Constants' fonts list, in their order.
     */
    public void loadSettings() throws IOException, JSONException {
        InputStream in = context.getAssets().open("settings.json");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. The whole text is
            // collected first because JSONObject parses a complete string.
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        JSONArray fonts = new JSONObject(bytes.toString("UTF-8")).getJSONArray("fonts");
        // The clear happens only after parsing succeeds, so malformed JSON or a missing "fonts"
        // key throws before the old list is touched. An entry without "file" throws partway
        // through the loop, leaving a partial list.
        Constants.getInstance().fonts.clear();
        for (int i = 0; i < fonts.length(); i++) {
            Constants.getInstance().fonts.add(new Font(fonts.getJSONObject(i).getString("file")));
        }
    }
}
