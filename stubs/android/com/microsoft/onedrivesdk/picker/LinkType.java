// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker): no OneDrive is reachable, so picking is always cancelled.
package com.microsoft.onedrivesdk.picker;

/**
 * The kind of link the picker returns.
 */
public enum LinkType {
    /** A link that downloads the file. */
    DownloadLink,
    /** A link that views the file. */
    WebViewLink
}
