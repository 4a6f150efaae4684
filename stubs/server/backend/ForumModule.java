package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The community: circles, their posts, replies, notices, favourites, and the points a post earns.
 * Lists are paged from the curPage and pageSize sent; the user is the uid sent.
 */
public class ForumModule {
    public static class Circle {
        public int id;
        public String name;
        public String logo;
        public String description;
        public int postCount;
        transient boolean open;
    }

    public static class Post {
        public int id;
        public String gid;
        public String title;
        public String groupname;
        public String message;
        public List<String> fileurl = new ArrayList<String>();
        public String shareUrl;
        public String uname;
        public String createdDate;
        public int replyCount;
        transient String uid;
    }

    public static class Reply {
        public int id;
        public int tid;
        public String gid;
        public String pid;
        public String message;
        public String uname;
        public String createdDate;
        public Post topics;
        public List<Map<String, String>> fileurl = new ArrayList<Map<String, String>>();
        public String shareUrl;
        transient String uid;
    }

    public static class Notice {
        public String title;
        public String message;
        public String linkurl;
        public int shareFlag;
        public String shareUrl;
        public String createdDate;
    }

    private final BackendServer server;
    public final Map<Integer, Circle> circles = new LinkedHashMap<Integer, Circle>();
    public final List<Post> posts = new ArrayList<Post>();
    public final List<Reply> replies = new ArrayList<Reply>();
    public final List<Notice> notices = new ArrayList<Notice>();
    /** Post ids each user keeps as favourites, oldest first. */
    public final Map<String, List<Integer>> favourites = new HashMap<String, List<Integer>>();
    /** Users who have read their messages. */
    public final Set<String> readUsers = new HashSet<String>();
    /** The newest post id a list reading (its session key) started from, so its pages stay in step. */
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** The last day each user earned points for a post. */
    public final Map<String, String> rewarded = new HashMap<String, String>();
    private int nextId = 1;

    ForumModule(BackendServer server) {
        this.server = server;
        addCircle(1, "育儿问答", true, "宝宝的吃喝拉撒睡，有问题就来问");
        addCircle(2, "月嫂日记", true, "记下每一单的点点滴滴");
        addCircle(8, "经验分享", true, "护理、催乳、月子餐的好经验");
        addCircle(11, "姐妹闲聊", true, "工作之余聊聊天");
        addCircle(3, "官方公告", false, "联盟的新消息");
        addPost("0", "小助手", 3, "社区公约", "友善交流，互相帮助。", null);
        addPost("0", "小助手", 1, "新生儿黄疸怎么护理？", "大家都是怎么做的？", null);
        addPost("0", "小助手", 8, "月子餐一周食谱", "第一周以清淡为主。", null);
        addNotice("欢迎加入社区", "在圈子里认识更多姐妹", "", 0);
        addNotice("联盟服务说明", "看看联盟能为你做什么", server.baseUrl + "/babysisterunion/page/help.jsp", 0);
        addNotice("优秀月嫂评选开始啦", "快来为自己报名", server.baseUrl + "/babysisterunion/page/activity.jsp?id=1", 1);

        server.route("bbs/api_queryGroupList.do", request -> {
            List<Circle> list = new ArrayList<Circle>();
            for (Circle circle : circles.values()) {
                if (request.getInt("searchVO.type", 0) != 1 || circle.open) list.add(countPosts(circle));
            }
            return request.page(list);
        });
        server.route("bbs/api_queryGroupInfo.do", request -> countPosts(circle(request.getInt("gid", 0))));
        server.route("bbs/api_queryPostList.do", request -> {
            String gid = request.get("searchVO.gid");
            String key = request.get("searchVO.sessionKey");
            if (!sessions.containsKey(key)) sessions.put(key, nextId - 1);
            List<Post> list = new ArrayList<Post>();
            for (Post post : newestFirst(posts)) {
                if (post.gid.equals(gid) && post.id <= sessions.get(key)) list.add(post);
            }
            return request.page(list);
        });
        server.route("bbs/api_addPost.do", request -> {
            String uid = request.user("postVO.uid");
            Circle circle = circle(request.getInt("postVO.gid", 0));
            if (!circle.open) throw new BackendServer.ApiError(1, "该板块暂不能发贴");
            if (request.get("postVO.title").trim().isEmpty()) throw new BackendServer.ApiError(1, "请输入帖子标题");
            if (request.get("postVO.message").trim().isEmpty()) throw new BackendServer.ApiError(1, "请输入帖子内容");
            Post post = addPost(uid, nameOf(uid), circle.id, request.get("postVO.title"), request.get("postVO.message"),
                    request.get("postVO.fileurl"));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("id", post.id);
            answer.put("name", circle.name);
            answer.put("shareUrl", post.shareUrl);
            return answer;
        });
        server.route("bbs/api_queryPostDetail.do", request -> {
            Post post = post(request.getInt("postVO.id", 0));
            List<Reply> list = new ArrayList<Reply>();
            for (Reply reply : replies) if (reply.tid == post.id) list.add(reply);
            JsonObject detail = new Gson().toJsonTree(post).getAsJsonObject();
            detail.add("replies", new Gson().toJsonTree(list));
            return detail;
        });
        server.route("bbs/api_addReply.do", request -> {
            String uid = request.user("replyVO.uid");
            Post post = post(request.getInt("replyVO.tid", 0));
            if (request.get("replyVO.message").isEmpty()) throw new BackendServer.ApiError(1, "请输入回复内容");
            Reply reply = addReply(uid, nameOf(uid), post, request.get("replyVO.pid"), request.get("replyVO.message"));
            return Collections.singletonMap("id", reply.id);
        });
        server.route("bbs/api_queryMessageList.do", request -> request.page(newestFirst(notices)));
        server.route("bbs/api_updateMessageRead.do", request -> {
            readUsers.add(request.user("uid"));
            return null;
        });
        server.route("bbs/api_queryReplyMeList.do", request -> {
            String uid = request.get("searchVO.uid");
            List<Reply> list = new ArrayList<Reply>();
            for (Reply reply : newestFirst(replies)) {
                if (uid.equals(reply.topics.uid) && !uid.equals(reply.uid)) list.add(reply);
            }
            return request.page(list);
        });
        server.route("bbs/api_queryUserPostList.do", request -> {
            List<Post> list = new ArrayList<Post>();
            for (Post post : newestFirst(posts)) if (post.uid.equals(request.get("searchVO.uid"))) list.add(post);
            return request.page(list);
        });
        server.route("bbs/api_queryUserReplyList.do", request -> {
            List<Reply> list = new ArrayList<Reply>();
            for (Reply reply : newestFirst(replies)) if (reply.uid.equals(request.get("searchVO.uid"))) list.add(reply);
            return request.page(list);
        });
        server.route("bbs/api_queryCollectList.do", request -> {
            List<Post> list = new ArrayList<Post>();
            List<Integer> ids = favourites.get(request.get("searchVO.uid"));
            if (ids != null) for (int id : ids) list.add(0, post(id));
            return request.page(list);
        });
        server.route("activity/api_addActivityRecord.do", request -> {
            String uid = request.user("recordVO.uid");
            String today = now().substring(0, 10);
            boolean earned = request.getInt("recordVO.eventType", 0) == 11 && !today.equals(rewarded.get(uid));
            if (earned) rewarded.put(uid, today);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("flag", earned);
            answer.put("score", earned ? 5 : 0);
            return answer;
        });
    }

    public Circle addCircle(int id, String name, boolean open, String description) {
        Circle circle = new Circle();
        circle.id = id;
        circle.name = name;
        circle.open = open;
        circle.description = description;
        circles.put(id, circle);
        return circle;
    }

    /** A post by the user in the circle; pictures are paths joined with ';', or null. */
    public Post addPost(String uid, String uname, int gid, String title, String message, String pictures) {
        Post post = new Post();
        post.id = nextId++;
        post.gid = String.valueOf(gid);
        post.groupname = circles.get(gid).name;
        post.title = title;
        post.message = message;
        if (pictures != null) {
            for (String path : pictures.split(";")) if (!path.isEmpty()) post.fileurl.add(path);
        }
        post.shareUrl = server.baseUrl + "/babysisterunion/page/home/postdetail.jsp?postId=" + post.id;
        post.uid = uid;
        post.uname = uname;
        post.createdDate = now();
        posts.add(post);
        return post;
    }

    /** A reply by the user to the post, or to one of its replies (pid). */
    public Reply addReply(String uid, String uname, Post post, String pid, String message) {
        Reply reply = new Reply();
        reply.id = nextId++;
        reply.tid = post.id;
        reply.gid = post.gid;
        reply.pid = pid;
        reply.message = message;
        reply.uid = uid;
        reply.uname = uname;
        reply.createdDate = now();
        reply.topics = post;
        for (String url : post.fileurl) reply.fileurl.add(Collections.singletonMap("fileurl", url));
        reply.shareUrl = post.shareUrl;
        replies.add(reply);
        post.replyCount++;
        return reply;
    }

    public void addNotice(String title, String message, String linkurl, int shareFlag) {
        Notice notice = new Notice();
        notice.title = title;
        notice.message = message;
        notice.linkurl = linkurl;
        notice.shareFlag = shareFlag;
        notice.shareUrl = linkurl;
        notice.createdDate = now();
        notices.add(notice);
    }

    /** The user keeps the post as a favourite (done on the post's web page). */
    public void collect(String uid, int postId) {
        if (!favourites.containsKey(uid)) favourites.put(uid, new ArrayList<Integer>());
        favourites.get(uid).add(postId);
    }

    private Circle circle(int id) throws BackendServer.ApiError {
        Circle circle = circles.get(id);
        if (circle == null) throw new BackendServer.ApiError(1, "圈子不存在");
        return circle;
    }

    private Post post(int id) throws BackendServer.ApiError {
        for (Post post : posts) if (post.id == id) return post;
        throw new BackendServer.ApiError(1, "帖子不存在");
    }

    private Circle countPosts(Circle circle) {
        circle.postCount = 0;
        for (Post post : posts) if (post.gid.equals(String.valueOf(circle.id))) circle.postCount++;
        return circle;
    }


    private String nameOf(String uid) {
        for (UserModule.User user : server.users.users.values()) if (user.id.equals(uid)) return user.uname;
        return "用户" + uid;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> result = new ArrayList<T>(list);
        Collections.reverse(result);
        return result;
    }


    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
