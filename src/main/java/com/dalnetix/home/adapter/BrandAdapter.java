package com.dalnetix.home.adapter;

import android.content.Context;

import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.adapter.AttachBrandAdapter;
import com.dalnetix.been.SecondBrandEntity;

import java.util.List;

/**
 * Sub-brand grid of a brand group page: the same cells as AttachBrandAdapter (avatar, a tap opens
 * the brand page). The avatars are cached by the image loader, so none is handed to the release
 * listener.
 */
public class BrandAdapter extends AttachBrandAdapter {

    public BrandAdapter(Context context, List<SecondBrandEntity> list, ReleaseBitmap releaseBitmap) {
        super(context, list);
    }
}
