package com.quarivik.experiencelifemag.collectionview.pinning;

import android.app.NotificationManager;
import android.content.Context;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers shared by the pin and unpin operations.
 */
@Singleton
public class PinUtils {

    /**
     * The id of a collection's download notification; its tag is the collection id.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 1;

    @Inject
    public PinUtils() {
    }

    /**
     * A failure that may pass by itself (no network, a server error, or one marked temporary)
     * does not mark the pin as failed.
     */
    public boolean isRecoverableException(DistributionException e) {
        return e.getErrorCode() == ViewerExceptionCode.NETWORK_UNAVAILABLE
                || e.temporary
                || e.getHttpStatusCode() >= 500;
    }

    public void dismissSwipeableDownloadNotification(FilteredCollection collection) {
        NotificationManager manager = (NotificationManager) MainApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(collection.getId(), DOWNLOAD_NOTIFICATION_ID);
    }
}
