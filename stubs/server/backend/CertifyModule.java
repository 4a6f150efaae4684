package backend;

import com.g.a_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Identity certification: opens a certification (a bizNo) for a name and id number, and answers
 * whether it passed, which the certification service (the SDK stand-in com.g.a_2) tells.
 */
public class CertifyModule {
    public static class Order {
        public String bizNo;
        public String url;
        transient String name;
        transient String idCard;
    }

    /** Certifications by bizNo. */
    public final Map<String, Order> orders = new HashMap<String, Order>();
    private final BackendServer server;

    CertifyModule(BackendServer server) {
        this.server = server;
        server.route("certify/api_requestAlipayCertify.do", this::open);
        server.route("certify/api_requestCertify.do", this::open);
        server.route("certify/api_queryCertifyResult.do", request -> {
            String bizNo = request.get("bizNo");
            if (!orders.containsKey(bizNo) || !a_2.hasPassed(bizNo)) throw new BackendServer.ApiError(1, "认证未通过");
            return "true";
        });
    }

    private Order open(BackendServer.Request request) throws BackendServer.ApiError {
        Order order = new Order();
        order.name = request.get("name");
        order.idCard = request.get("idCard");
        if (order.name == null || order.name.isEmpty()) throw new BackendServer.ApiError(1, "请输入您的名字");
        if (order.idCard == null || order.idCard.isEmpty()) throw new BackendServer.ApiError(1, "请输入您的身份证号码");
        order.bizNo = String.format(Locale.ROOT, "ZM%08d", orders.size() + 1);
        order.url = server.baseUrl + "/babysisterunion/certify/page.jsp?bizNo=" + order.bizNo;
        orders.put(order.bizNo, order);
        return order;
    }
}
