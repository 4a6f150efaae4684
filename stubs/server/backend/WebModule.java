package backend;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the web screens call: the image upload, exam results and their share info, posters, and
 * reports of posts.
 */
public class WebModule {
    public static class ImageInfo {
        public String filePath;
    }

    public static class ShareInfo {
        public String title;
        public String desc;
        public String logo;
        public String linkurl;
    }

    /** Uploaded files by the path answered for them. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** The share info of each user's last exam result, by user id. */
    public final Map<String, ShareInfo> examResults = new HashMap<String, ShareInfo>();
    /** Poster addresses by user id and template id ("uid/tempId"); a page makes them. */
    public final Map<String, String> posters = new HashMap<String, String>();
    /** Each report as "postId/reason/uid". */
    public final List<String> reports = new ArrayList<String>();

    WebModule(BackendServer server) {
        server.route("fileUpload/sys_singleImageUpload.do", request -> {
            byte[] file = request.files.get("file");
            if (file == null) throw new BackendServer.ApiError(1, "没有上传文件");
            ImageInfo info = new ImageInfo();
            info.filePath = "upload/" + (files.size() + 1) + "_" + request.get("file");
            files.put(info.filePath, file);
            return info;
        });
        server.route("exam/api_submitExamResult.do", request -> {
            String resultUrl = request.get("resultUrl");
            if (request.get("uid") == null || resultUrl == null) throw new BackendServer.ApiError(1, "参数错误");
            ShareInfo info = new ShareInfo();
            info.title = "我的月嫂考试成绩";
            URI uri = URI.create(resultUrl);
            info.desc = uri.getQuery() == null ? "我完成了月嫂考试" : "我完成了月嫂考试：" + uri.getQuery();
            info.logo = uri.getScheme() + "://" + uri.getAuthority() + "/babysisterunion/images/exam_logo.png";
            info.linkurl = resultUrl;
            examResults.put(request.get("uid"), info);
            return info;
        });
        server.route("exam/api_queryExamShareInfo.do", request -> {
            ShareInfo info = examResults.get(request.get("uid"));
            if (info == null) throw new BackendServer.ApiError(1, "还没有考试结果");
            return info;
        });
        server.route("poster/api_queryPoster.do", request -> posters.get(request.get("uid") + "/" + request.get("tempId")));
        server.route("bbs/api_reportPost.do", request -> {
            String postId = request.get("postId");
            if (postId == null || postId.isEmpty()) throw new BackendServer.ApiError(1, "没有要举报的贴子");
            reports.add(postId + "/" + request.get("reason") + "/" + request.get("uid"));
            return null;
        });
    }
}
