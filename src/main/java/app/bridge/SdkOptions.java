package app.bridge;

/**
 * The SDK's options.
 */
public class SdkOptions {
}
