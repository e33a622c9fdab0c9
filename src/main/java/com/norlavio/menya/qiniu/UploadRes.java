/*
 * Sends a file to Qiniu storage through one reused UploadManager, using the upload token the
 * caller supplies and reporting the result to the given handler.
 */
package com.norlavio.menya.qiniu;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

/**
 * 七牛上传: 用服务器给的 token 上传文件, 文件的 key 由七牛生成
 */
public class UploadRes {

    private final UploadManager uploadManager = new UploadManager();

    public void upload(File file, String token, UpCompletionHandler handler) {
        uploadManager.put(file, null, token, handler, null);
    }
}
