package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The video lectures: categories and their videos, the videos each user has collected (through the
 * toolbox's collect paths with type 2), the courses (videos in order) and how far each user has
 * played a video and a course. Lists are paged from the curPage and pageSize sent.
 */
public class VideoModule {
    /** The collect type of a video. */
    public static final int TYPE = 2;

    public static class Category {
        public int id;
        public String name;
        public String imgUrl;
    }

    public static class Video {
        public int id;
        public int typeId;
        public String typeName;
        public String title;
        public String imgUrl;
        public String videoUrl;
    }

    public final List<Category> categories = new ArrayList<Category>();
    public final List<Video> videos = new ArrayList<Video>();
    /** The video ids of each course id, in order. */
    public final Map<Integer, List<Integer>> courses = new HashMap<Integer, List<Integer>>();
    /** The ids of the videos each user id has collected, in the order collected. */
    public final Map<String, Set<Integer>> collected = new HashMap<String, Set<Integer>>();
    /** The seconds played, by "user id/video id". */
    public final Map<String, Integer> played = new HashMap<String, Integer>();
    /** The video a user has come to in a course, by "user id/course id". */
    public final Map<String, Integer> courseProgress = new HashMap<String, Integer>();

    VideoModule(BackendServer server) {
        for (String name : new String[]{"新生儿护理", "月子餐", "催乳按摩", "早教游戏"}) {
            Category category = addCategory(name);
            for (int i = 1; i <= 3; i++) addVideo(category, name + "第" + i + "讲");
        }
        courses.put(1, Arrays.asList(1, 2, 3));

        server.route("video/api_queryVideoType.do", request -> request.page(categories));
        server.route("video/api_queryVideoByType.do", request -> {
            List<Video> list = new ArrayList<Video>();
            for (Video video : videos) if (video.typeId == request.getInt("searchVO.typeId", 0)) list.add(video);
            return request.page(rows(list, request.get("searchVO.uid")));
        });
        server.route("collect/api_queryCollectVideo.do", request -> {
            List<Video> list = new ArrayList<Video>();
            for (int id : collectedOf(request.user("searchVO.uid"))) list.add(find(id));
            return request.page(rows(list, request.get("searchVO.uid")));
        });
        server.route("course/api_queryCourseVideo.do", request -> {
            List<Video> list = new ArrayList<Video>();
            for (int id : course(request.getInt("cid", 0))) list.add(find(id));
            return list;
        });
        server.route("video/api_savePlayProgress.do", request -> {
            played.put(request.user("uid") + "/" + find(request.getInt("csId", 0)).id, request.getInt("playTime", 0));
            return null;
        });
        server.route("course/api_saveCourseProgress.do", request -> {
            int cid = request.getInt("cid", 0);
            int csId = request.getInt("csId", 0);
            if (!course(cid).contains(csId)) throw new BackendServer.ApiError(1, "视频不在课程中");
            courseProgress.put(request.user("uid") + "/" + cid, csId);
            return null;
        });
    }

    public Category addCategory(String name) {
        Category category = new Category();
        category.id = categories.size() + 1;
        category.name = name;
        category.imgUrl = "http://127.0.0.1/video/type" + category.id + ".png";
        categories.add(category);
        return category;
    }

    public Video addVideo(Category category, String title) {
        Video video = new Video();
        video.id = videos.size() + 1;
        video.typeId = category.id;
        video.typeName = category.name;
        video.title = title;
        video.imgUrl = "http://127.0.0.1/video/" + video.id + ".png";
        video.videoUrl = "http://127.0.0.1/video/" + video.id + ".mp4";
        videos.add(video);
        return video;
    }

    Set<Integer> collectedOf(String uid) {
        if (!collected.containsKey(uid)) collected.put(uid, new LinkedHashSet<Integer>());
        return collected.get(uid);
    }

    Video find(int id) throws BackendServer.ApiError {
        for (Video video : videos) if (video.id == id) return video;
        throw new BackendServer.ApiError(1, "视频不存在");
    }

    private List<Integer> course(int cid) throws BackendServer.ApiError {
        if (!courses.containsKey(cid)) throw new BackendServer.ApiError(1, "课程不存在");
        return courses.get(cid);
    }


    /** The videos as the user sees them: each tells whether the user has collected it. */
    private List<JsonObject> rows(List<Video> list, String uid) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Video video : list) {
            JsonObject row = new Gson().toJsonTree(video).getAsJsonObject();
            row.addProperty("collected", collected.containsKey(uid) && collected.get(uid).contains(video.id));
            rows.add(row);
        }
        return rows;
    }

}
