package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the web screens call: the image upload.
 */
public class WebModule {
    public static class ImageInfo {
        public String filePath;
    }

    /** Uploaded files by the path answered for them. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    WebModule(BackendServer server) {
        server.route("fileUpload/sys_singleImageUpload.do", request -> {
            byte[] file = request.files.get("file");
            if (file == null) throw new BackendServer.ApiError(1, "没有上传文件");
            ImageInfo info = new ImageInfo();
            info.filePath = "upload/" + (files.size() + 1) + "_" + request.get("file");
            files.put(info.filePath, file);
            return info;
        });
    }
}
