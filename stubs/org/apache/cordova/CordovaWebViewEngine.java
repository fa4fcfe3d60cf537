// A small replacement of Apache Cordova's CordovaWebViewEngine for this app: the app's engines
// extend this type and add the members they need.
package org.apache.cordova;

/**
 * The part of a CordovaWebView that owns and drives the actual Android view.
 */
public interface CordovaWebViewEngine {
}
