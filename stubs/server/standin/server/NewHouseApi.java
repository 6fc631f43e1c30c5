// Stand-in for the app's backend API (see StandInServer): the new-house list and the project detail.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Plan;
import standin.server.Store.Project;
import standin.server.Store.User;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.ListApi.inRange;
import static standin.server.ListApi.none;
import static standin.server.ListApi.same;
import static standin.server.ListApi.tagged;
import static standin.server.Rows.num;
import static standin.server.Rows.row;

/** newhouse/getnewhouse (new-build projects, filtered, sorted and paged) and newhouse/getdetail (one project). */
final class NewHouseApi {

    /** The facts of a project's detail page, seeded under "projectFacts" by project id. */
    static final class Facts { String open, deliver, developer, manager, fee, years, green, plot, households; }

    private final Store s;
    private final Map<String, Facts> facts;

    NewHouseApi(Store store) {
        this.s = store;
        try {
            JsonObject seed = new Gson().fromJson(Files.readString(StandInServer.BASE.resolve("seed.json"),
                    StandardCharsets.UTF_8), JsonObject.class);
            facts = new Gson().fromJson(seed.get("projectFacts"), new TypeToken<Map<String, Facts>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register(StandInServer server) {
        server.route("newhouse/getnewhouse", this::list);
        server.route("newhouse/getdetail", this::detail);
    }

    // ---- the new-house list ----

    private Reply list(Req req) {
        String keyword = req.p("buildName");
        List<Project> found = s.projects.stream().filter(p -> p.kind == 3)
                .filter(p -> keyword.isEmpty() || p.name.contains(keyword) || s.districtName(p.district).contains(keyword)
                        || s.blockName(p.district, p.block).contains(keyword))
                .filter(p -> same(req.p("areaName"), s.districtName(p.district))
                        && same(req.p("districtName"), s.blockName(p.district, p.block))
                        && same(req.p("metrNearLine"), s.station(p.station)[0])
                        && same(req.p("metrNearStation"), s.station(p.station)[1])
                        && avgPrice(req.p("salePrice"), p.price)
                        && (none(req.p("houseType")) || p.property.contains(req.p("houseType")))
                        && tagged(req.p("houseTZ"), p.tags)
                        && plans(p).stream().anyMatch(x -> rooms(req.p("fang"), x) && inRange(req.p("saleTotal"), x.total)
                                && same(req.p("saleStatus"), x.sale)))
                .toList();
        Comparator<Project> order = switch (req.p("sort")) {
            case "p2" -> Comparator.comparingInt((Project p) -> p.price);
            case "p3" -> Comparator.comparingInt((Project p) -> -p.price);
            default -> Comparator.comparingInt((Project p) -> p.days);
        };
        List<Map<String, Object>> rows = found.stream().sorted(order).map(p -> Rows.project(s, p, "-1")).toList();
        Map<String, Object> page = Rows.page(rows, req, false);
        return Reply.ok(Rows.listMsg(page, "暂无符合条件的新盘"), page);
    }

    /** 均价: "一万元以下", "1-1.5万", "5万及以上" are in 10,000 yuan; a custom "8000-12000" is in yuan. */
    static boolean avgPrice(String filter, int price) {
        return filter.contains("万") ? inRange(filter.replace("一万", "1万"), price / 10000.0) : inRange(filter, price);
    }

    /** 户型 by bedrooms: 单配 has no living room, 一室 has one. */
    static boolean rooms(String filter, Plan p) {
        return switch (filter) {
            case "", "不限" -> true;
            case "单配" -> p.fang == 1 && p.ting == 0;
            case "一室" -> p.fang == 1 && p.ting > 0;
            case "两室" -> p.fang == 2;
            case "三室" -> p.fang == 3;
            case "四室及以上" -> p.fang >= 4;
            default -> true;
        };
    }

    private List<Plan> plans(Project p) {
        return s.plans.stream().filter(x -> x.project.equals(p.id)).toList();
    }

    // ---- one project ----

    /** VillageDetailsInfo of a new-build or commercial project; issc says whether the token's user follows it. */
    private Reply detail(Req req) {
        Project p = s.project(req.p("id"));
        if (p == null) {
            return Reply.fail(404, "楼盘不存在");
        }
        Facts f = facts.getOrDefault(p.id, new Facts());
        User user = s.byToken(req.p("token"));
        List<Map<String, Object>> img = new ArrayList<>();
        for (String kind : List.of("效果图", "实景图", "周边配套", "交通图", "项目现场图")) {
            img.add(row("picname", kind, "pic", "img/build/" + p.id + "_" + (img.size() + 1) + ".jpg"));
        }
        List<Map<String, Object>> hx = new ArrayList<>();
        for (Plan x : plans(p)) {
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
                "url", "http://api.example/share/" + p.id + ".html", "img", img, "hx", hx));
    }
}
