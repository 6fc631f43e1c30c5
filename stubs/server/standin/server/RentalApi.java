// Stand-in for the app's backend API (see StandInServer): the rental and community searches, the
// community detail, and the map search (rent/getrent, xqlb/getxqlb, xqlb/getdetail, esfmap/getdata,
// common/getmaparea with a level).
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.District;
import standin.server.Store.Estate;
import standin.server.Store.EstateInfo;
import standin.server.Store.Home;
import standin.server.Store.User;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.ListApi.avgPrice;
import static standin.server.ListApi.byPrice;
import static standin.server.ListApi.inRange;
import static standin.server.ListApi.located;
import static standin.server.ListApi.rooms;
import static standin.server.Rows.row;

/** Rentals and communities filtered, sorted and paged; a community's details; map areas and houses. */
final class RentalApi {

    private final Store s;

    RentalApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("rent/getrent", this::rents);
        server.route("xqlb/getxqlb", this::estates);
        server.route("xqlb/getdetail", this::estateDetail);
        server.route("esfmap/getdata", this::mapHouses);
    }

    // ---- rentals ----

    /** Sorted by rent (p2 up, p3 down) or, by default, newest first. */
    private Reply rents(Req req) {
        Comparator<Home> order = byPrice(req.p("sort"), h -> h.rent, Comparator.comparingInt((Home h) -> h.days));
        List<Map<String, Object>> rows = s.rents.stream().filter(h -> h.status.equals("有效") && matchesRent(h, req))
                .sorted(order).map(h -> Rows.house(s, h)).toList();
        return Rows.paged(rows, req, "暂无符合条件的房源");
    }

    private boolean matchesRent(Home h, Req req) {
        Estate e = s.estate(h.estate);
        String keyword = req.p("buildName");
        return (keyword.isEmpty() || e.name.contains(keyword) || s.title(h).contains(keyword))
                && located(s, req, e.district, e.block, e.station) && inRange(req.p("zuTotal"), h.rent)
                && rooms(req.p("fang"), h);
    }

    // ---- communities ----

    private Reply estates(Req req) {
        String keyword = req.p("buildName");
        List<Map<String, Object>> rows = s.estates.stream()
                .filter(e -> keyword.isEmpty() || e.name.contains(keyword) || s.districtName(e.district).contains(keyword))
                .filter(e -> located(s, req, e.district, e.block, e.station) && avgPrice(req.p("salePrice"), e.price)
                        && inRange(req.p("builtAge"), LocalDate.now().getYear() - e.year))
                .map(this::estateRow).toList();
        return Rows.paged(rows, req, "暂无符合条件的小区");
    }

    private Map<String, Object> estateRow(Estate e) {
        Map<String, Object> r = Rows.estate(s, e);
        r.put("adress1", e.addr);
        r.put("buildbq", e.tags);
        return r;
    }

    /** VillageDetailsInfo; issc says whether the token's user follows it (kind 4). */
    private Reply estateDetail(Req req) {
        Estate e = s.estate(req.p("id"));
        if (e == null) {
            return Reply.fail(404, "小区不存在");
        }
        EstateInfo info = Store.find(s.estateInfo, i -> i.estate, e.id);
        User user = s.byToken(req.p("token"));
        Map<String, Object> d = estateRow(e);
        d.putAll(row("px", e.px, "py", e.py, "useyear", info == null ? "" : info.useyear,
                "wygs", info == null ? "" : info.wygs, "wyf", info == null ? "" : info.wyf,
                "kfsname", info == null ? "" : info.kfsname, "allframily", info == null ? "" : info.families,
                "lhl", info == null ? "" : info.green, "rjl", info == null ? "" : info.plot,
                "issc", user != null && s.isFocus(user.id, 4, e.id) ? "1" : "0",
                "zzfangcount", "" + s.saleCount(e.id),
                "img", List.of(row("picname", "小区图", "pic", Rows.pic("estate", e.id))),
                "zsesf", s.houses.stream().filter(h -> h.estate.equals(e.id)).map(h -> Rows.house(s, h)).toList(),
                "zzcz", s.rents.stream().filter(h -> h.estate.equals(e.id)).map(h -> Rows.house(s, h)).toList()));
        return Reply.ok(d);
    }

    // ---- map search ----

    /** MapAreaList level 1: one point per district with its number of houses for sale. */
    static Reply mapAreas(Store s) {
        List<Map<String, Object>> list = s.districts.stream().map(d -> row("id", d.id, "px", d.px, "py", d.py,
                "t1", d.name, "t2", forSale(s, d).size() + "套")).toList();
        return Reply.ok(row("level", "1", "list", list));
    }

    /** MapAreaList level 2: the houses for sale of district areaid, at their community's point. */
    private Reply mapHouses(Req req) {
        District d = s.district(req.p("areaid"));
        if (d == null) {
            return Reply.fail(404, "区域不存在");
        }
        List<Map<String, Object>> list = forSale(s, d).stream().map(h -> {
            Estate e = s.estate(h.estate);
            return row("id", h.id, "px", e.px, "py", e.py, "t1", s.title(h), "t2", Rows.num(h.total) + "万");
        }).toList();
        return Reply.ok(list.isEmpty() ? "该区域暂无房源" : "成功", row("level", "2", "list", list));
    }

    private static List<Home> forSale(Store s, District d) {
        return s.houses.stream().filter(h -> h.status.equals("有效") && s.estate(h.estate).district.equals(d.id)).toList();
    }
}
