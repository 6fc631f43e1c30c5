// Stand-in for the app's backend API (see StandInServer): filter trees and search lists.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Agent;
import standin.server.Store.Estate;
import standin.server.Store.Group;
import standin.server.Store.Home;
import standin.server.Store.Place;
import standin.server.Store.Project;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

import static standin.server.Rows.row;

/** The area/subway/"more" trees, the esf and commercial searches, and the agent directory. */
final class ListApi {

    private final Store s;

    ListApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("common/getarea", this::area);
        // with a level (map search) the area points, without (agent list) the area tree
        server.route("common/getmaparea", req -> req.has("level") ? RentalApi.mapAreas(s) : Reply.ok(List.of(areaTree())));
        server.route("esf/getesf", this::esf);
        server.route("esf/getzsesf", this::esf);
        server.route("newhouse/getbusiness", this::business);
        server.route("agent/list", this::agents);
    }

    // ---- filter trees ----

    /** [areas, subway, more]: the first two start with a 不限 group, and each of their groups with a 不限 child (id "0"). */
    private Reply area(Req req) {
        List<Map<String, Object>> subway = new ArrayList<>(List.of(group("0", "不限", "", "", List.of())));
        s.lines.forEach(l -> subway.add(group(l.id, l.name, "", "", l.stations)));
        List<Map<String, Object>> more = new ArrayList<>();
        for (Group g : s.more.getOrDefault(req.p("type"), s.more.get("1"))) {
            List<Map<String, Object>> children = new ArrayList<>();
            g.items.forEach(item -> children.add(child("" + (children.size() + 1), item)));
            more.add(row("groupid", "" + (more.size() + 1), "groupname", g.name, "px", "", "py", "", "childlist", children));
        }
        return Reply.ok(List.of(areaTree(), row("grouplist", subway), row("grouplist", more)));
    }

    private Map<String, Object> areaTree() {
        List<Map<String, Object>> groups = new ArrayList<>(List.of(group("0", "不限", "", "", List.of())));
        s.districts.forEach(d -> groups.add(group(d.id, d.name, d.px, d.py, d.blocks)));
        return row("grouplist", groups);
    }

    private static Map<String, Object> group(String id, String name, String px, String py, List<Place> places) {
        List<Map<String, Object>> children = new ArrayList<>(List.of(child("0", "不限")));
        places.forEach(p -> children.add(child(p.id, p.name)));
        return row("groupid", id, "groupname", name, "px", px, "py", py, "childlist", children);
    }

    private static Map<String, Object> child(String id, String name) {
        return row("childid", id, "childname", name, "px", "", "py", "");
    }

    // ---- second-hand search ----

    /** Sorted by sortFiled/sort; the default (and "isSK") puts inspected houses first, then the newest. */
    private Reply esf(Req req) {
        String field = req.p("sortFiled").toLowerCase();
        Comparator<Home> order = switch (field) {
            case "saletotal" -> Comparator.comparingDouble((Home h) -> h.total);
            case "saleprice" -> Comparator.comparingLong(Store::unitPrice);
            case "builtarea" -> Comparator.comparingDouble((Home h) -> h.area);
            default -> Comparator.comparingInt((Home h) -> -h.sk);
        };
        boolean byValue = List.of("saletotal", "saleprice", "builtarea").contains(field);
        if (byValue && req.p("sort").equalsIgnoreCase("desc")) {
            order = order.reversed();
        }
        order = order.thenComparingInt(h -> h.days);
        List<Map<String, Object>> rows = s.houses.stream().filter(h -> matchesEsf(s, h, req)).sorted(order)
                .map(h -> Rows.house(s, h)).toList();
        return Rows.paged(rows, req, "暂无符合条件的房源");
    }

    /** Whether a house for sale passes every esf filter sent; "" and 不限 filter nothing. */
    static boolean matchesEsf(Store s, Home h, Req req) {
        Estate e = s.estate(h.estate);
        int age = LocalDate.now().getYear() - e.year;
        String keyword = req.p("buildName");
        return h.status.equals("有效")
                && (keyword.isEmpty() || e.name.contains(keyword) || s.title(h).contains(keyword))
                && located(s, req, e.district, e.block, e.station)
                && inRange(req.p("saleTotal"), h.total)
                && inRange(req.p("builtArea"), h.area)
                && rooms(req.p("fang"), h)
                && same(req.p("houseZX"), h.zx)
                && tagged(req.p("houseTZ"), h.tags)
                && inRange(req.p("builtAge"), age);
    }

    /** The area/block or subway line/station filters the lists send by name. */
    static boolean located(Store s, Req req, String district, String block, String stationId) {
        String[] station = s.station(stationId);
        return same(req.p("areaName"), s.districtName(district))
                && same(req.p("districtName"), s.blockName(district, block))
                && same(req.p("metrNearLine"), station[0])
                && same(req.p("metrNearStation"), station[1]);
    }

    static boolean none(String filter) {
        return filter.isEmpty() || filter.equals("不限");
    }

    static boolean same(String filter, String value) {
        return none(filter) || filter.equals(value);
    }

    static boolean tagged(String filter, String tags) {
        return none(filter) || Arrays.asList(tags.split(",")).contains(filter);
    }

    /** 户型 by bedrooms: 单配 has no living room, 一室 has one; houses and rentals also take a bare number. */
    static boolean rooms(String filter, Home h) {
        return rooms(filter, h.fang, h.ting) && (!filter.matches("\\d+") || h.fang == Integer.parseInt(filter));
    }

    static boolean rooms(String filter, int fang, int ting) {
        return switch (filter) {
            case "", "不限" -> true;
            case "单配" -> fang == 1 && ting == 0;
            case "一室" -> fang == 1 && ting > 0;
            case "两室" -> fang == 2;
            case "三室" -> fang == 3;
            case "四室及以上" -> fang >= 4;
            default -> true;
        };
    }

    /**
     * Range filters as the lists send them: "100-150万", "150-0" (150 and up), "-200", "100万以下",
     * "500万及以上", "5年以内", "10000元以下". Units are dropped; an unreadable filter filters nothing.
     */
    static boolean inRange(String filter, double value) {
        String f = filter.replaceAll("[万元㎡年/月平米及\\s]", "").replace("以内", "以下");
        f = f.endsWith("以下") ? "0-" + f.replace("以下", "") : f.replace("以上", "-");
        int dash = f.indexOf('-');
        if (none(filter) || dash < 0) {
            return true;
        }
        try {
            double low = dash == 0 ? 0 : Double.parseDouble(f.substring(0, dash));
            String hi = f.substring(dash + 1);
            return value >= low && (hi.isEmpty() || Double.parseDouble(hi) == 0 || value <= Double.parseDouble(hi));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** 均价: "一万元以下", "1-1.5万", "5万及以上" are in 10,000 yuan; a typed "8000-12000" is in yuan. */
    static boolean avgPrice(String filter, int price) {
        return filter.contains("万") ? inRange(filter.replace("一万", "1万"), price / 10000.0) : inRange(filter, price);
    }

    /** Sorted by price (p2 up, p3 down) or else in the given order. */
    static <T> Comparator<T> byPrice(String sort, ToIntFunction<T> price, Comparator<T> otherwise) {
        return switch (sort) {
            case "p2" -> Comparator.comparingInt(price);
            case "p3" -> Comparator.comparingInt(x -> -price.applyAsInt(x));
            default -> otherwise;
        };
    }

    // ---- commercial projects ----

    private Reply business(Req req) {
        double[] here = location(req);
        Comparator<Project> otherwise = here == null ? Comparator.comparingInt((Project p) -> p.days)
                : Comparator.comparingDouble((Project p) -> metres(here, p.px, p.py));
        List<Map<String, Object>> rows = projects(s, 5, req, p -> inRange(req.p("salePrice"), p.price))
                .sorted(byPrice(req.p("sort"), p -> p.price, otherwise))
                .map(p -> Rows.project(s, p, here == null ? "-1" : "" + Math.round(metres(here, p.px, p.py))))
                .toList();
        return Rows.paged(rows, req, "暂无符合条件的商业楼盘");
    }

    /** Projects of a kind passing the keyword, area/subway, price, type and tag filters sent. */
    static Stream<Project> projects(Store s, int kind, Req req, Predicate<Project> price) {
        String keyword = req.p("buildName");
        return s.projects.stream().filter(p -> p.kind == kind)
                .filter(p -> keyword.isEmpty() || p.name.contains(keyword) || s.districtName(p.district).contains(keyword)
                        || s.blockName(p.district, p.block).contains(keyword))
                .filter(p -> located(s, req, p.district, p.block, p.station) && price.test(p)
                        && (none(req.p("houseType")) || p.property.contains(req.p("houseType")))
                        && tagged(req.p("houseTZ"), p.tags));
    }

    /** The device position sent as px (longitude) and py (latitude), or null. */
    static double[] location(Req req) {
        try {
            return new double[] {Double.parseDouble(req.p("px")), Double.parseDouble(req.p("py"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double[] from, String px, String py) {
        double lat1 = Math.toRadians(from[1]);
        double lat2 = Math.toRadians(Double.parseDouble(py));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(px) - from[0]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- agents ----

    /** areaid/districtid are the ids of getmaparea ("0" or "" = any); bq a tag; sort by deals or viewings. */
    private Reply agents(Req req) {
        String area = req.p("areaid");
        String block = req.p("districtid");
        String tag = req.p("bq");
        Comparator<Agent> order = switch (req.p("sort")) {
            case "成交量从高到低" -> Comparator.comparingLong((Agent a) -> -s.agentDeals(a.id));
            case "带看量从高到低" -> Comparator.comparingLong((Agent a) -> -s.agentViewings(a.id));
            default -> Comparator.comparing((Agent a) -> a.id);
        };
        List<Map<String, Object>> rows = s.agents.stream()
                .filter(a -> anyId(area) || a.district.equals(area))
                .filter(a -> anyId(block) || a.block.equals(block))
                .filter(a -> tagged(tag, a.tags))
                .sorted(order).map(a -> Rows.agent(s, a)).toList();
        Map<String, Object> page = Rows.page(rows, req, false);
        return Reply.ok(Rows.listMsg(page, "没有该经纪人"), page.get("list"));
    }

    private static boolean anyId(String id) {
        return none(id) || id.equals("0") || id.equals("null");
    }
}
