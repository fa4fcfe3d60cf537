package com.quarivik.experiencelifemag.collectionview.pinning;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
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
    private static final String CHANNEL_ID = "pinning";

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

    /**
     * Tells the user how the collection's download ended (the message); it can be swiped away.
     */
    public void showSwipeableDownloadNotification(FilteredCollection collection, int messageId) {
        Context context = MainApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pin_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(collection.getId(), DOWNLOAD_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(collection.getTitle())
                .setContentText(context.getString(messageId))
                .setAutoCancel(true)
                .build());
    }

    public void dismissSwipeableDownloadNotification(FilteredCollection collection) {
        NotificationManager manager = (NotificationManager) MainApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(collection.getId(), DOWNLOAD_NOTIFICATION_ID);
    }
}
