// Stand-in for the app's backend API (see StandInServer): agent profile and listings.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Agent;
import standin.server.Store.Deal;
import standin.server.Store.Estate;
import standin.server.Store.Home;
import standin.server.Store.Project;
import standin.server.Store.Viewing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.Rows.row;

/** An agent's profile with listings and recent activity, and the agent's paged lists. */
final class AgentApi {

    private final Store s;

    AgentApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("agent/detail", this::detail);
        server.route("agent/zslist", req -> list(req, false));
        server.route("agent/zzlist", req -> list(req, true));
        server.route("agent/xqlb", this::estates);
    }

    /** An unknown agent gets 200 without data: the app then shows its "没有该经纪人" panel. */
    private Reply detail(Req req) {
        Agent a = s.agent(req.p("emplid"));
        return a == null ? Reply.ok("没有该经纪人", null) : Reply.ok(details(s, a));
    }

    static List<Home> listings(Store s, Agent a, boolean rentals) {
        return (rentals ? s.rents : s.houses).stream().filter(h -> h.agent.equals(a.id) && h.status.equals("有效"))
                .sorted(Comparator.comparingInt(h -> h.days)).toList();
    }

    /** The agent's 在售楼盘: the commercial projects of the agent's district, which the app opens as TYPE "5". */
    static List<Project> projectsOf(Store s, Agent a) {
        return s.projects.stream().filter(p -> p.kind == 5 && p.district.equals(a.district)).toList();
    }

    /** AgentDetailsInfo with esf, rent (rentInfo: numbers), xqlb and qzone (recent viewings and deals). */
    static Map<String, Object> details(Store s, Agent a) {
        Map<String, Object> d = Rows.agent(s, a);
        // numeric text also fills the int fields of rentInfo (houseid, fang, ting, wei, zutotal)
        d.put("esf", listings(s, a, false).stream().limit(4).map(h -> Rows.house(s, h)).toList());
        d.put("rent", listings(s, a, true).stream().limit(4).map(h -> Rows.house(s, h)).toList());
        d.put("xqlb", projectsOf(s, a).stream().limit(4).map(p -> Rows.project(s, p, "-1")).toList());
        List<Object[]> events = new ArrayList<>(); // {days, row}
        for (Viewing v : s.viewings) {
            if (v.agent.equals(a.id)) {
                events.add(new Object[] {v.days, activity(s, "dk", "带看 ", s.listing(v.house), v.days)});
            }
        }
        for (Deal deal : s.deals) {
            if (deal.agent.equals(a.id) && s.listing(deal.house) != null) {
                events.add(new Object[] {deal.days, activity(s, "cj", "成交 ", s.listing(deal.house), deal.days)});
            }
        }
        events.sort(Comparator.comparingInt(e -> (Integer) e[0]));
        d.put("qzone", events.stream().limit(5).map(e -> e[1]).toList());
        return d;
    }

    private static Map<String, Object> activity(Store s, String what, String verb, Home h, int days) {
        return row("title1", verb, "title2", s.title(h), "title3", " " + Store.date(days), "cjdk", what,
                "dealtype", h.rental ? "出租" : "出售", "id", h.id);
    }

    /** AgentZsInfoList (counts as text) of the agent's sales or rentals. */
    private Reply list(Req req, boolean rentals) {
        Agent a = s.agent(req.p("emplid"));
        if (a == null) {
            return Reply.fail(404, "没有该经纪人");
        }
        List<Map<String, Object>> rows = listings(s, a, rentals).stream().map(h -> {
            Map<String, Object> r = Rows.house(s, h);
            Estate e = s.estate(h.estate);
            r.putAll(Rows.estate(s, e));
            r.put("pic", Rows.pic("house", h.id));
            return r;
        }).toList();
        Map<String, Object> page = Rows.page(rows, req, true);
        return Reply.ok(Rows.listMsg(page, "暂无房源"), page);
    }

    private Reply estates(Req req) {
        Agent a = s.agent(req.p("emplid"));
        if (a == null) {
            return Reply.fail(404, "没有该经纪人");
        }
        List<Map<String, Object>> rows = projectsOf(s, a).stream().map(p -> Rows.project(s, p, "-1")).toList();
        Map<String, Object> page = Rows.page(rows, req, true);
        return Reply.ok(Rows.listMsg(page, "暂无楼盘"), page);
    }
}
