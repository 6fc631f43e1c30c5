// Stand-in for the app's backend API (see StandInServer): detail screens.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Agent;
import standin.server.Store.Deal;
import standin.server.Store.Estate;
import standin.server.Store.Home;
import standin.server.Store.Plan;
import standin.server.Store.Project;
import standin.server.Store.User;
import standin.server.Store.Viewing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Rows.num;
import static standin.server.Rows.row;

/** House and rental details, the agents of a listing, floor plans, viewing and deal records. */
final class DetailApi {

    private final Store s;

    DetailApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("esf/getesfdetail", req -> detail(req, s.house(req.p("id"))));
        server.route("rent/getsingle", req -> detail(req, s.rent(req.has("houseID") ? req.p("houseID") : req.p("id"))));
        server.route("common/moreagent", this::moreAgents);
        server.route("common/gethxlist", req -> plan(req, 3));
        server.route("common/Businesshx", req -> plan(req, 5));
        server.route("common/getdatabypage", this::records);
    }

    /** HouseDetailsInfo of a sale or a rental; issc says whether the token's user keeps it as a favourite. */
    private Reply detail(Req req, Home h) {
        if (h == null) {
            return Reply.fail(404, "房源不存在");
        }
        Estate e = s.estate(h.estate);
        Agent agent = s.agent(h.agent);
        User user = s.byToken(req.p("token"));
        List<Viewing> views = s.viewingsOf(h.id);
        boolean sale = !h.rental;
        double inner = Store.innerArea(h);
        List<Map<String, Object>> img = List.of(
                row("picname", "室内图", "pic", "img/house/" + h.id + "_1.jpg"),
                row("picname", "室内图", "pic", "img/house/" + h.id + "_2.jpg"),
                row("picname", "户型图", "pic", "img/house/" + h.id + "_3.jpg"));
        Map<String, Object> d = row("houseid", h.id, "buildid", e.id, "buildname", e.name,
                "housetitle", s.title(h), "fang", "" + h.fang, "ting", "" + h.ting, "wei", "" + h.wei,
                "builtarea", num(h.area), "innerarea", num(inner),
                "areaname", s.districtName(e.district), "districtname", s.blockName(e.district, e.block),
                "adress1", e.addr, "zzsaleprice", "" + e.price,
                "issc", user != null && s.isFocus(user.id, sale ? 1 : 2, h.id) ? "1" : "0",
                "saletotal", sale ? num(h.total) : "", "saleprice", sale ? "" + Store.unitPrice(h) : "",
                "salepriceinner", sale ? "" + Math.round(h.total * 10000 / inner) : "",
                "sf", sale ? "" + Math.round(h.total * 0.3) : "", "yg", sale ? "" + Rows.monthly(h.total) : "",
                "zutotal", sale ? "" : "" + h.rent, "paytype", sale ? "" : h.pay,
                "housecx", h.cx, "housejd", h.cx, "housezx", h.zx, "houseno", h.id,
                "lcname", "" + h.floor, "streettop", "" + h.top, "depudate", Store.date(h.days) + " 09:00:00",
                "px", e.px, "py", e.py, "housepic", Rows.pic("house", h.id),
                "seven_dk", "" + views.stream().filter(v -> v.days < 7).count(),
                "total_dk", "" + views.size(), "date_dk", views.isEmpty() ? "" : Store.date(views.get(0).days),
                "url", Rows.shareUrl(h.id), "phone", agent == null ? "" : agent.phone,
                "cjjl", s.dealsOf(e.id).stream().limit(3).map(this::deal).toList(), "img", img);
        return Reply.ok(d);
    }

    /** AgentListList: the listing's own agent first, then the others of its district. */
    private Reply moreAgents(Req req) {
        Home h = s.listing(req.p("houseid"));
        if (h == null) {
            return Reply.fail(404, "房源不存在");
        }
        String district = s.estate(h.estate).district;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Agent a : s.agents) {
            if (a.id.equals(h.agent)) {
                list.add(0, Rows.agent(s, a));
            } else if (a.district.equals(district)) {
                list.add(Rows.agent(s, a));
            }
        }
        return Reply.ok(row("list", list));
    }

    /** ModalDetailsInfo of a floor plan of a new-build (kind 3) or commercial (kind 5) project. */
    private Reply plan(Req req, int kind) {
        Plan p = s.plan(req.p("picid"));
        Project project = p == null ? null : s.project(p.project);
        if (project == null || project.kind != kind) {
            return Reply.fail(404, "户型不存在");
        }
        List<Map<String, Object>> img = List.of(row("picname", "户型图", "pic", Rows.pic("hx", p.id)),
                row("picname", "效果图", "pic", Rows.pic("build", project.id)));
        return Reply.ok(row("buildid", project.id, "fang", "" + p.fang, "ting", "" + p.ting, "wei", "" + p.wei,
                "jzmj", num(p.area), "tnmj", num(p.inner), "saletotal", num(p.total),
                "price", "" + Math.round(p.total * 10000 / p.area), "priceinner", "" + Math.round(p.total * 10000 / p.inner),
                "sf", "" + Math.round(p.total * 0.3), "yg", "" + Rows.monthly(p.total), "housecx", p.cx,
                "hxspecial", p.tags, "issale", p.sale, "memo", p.memo, "phone", project.phone,
                "url", Rows.shareUrl(p.id), "img", img));
    }

    /** Type 1: viewings of a listing (id = house id); type 2: deals of an estate (id = estate id). */
    private Reply records(Req req) {
        String id = req.p("id");
        List<Map<String, Object>> rows;
        if (req.p("type").equals("1")) {
            rows = s.viewingsOf(id).stream().map(v -> {
                Agent a = s.agent(v.agent);
                return row("dk_date", Store.date(v.days), "emplname", a.name, "emplID", a.id, "deptname", a.dept,
                        "phone", a.phone);
            }).toList();
        } else if (req.p("type").equals("2")) {
            rows = s.dealsOf(id).stream().map(this::deal).toList();
        } else {
            return Reply.fail(400, "参数错误");
        }
        return Rows.paged(rows, req, "暂无记录");
    }

    /** HouseDetailsCjjlInfo: price in 万 for a sale, yuan a month for a let (tradetype 租赁). */
    private Map<String, Object> deal(Deal d) {
        Agent a = s.agent(d.agent);
        return row("dealdate", Store.date(d.days), "price", num(d.price), "emplID", a.id, "emplname", a.name,
                "builtarea", num(d.area), "tradetype", d.type);
    }
}
