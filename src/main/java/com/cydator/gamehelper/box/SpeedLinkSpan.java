/*
 * A clickable text span that opens its URL in a viewing activity, using the dialog's activity as
 * the context.
 */
package com.cydator.gamehelper.box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpeedLinkSpan extends ClickableSpan {
    public final AccelerateDialog dialog;
    public final String url;

    public SpeedLinkSpan(AccelerateDialog accelerateDialog, String string) {
        this.dialog = accelerateDialog;
        this.url = string;
    }

    @Override
    public void onClick(View view) {
        Context context = this.dialog.getActivity();
        Uri uri = Uri.parse(this.url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Any launch failure, such as no app able to handle the URI, is caught and ignored.
            context.startActivity(it);
        } catch (Exception exception) {
        }
    }
}
