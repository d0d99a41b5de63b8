/*
 * Callback for ad lifecycle events: load, close, show and error.
 */
package app.ads;

public interface AdEventListener {

    void onLoad();

    void onClose();

    void onShow();

    void onError();
}
