// Stand-in for the app's backend API (see StandInServer): call log and job applications.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Application;
import standin.server.Store.Call;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.TreeMap;

/** Records phone calls to agents and "join us" applications. */
final class MiscApi {

    private final Store s;

    MiscApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("common/call", this::call);
        server.route("entry/add", this::apply);
    }

    /** Logs a call; the same call again within 10 seconds (a resent request) is logged once. */
    private Reply call(Req req) {
        if (req.p("phone").isEmpty()) {
            return Reply.fail(400, "电话号码为空");
        }
        Call call = new Call(req.p("id"), req.p("phone"), req.p("type"), LocalDateTime.now());
        boolean resent = s.calls.stream().anyMatch(c -> c.id().equals(call.id()) && c.phone().equals(call.phone())
                && c.type().equals(call.type()) && Duration.between(c.time(), call.time()).getSeconds() < 10);
        if (!resent) {
            s.calls.add(call);
        }
        return Reply.ok("已记录", null);
    }

    /** Stores the form; a second application with the same name and phone replaces the first. */
    private Reply apply(Req req) {
        if (req.p("emplname").isEmpty() || req.p("phone").isEmpty()) {
            return Reply.fail(400, "请填写姓名和电话");
        }
        s.applications.removeIf(a -> a.fields.get("emplname").equals(req.p("emplname"))
                && a.fields.get("phone").equals(req.p("phone")));
        Application a = new Application();
        a.fields = new TreeMap<>();
        req.params.forEach((k, v) -> a.fields.put(k, v.trim()));
        a.time = Store.now();
        s.applications.add(a);
        return Reply.ok("提交成功", null);
    }
}
