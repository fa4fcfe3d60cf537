// A small replacement of Apache Cordova's CordovaInterface for this app: the link from Cordova to
// its host activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
