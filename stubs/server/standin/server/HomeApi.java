// Stand-in for the app's backend API (see StandInServer): home page calls.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Deal;
import standin.server.Store.Estate;
import standin.server.Store.Headline;
import standin.server.Store.Home;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import static standin.server.Rows.row;

/** Market summary, headline, "guess you like", and the city calls. */
final class HomeApi {

    private final Store s;

    HomeApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("common/gethq", this::market);
        server.route("common/GetHead", this::headline);
        server.route("common/guesswhat", this::guess);
        server.route("common/citylist", req -> Reply.ok(s.cities.stream().map(c -> row("cityname", c.name)).toList()));
        server.route("common/jumpcity", this::jumpCity);
        server.route("common/hascity", this::hasCity);
    }

    /** This month's figures from the sale deals of the last 30 days, against last month's report. */
    private Reply market(Req req) {
        List<Deal> recent = s.deals.stream().filter(d -> d.type.equals("买卖") && d.days < 30).toList();
        double price = recent.isEmpty()
                ? s.houses.stream().mapToLong(Store::unitPrice).average().orElse(0)
                : recent.stream().mapToDouble(d -> d.price * 10000 / d.area).average().orElse(0);
        long thisPrice = Math.round(price);
        return Reply.ok(row("thisarea", s.city, "lastmonth", "" + LocalDate.now().getMonthValue(),
                "thiscount", "" + recent.size(), "areas", "", "counts", "" + (recent.size() - s.market.prevCount),
                "prices", "" + (thisPrice - s.market.prevPrice), "thisprice", "" + thisPrice));
    }

    private Reply headline(Req req) {
        Headline newest = s.headlines.stream().min(Comparator.comparingInt((Headline h) -> h.days)).orElse(null);
        if (newest == null) {
            return Reply.fail(404, "暂无头条");
        }
        int n = s.headlines.indexOf(newest) + 1;
        return Reply.ok(row("title1", newest.title1, "title2", newest.title2, "pic", newest.pic,
                "url", "http://api.example/news/" + n + ".html"));
    }

    /** Type 1: most viewed sales; type 2: sales like the esf filters sent; type 4: other rentals. */
    private Reply guess(Req req) {
        String id = req.p("id");
        List<Home> picked;
        switch (req.p("type")) {
            case "1" -> picked = s.houses.stream().filter(h -> h.status.equals("有效"))
                    .sorted(Comparator.comparingInt((Home h) -> -s.viewingsOf(h.id).size()).thenComparingInt(h -> h.days))
                    .limit(5).toList();
            case "2" -> {
                Home current = s.house(id);
                picked = s.houses.stream()
                        .filter(h -> !h.id.equals(id) && ListApi.matchesEsf(s, h, req))
                        .sorted(Comparator.comparingInt((Home h) -> sameDistrict(current, h) ? 0 : 1)
                                .thenComparingDouble(h -> current == null ? 0 : Math.abs(h.total - current.total)))
                        .limit(5).toList();
            }
            case "4" -> {
                Home current = s.rent(id);
                picked = s.rents.stream().filter(h -> !h.id.equals(id) && h.status.equals("有效"))
                        .sorted(Comparator.comparingInt((Home h) -> sameDistrict(current, h) ? 0 : 1)
                                .thenComparingInt(h -> h.days))
                        .limit(5).toList();
            }
            default -> {
                return Reply.fail(400, "参数错误");
            }
        }
        return Rows.whole(picked.stream().map(h -> Rows.house(s, h)).toList(), "暂无推荐房源");
    }

    private boolean sameDistrict(Home a, Home b) {
        if (a == null) {
            return false;
        }
        Estate x = s.estate(a.estate);
        Estate y = s.estate(b.estate);
        return x.district.equals(y.district);
    }

    private boolean served(String city) {
        return s.cities.stream().anyMatch(c -> c.name.equals(city));
    }

    private Reply jumpCity(Req req) {
        String city = req.p("city");
        if (!served(city)) {
            return Reply.fail(404, "暂未开通该城市");
        }
        s.city = city;
        return Reply.ok("已切换到" + city, row("cityname", city));
    }

    /** 200 with the city when served; 300 with the default city otherwise (the app reads data on both). */
    private Reply hasCity(Req req) {
        String city = req.p("cityname");
        if (served(city)) {
            return Reply.ok(row("cityname", city));
        }
        return new Reply(300, "当前城市暂未开通，已为您切换到" + s.cityDefault(), row("cityname", s.cityDefault()));
    }
}
