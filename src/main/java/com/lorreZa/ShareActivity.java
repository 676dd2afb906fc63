/*
 * Screen that shows the bitmap in Constants.IMAGE_FOR_SHARE. When the share button is tapped, it
 * hands that same bitmap to ShareManager, together with a store link built from this app's package
 * name, and opens the share chooser.
 */
package com.lorreZa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.share.ShareManager;

/**
 * Shows the card picture, Constants.IMAGE_FOR_SHARE, and shares it as an image.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.shareImage)).setImageBitmap(Constants.IMAGE_FOR_SHARE);
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The init must come first because the singleton keeps whatever its last init
                // stored. Subject and message are empty, and the link is only sent when the bitmap
                // is null.
                ShareManager.getInstance().initShareManager(ShareActivity.this,
                        Constants.IMAGE_FOR_SHARE,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(),
                        "",
                        "");
                ShareManager.getInstance().shareViaSocialNetworks();
            }
        });
    }
}
