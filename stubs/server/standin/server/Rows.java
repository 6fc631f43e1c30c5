// Stand-in for the app's backend API (see StandInServer): JSON rows shaped like the app's model classes.
package standin.server;

import standin.server.Store.Agent;
import standin.server.Store.Estate;
import standin.server.Store.Home;
import standin.server.Store.Plan;
import standin.server.Store.Project;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds reply rows as ordered maps whose keys are the exact field names of the app's models. */
final class Rows {

    private Rows() {
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A number as plain text: 150.0 -> "150", 89.50 -> "89.5". */
    static String num(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /**
     * One page {pageNo, total, list} of all, by pageIndex and pageSize (1-based, 20 by default).
     * With asText the two counts are strings (AgentZsInfoList declares them so).
     */
    static Map<String, Object> page(List<?> all, StandInServer.Req req, boolean asText) {
        int index = Math.max(1, req.intP("pageIndex", 1));
        int size = Math.max(1, req.intP("pageSize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        List<?> list = List.copyOf(all.subList(from, Math.min(all.size(), from + size)));
        return asText ? row("pageNo", "" + index, "total", "" + all.size(), "list", list)
                : row("pageNo", index, "total", all.size(), "list", list);
    }

    /** A whole (unpaged) list {pageNo: 1, total, list}; empty is the message when there are no rows. */
    static StandInServer.Reply whole(List<?> rows, String empty) {
        return StandInServer.Reply.ok(rows.isEmpty() ? empty : "成功", row("pageNo", 1, "total", rows.size(), "list", rows));
    }

    /** One page of rows, as page cuts it; empty is the message when page 1 has no rows. */
    static StandInServer.Reply paged(List<?> rows, StandInServer.Req req, String empty) {
        Map<String, Object> page = page(rows, req, false);
        return StandInServer.Reply.ok(listMsg(page, empty), page);
    }

    /** The message of a list reply: empty page 1, empty later page, or success. */
    static String listMsg(Map<String, Object> page, String empty) {
        if (!((List<?>) page.get("list")).isEmpty()) {
            return "成功";
        }
        return "1".equals(String.valueOf(page.get("pageNo"))) ? empty : "没有更多数据了";
    }

    /** Monthly payment in yuan of a 30-year loan of 70% of a price in 10,000 yuan, at 4.9% a year. */
    static long monthly(double totalWan) {
        double loan = totalWan * 0.7 * 10000;
        double r = 0.049 / 12;
        double f = Math.pow(1 + r, 360);
        return Math.round(loan * r * f / (f - 1));
    }

    static String pic(String kind, String id) {
        return "img/" + kind + "/" + id + ".jpg";
    }

    /** The web page a listing or plan is shared as. */
    static String shareUrl(String id) {
        return "http://api.example/share/" + id + ".html";
    }

    /** HouseListInfo: a sale or rental row of the search lists and "guess you like". */
    static Map<String, Object> house(Store s, Home h) {
        Estate e = s.estate(h.estate);
        return row("houseid", h.id, "housetitle", s.title(h), "maintitle", e.name, "housezx", h.zx,
                "fang", "" + h.fang, "ting", "" + h.ting, "wei", "" + h.wei, "builtarea", num(h.area),
                "districtname", s.blockName(e.district, e.block), "adress1", e.addr, "housebq", h.tags,
                "pic", pic("house", h.id),
                "saleprice", h.rental ? "" : "" + Store.unitPrice(h),
                "saletotal", h.rental ? "" : num(h.total),
                "zutotal", h.rental ? "" + h.rent : "");
    }

    /** HouseListCInfo: favourites, viewing history and listing news. */
    static Map<String, Object> collected(Store s, Home h, String detail, String pushTime, String viewed) {
        Estate e = s.estate(h.estate);
        Agent a = s.agent(h.agent);
        String inner = num(Store.innerArea(h));
        return row("HouseID", h.id, "ImageUrl", pic("house", h.id), "Title", s.title(h), "MainTitle", e.name,
                "Housezx", h.zx, "fang", "" + h.fang, "ting", "" + h.ting, "InnerArea", inner,
                "BuiltArea", num(h.area), "DistrictName", s.blockName(e.district, e.block),
                "Price", h.rental ? "" + h.rent : num(h.total), "DetailMsg", detail,
                "InnerAvgPrice", h.rental ? "0" : "" + Math.round(h.total * 10000 / (h.area * 0.8)),
                "BuiltAvgPrice", h.rental ? "0" : "" + Store.unitPrice(h),
                "Statu", h.status, "Phone", a == null ? "" : a.phone, "PushTime", pushTime, "DKTime", viewed);
    }

    /** VillageListInfo of a new-build or commercial project, also the agent's xqlbInfo / AgentZsInfo; distance in metres or "-1". */
    static Map<String, Object> project(Store s, Project p, String distance) {
        long onSale = s.plansOf(p.id).stream().filter(x -> x.sale.equals("在售")).count();
        return row("buildid", p.id, "buildname", p.name, "buildbq", p.tags, "pic", pic("build", p.id),
                "areaname", s.districtName(p.district), "districtname", s.blockName(p.district, p.block),
                "adress1", s.districtName(p.district) + s.blockName(p.district, p.block),
                "zzsaleprice", "" + p.price, "updown", p.updown, "isdouble", p.isdouble, "hxmore", "",
                "hxspecial", p.property, "distance", distance, "salecount", "" + onSale, "rentcount", "0");
    }

    /** VillageListCInfo of a project (kind 3 or 5): favourites and new-build news. */
    static Map<String, Object> followedProject(Store s, Project p) {
        List<Plan> plans = s.plansOf(p.id);
        boolean onSale = plans.stream().anyMatch(x -> x.sale.equals("在售"));
        return row("Kind", "" + p.kind, "BuildID", p.id, "BuildName", p.name, "ImageUrl", pic("build", p.id),
                "LandUse", p.landuse, "isSale", onSale ? 1 : 0, "BuildProperty", p.property, "Buildbq", p.tags,
                "DetailMsg", p.name + "：" + p.news, "AreaName", s.districtName(p.district),
                "DistrictName", s.blockName(p.district, p.block), "BuiltAvgPrice", "" + p.price,
                "InnerAvgPrice", "" + p.price, "SaleCount", "" + plans.size(), "RentCount", "0",
                "PushTime", Store.date(p.days), "PricePercent", p.updown);
    }

    /** VillageListCInfo of an estate (kind 4). */
    static Map<String, Object> followedEstate(Store s, Estate e) {
        return row("Kind", "4", "BuildID", e.id, "BuildName", e.name, "ImageUrl", pic("estate", e.id),
                "LandUse", "", "isSale", 0, "BuildProperty", "普通住宅", "Buildbq", e.tags, "DetailMsg", "",
                "AreaName", s.districtName(e.district), "DistrictName", s.blockName(e.district, e.block),
                "BuiltAvgPrice", "" + e.price, "InnerAvgPrice", "" + e.price,
                "SaleCount", "" + s.saleCount(e.id), "RentCount", "" + s.rentCount(e.id),
                "PushTime", "", "PricePercent", e.updown);
    }

    /** An estate row: the estate part of AgentZsInfo, and the community rows of search and the community list. */
    static Map<String, Object> estate(Store s, Estate e) {
        return row("buildid", e.id, "buildname", e.name, "pic", pic("estate", e.id),
                "areaname", s.districtName(e.district), "districtname", s.blockName(e.district, e.block),
                "salecount", "" + s.saleCount(e.id), "rentcount", "" + s.rentCount(e.id),
                "zzsaleprice", "" + e.price, "updown", e.updown, "distance", "-1");
    }

    /** The plain fields of AgentDetailsInfo. */
    static Map<String, Object> agent(Store s, Agent a) {
        String deals = "" + s.agentDeals(a.id);
        return row("emplid", a.id, "emplname", a.name, "pic", pic("agent", a.id), "img", pic("agent", a.id),
                "positionname", a.position, "deptname", a.dept, "phone", a.phone,
                "areaname", s.districtName(a.district), "avgday", a.avgday, "cjcount", deals, "dealcount", deals,
                "dkcount", "" + s.agentViewings(a.id), "tag", a.tags, "emplbq", a.tags, "hyjy", a.years + "年",
                "memo", a.memo, "esf", List.of(), "rent", List.of(), "xqlb", List.of(), "qzone", List.of());
    }
}
