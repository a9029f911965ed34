/*
 * Decodes local image files off the main thread and shows them in ImageViews, with a memory cache
 * in front. Each loadImage call queues a decode task and submits one pool job that takes the next
 * task from the queue's tail or head depending on type. The queue, not the submitting call,
 * therefore decides which task runs.
 */
package com.dalnetix.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews on threadCount background threads, scaled down to the
 * view (or screen) size and kept in a memory cache. Waiting loads run newest first (LIFO) or oldest
 * first (FIFO); a view that was given another path meanwhile keeps the newer image.
 */
public class ImageLoader {
    public enum Type {FIFO, LIFO}

    private static ImageLoader instance;
    private final Type type;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    /**
     * Records the path each view last asked for. Weak keys let a view be collected once nothing
     * else holds it, and the synchronized wrapper covers access from pool and main threads.
     */
    private final Map<ImageView, String> targets = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes to one eighth of the heap limit, because sizeOf counts each bitmap's byte
     * count; with a 256 MB limit the cache holds up to 32 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        pool = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * Only the first call's threadCount and type take effect; later calls return the same instance
     * and ignore their arguments.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) instance = new ImageLoader(threadCount, type);
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        targets.put(imageView, path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, width, height);
                    if (bitmap == null) return;
                    cache.put(path, bitmap);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Sets the bitmap only if this path is still the view's latest
                            // request, so a slow decode cannot overwrite a newer image.
                            if (path.equals(targets.get(imageView))) imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) task.run();
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
