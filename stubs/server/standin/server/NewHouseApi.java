// Stand-in for the app's backend API (see StandInServer): the new-house list and the project detail.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Facts;
import standin.server.Store.Plan;
import standin.server.Store.Project;
import standin.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.ListApi.avgPrice;
import static standin.server.ListApi.byPrice;
import static standin.server.ListApi.inRange;
import static standin.server.ListApi.projects;
import static standin.server.ListApi.rooms;
import static standin.server.ListApi.same;
import static standin.server.Rows.num;
import static standin.server.Rows.row;

/** newhouse/getnewhouse (new-build projects, filtered, sorted and paged) and newhouse/getdetail (one project). */
final class NewHouseApi {

    private final Store s;

    NewHouseApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("newhouse/getnewhouse", this::list);
        server.route("newhouse/getdetail", this::detail);
    }

    // ---- the new-house list ----

    private Reply list(Req req) {
        List<Map<String, Object>> rows = projects(s, 3, req, p -> avgPrice(req.p("salePrice"), p.price))
                .filter(p -> s.plansOf(p.id).stream().anyMatch(x -> rooms(req.p("fang"), x.fang, x.ting)
                        && inRange(req.p("saleTotal"), x.total) && same(req.p("saleStatus"), x.sale)))
                .sorted(byPrice(req.p("sort"), p -> p.price, Comparator.comparingInt((Project p) -> p.days)))
                .map(p -> Rows.project(s, p, "-1")).toList();
        return Rows.paged(rows, req, "暂无符合条件的新盘");
    }

    // ---- one project ----

    /** VillageDetailsInfo of a new-build or commercial project; issc says whether the token's user follows it. */
    private Reply detail(Req req) {
        Project p = s.project(req.p("id"));
        if (p == null) {
            return Reply.fail(404, "楼盘不存在");
        }
        Facts f = s.projectFacts.getOrDefault(p.id, new Facts());
        User user = s.byToken(req.p("token"));
        List<Map<String, Object>> img = new ArrayList<>();
        for (String kind : List.of("效果图", "实景图", "周边配套", "交通图", "项目现场图")) {
            img.add(row("picname", kind, "pic", "img/build/" + p.id + "_" + (img.size() + 1) + ".jpg"));
        }
        List<Map<String, Object>> hx = new ArrayList<>();
        for (Plan x : s.plansOf(p.id)) {
            img.add(row("picname", "样板间", "pic", Rows.pic("ybj", x.id)));
            String name = p.kind == 3 ? x.fang + "室" + x.ting + "厅" + x.wei + "卫" : x.tags.split(",")[0] + num(x.area) + "㎡";
            hx.add(row("picid", x.id, "pic", Rows.pic("hx", x.id), "htype", p.kind == 3 ? "住宅" : "商业", "hxname", name,
                    "builtarea", num(x.area), "tnmj", num(x.inner), "hxspecial", x.tags, "saletotal", num(x.total),
                    "zzsaleprice", "" + Math.round(x.total * 10000 / x.area), "piccount", "2",
                    "fang", "" + x.fang, "ting", "" + x.ting, "wei", "" + x.wei));
        }
        return Reply.ok(row("buildid", p.id, "buildname", p.name, "buildbq", p.tags,
                "areaname", s.districtName(p.district), "districtname", s.blockName(p.district, p.block),
                "adress1", s.districtName(p.district) + s.blockName(p.district, p.block) + p.name,
                "zzsaleprice", "" + p.price, "px", p.px, "py", p.py, "phone", p.phone,
                "issc", user != null && s.isFocus(user.id, p.kind, p.id) ? "1" : "0",
                "zxkp", f.open, "zzjf", f.deliver, "kfsname", f.developer, "wygs", f.manager, "wyf", f.fee,
                "useyear", f.years, "lhl", f.green, "rjl", f.plot, "allframily", f.households,
                "url", Rows.shareUrl(p.id), "img", img, "hx", hx));
    }
}
