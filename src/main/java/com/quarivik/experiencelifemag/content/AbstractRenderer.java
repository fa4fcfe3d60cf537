package com.quarivik.experiencelifemag.content;

import android.util.SizeF;

import com.quarivik.experiencelifemag.image.RefCountedBitmap;
import com.quarivik.experiencelifemag.utils.concurrent.PrioritizedTaskScheduler;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

/**
 * Produces the bitmap of one asset. Renders are queued on a prioritized scheduler.
 */
public abstract class AbstractRenderer {

    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _scheduler;
    protected SizeF _contentDeclaredSize;

    protected AbstractRenderer(PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler) {
        _scheduler = scheduler;
    }

    /**
     * Renders on the calling thread.
     *
     * @return the bitmap, or null when the asset cannot be rendered.
     */
    public abstract RefCountedBitmap render();

    public void setContentDeclaredSize(SizeF size) {
        _contentDeclaredSize = size;
    }

    /**
     * The unscaled size of what render() shows; null when no size was declared.
     */
    public SizeF getContentSize() {
        return _contentDeclaredSize;
    }

    /**
     * Sets the scale of the next render. Only renderers that can rescale take it.
     */
    public void setScalingFactor(float scalingFactor) {
    }

    /**
     * Queues a render with the given priority.
     */
    public ListenableFutureTask<RefCountedBitmap> scheduleRender(LoadPriority priority) {
        ListenableFutureTask<RefCountedBitmap> task = ListenableFutureTask.create(new Callable<RefCountedBitmap>() {
            @Override
            public RefCountedBitmap call() {
                return render();
            }
        });
        _scheduler.schedule(task, priority);
        return task;
    }
}
