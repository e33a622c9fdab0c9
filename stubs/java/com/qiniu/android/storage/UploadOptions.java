// Stand-in for the Qiniu cloud storage SDK (the cloud is an outside service): upload options; the
// app passes none.
package com.qiniu.android.storage;

public final class UploadOptions {
}
