/*
 * Callbacks a crop client supplies: its parameters, intent handling, and the compressed, cropped,
 * cancelled or failed outcome.
 */
package com.dalnetix.photoCropper;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    CropParams getCropParams();

    void handleIntent(Intent intent, int requestCode);

    void onCompressed(Uri uri);

    void onPhotoCropped(Uri uri);

    void onCancel();

    void onFailed(String message);
}
