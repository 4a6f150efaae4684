/*
 * Uploads one local image to the single-image endpoint and returns its ImageInfo through the
 * callback.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.ImageInfo;

public class ImageUploadApi extends ApiBase {
    public static final String uploadImagePath = "fileUpload/sys_singleImageUpload.do";

    public void uploadImage(String filePath, ApiCallback<ApiResponse<ImageInfo>> callback) {
        RequestParams requestParams = new RequestParams();
        // Only the file part named "file" is sent. The signature fields are added later by
        // requestPost.
        requestParams.putFile("file", filePath, 1000, 1000);

        requestPost(uploadImagePath, requestParams, null, callback);
    }

}
