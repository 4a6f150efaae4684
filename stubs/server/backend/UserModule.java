package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Users, login by phone code, binding a phone to a WeChat user, and the push client id of each
 * user.
 */
public class UserModule {
    public static class User {
        public String id;
        public String no;
        public String phone;
        public String uname;
        public String uheader;
        public String createdDate;
        transient String cid;
        transient String unionid;
    }

    private final Random random = new Random();
    /** Users by phone. */
    public final Map<String, User> users = new HashMap<String, User>();
    /** Blacklisted phones, with the date their blacklisting ends. */
    public final Map<String, String> blacklist = new HashMap<String, String>();
    /** The code last sent to each phone. */
    public final Map<String, String> codes = new HashMap<String, String>();

    UserModule(BackendServer server) {
        server.route("user/api_sendCaptcha.do", request -> sendCode(request.get("phone")));
        server.route("user/api_login.do", request -> {
            String phone = request.get("phone");
            checkCode(phone, request.get("verifyCode"));
            User user = userFor(phone);
            user.cid = request.get("cid");
            return user;
        });
        server.route("user/api_sendBindCaptcha.do", request -> sendCode(request.get("phone")));
        server.route("user/api_bindPhone.do", request -> {
            String phone = request.get("phone");
            checkCode(phone, request.get("verifyCode"));
            if (blacklist.containsKey(phone)) {
                JsonObject data = new JsonObject();
                data.addProperty("endBlackDate", blacklist.get(phone));
                throw new BackendServer.ApiError(2, "该手机号已被限制使用", data);
            }
            boolean first = !users.containsKey(phone);
            User user = userFor(phone);
            if (first && request.get("nickname") != null) user.uname = request.get("nickname");
            if (first) user.uheader = request.get("headimgurl");
            user.unionid = request.get("unionid");
            user.cid = request.get("cid");
            JsonObject answer = new Gson().toJsonTree(user).getAsJsonObject();
            answer.addProperty("firstLogin", first);
            return answer;
        });
        server.route("user/api_saveUserCID.do", request -> {
            for (User user : users.values()) {
                if (user.id.equals(request.get("userClientVO.uid"))) user.cid = request.get("userClientVO.clientid");
            }
            return null;
        });
    }

    /** Makes a new code for the phone and answers it. */
    public String sendCode(String phone) throws BackendServer.ApiError {
        if (phone == null || phone.isEmpty()) throw new BackendServer.ApiError(1, "请输入手机号");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        return code;
    }

    /** The code must be the one last sent to the phone; it is used up by a match. */
    public void checkCode(String phone, String code) throws BackendServer.ApiError {
        if (code == null || !code.equals(codes.get(phone))) throw new BackendServer.ApiError(1, "验证码错误");
        codes.remove(phone);
    }

    /** The user of the phone, created with an id, number and creation date on first use. */
    public User userFor(String phone) {
        User user = users.get(phone);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(users.size() + 1);
            user.no = String.format(Locale.ROOT, "YS%06d", users.size() + 1);
            user.phone = phone;
            user.uname = "用户" + phone.substring(phone.length() - 4);
            user.createdDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            users.put(phone, user);
        }
        return user;
    }

    /** The client id the user's last login or saveUserCID gave. */
    public String cidOf(String phone) {
        return users.get(phone).cid;
    }
}
