package com.dorvera.android.apps.mediashare.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    /**
     * One cache for the whole process, keyed by id.
     */
    private static LruCache<Long, Bitmap> bitmaps;
    static{
        // The cap is in kilobytes, an eighth of max memory, and each entry counts its bitmap's
        // size. For example, 268435456 bytes of max memory / 8192 gives 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8192l);
        bitmaps = new LruCache<Long, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(Long id, Bitmap bmp) {
                return bmp.getByteCount() / 1024;
            }
        };
    }

    public static Bitmap getBitmap(Long id){
        return bitmaps.get(id);
    }

    public static void putBitmap(Long id, Bitmap bmp){
        bitmaps.put(id, bmp);
    }

    public static boolean isMissing(Long id){
        // get also marks the entry as most recently used, so this check affects the eviction
        // order.
        return bitmaps.get(id) == null;
    }
}
