// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm, not available here):
// only the scope that InstanceID tokens for GCM are requested with.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
