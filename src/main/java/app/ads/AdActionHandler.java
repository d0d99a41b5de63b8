/*
 * Callback with one method for a confirmed outcome and one for a dismissed one.
 */
package app.ads;

public interface AdActionHandler {

    void onConfirm();

    void onDismiss();
}
