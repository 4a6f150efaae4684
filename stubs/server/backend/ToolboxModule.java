package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The toolbox: each user's note, the music catalogue and the music each user has collected. The
 * collect paths serve the videos too (type 2), whose collections the video module keeps.
 */
public class ToolboxModule {
    public static class Music {
        public int id;
        public String name;
        public String audioUrl;
    }

    /** The note of each user id. */
    public final Map<String, String> notes = new HashMap<String, String>();
    /** The music catalogue, in order. */
    public final List<Music> music = new ArrayList<Music>();
    /** The ids of the music each user id has collected, in the order collected. */
    public final Map<String, Set<Integer>> collected = new HashMap<String, Set<Integer>>();

    private final BackendServer server;

    ToolboxModule(BackendServer server) {
        this.server = server;
        String[] names = {"摇篮曲", "小星星", "虫儿飞", "宝宝睡吧"};
        for (String name : names) addMusic(name, "http://127.0.0.1/music/" + (music.size() + 1) + ".mp3");

        server.route("note/api_queryNote.do", request -> notes.get(request.user("uid")));
        server.route("note/api_saveNote.do", request -> {
            notes.put(request.user("uid"), request.get("content"));
            return null;
        });
        server.route("music/api_queryMusic.do", request -> page(request.get("uid"), false));
        server.route("collect/api_queryCollectMusic.do", request -> page(request.get("uid"), true));
        server.route("music/api_queryMusicDetail.do", request -> find(request.getInt("id", 0)));
        server.route("collect/api_addCollect.do", request -> {
            collectedOf(request).add(collectedId(request));
            return null;
        });
        server.route("collect/api_removeCollect.do", request -> {
            collectedOf(request).remove(collectedId(request));
            return null;
        });
    }

    public Music addMusic(String name, String audioUrl) {
        Music item = new Music();
        item.id = music.size() + 1;
        item.name = name;
        item.audioUrl = audioUrl;
        music.add(item);
        return item;
    }


    private Set<Integer> collectedOf(String uid) {
        if (!collected.containsKey(uid)) collected.put(uid, new LinkedHashSet<Integer>());
        return collected.get(uid);
    }

    /** The user's collection of the type sent: 1 music, 2 videos. */
    private Set<Integer> collectedOf(BackendServer.Request request) throws BackendServer.ApiError {
        return request.getInt("type", 0) == VideoModule.TYPE ? server.video.collectedOf(request.user("uid")) : collectedOf(request.user("uid"));
    }

    /** The id sent, of a video or a track as the type says; an unknown one is refused. */
    private int collectedId(BackendServer.Request request) throws BackendServer.ApiError {
        int id = request.getInt("id", 0);
        return request.getInt("type", 0) == VideoModule.TYPE ? server.video.find(id).id : find(id).id;
    }

    private Music find(int id) throws BackendServer.ApiError {
        for (Music item : music) if (item.id == id) return item;
        throw new BackendServer.ApiError(1, "音乐不存在");
    }

    /** One page of the user's collected music, or of the catalogue without it. */
    private Map<String, Object> page(String uid, boolean wanted) throws BackendServer.ApiError {
        Set<Integer> ids = collectedOf(uid);
        List<Music> items = new ArrayList<Music>();
        if (wanted) {
            for (int id : ids) items.add(find(id));
        } else {
            for (Music item : music) if (!ids.contains(item.id)) items.add(item);
        }
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("data", items);
        page.put("curPage", 1);
        page.put("totalPage", 1);
        page.put("totalRows", items.size());
        return page;
    }
}
