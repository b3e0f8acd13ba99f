package com.dallelio.tales;

import android.graphics.Bitmap;

/**
 * A callback to be invoked when an asynchronous task is completed.
 */
public interface TaskCompleted {
    /**
     * Called with the bitmap produced by the finished task.
     */
    void onTaskComplete(Bitmap bmp);
}
