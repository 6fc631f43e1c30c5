// Stand-in for the app's backend API (see StandInServer): the user's own things.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Agent;
import standin.server.Store.Contract;
import standin.server.Store.Entrust;
import standin.server.Store.Home;
import standin.server.Store.Project;
import standin.server.Store.Step;
import standin.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

import static standin.server.Rows.row;

/** Favourites, entrustments, contracts, viewing history, messages and "my agent"; all act for the token's user. */
final class MineApi {

    private final Store s;

    MineApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("mine/AddFocus", req -> asUser(s, req, this::addFocus));
        server.route("mine/CancelFocus", req -> asUser(s, req, this::cancelFocus));
        server.route("mine/focus", req -> asUser(s, req, this::focusList));
        server.route("other/addEntrust", req -> asUser(s, req, this::addEntrust));
        server.route("mine/getEntrustList", req -> asUser(s, req, this::entrustList));
        server.route("mine/getScheduleList", req -> asUser(s, req, this::contracts));
        server.route("mine/getScheduleDetail", req -> asUser(s, req, this::contractSteps));
        server.route("mine/kflist", req -> asUser(s, req, this::viewed));
        server.route("msg/House", req -> asUser(s, req, this::listingNews));
        server.route("msg/Village", req -> asUser(s, req, this::estateNews));
        server.route("msg/NewHouse", req -> asUser(s, req, this::projectNews));
        server.route("mine/mybroker", req -> asUser(s, req, this::myAgent));
        server.route("mine/addbroker", req -> asUser(s, req, this::bindAgent));
    }

    /** Runs the call for the user of the token sent; a missing or unknown token gets code 401. */
    static Reply asUser(Store s, Req req, BiFunction<Req, User, Reply> call) {
        User user = s.byToken(req.p("token"));
        return user == null ? Reply.fail(401, "登录已失效，请重新登录") : call.apply(req, user);
    }

    // ---- favourites: kind 1 sale, 2 rental, 3 new-build, 4 estate, 5 commercial ----

    private boolean exists(int kind, String id) {
        return switch (kind) {
            case 1 -> s.house(id) != null;
            case 2 -> s.rent(id) != null;
            case 3, 5 -> s.project(id) != null && s.project(id).kind == kind;
            case 4 -> s.estate(id) != null;
            default -> false;
        };
    }

    private Reply addFocus(Req req, User user) {
        int kind = req.intP("kind", 0);
        if (!exists(kind, req.p("focusId"))) {
            return Reply.fail(404, "房源不存在");
        }
        s.addFocus(user.id, kind, req.p("focusId"));
        return Reply.ok("收藏成功", null);
    }

    private Reply cancelFocus(Req req, User user) {
        int kind = req.intP("kind", 0);
        if (kind < 1 || kind > 5) {
            return Reply.fail(400, "收藏类型错误");
        }
        s.removeFocus(user.id, kind, req.p("focusId"));
        return Reply.ok("已取消收藏", null);
    }

    private Reply focusList(Req req, User user) {
        int kind = req.intP("kind", 0);
        if (kind < 1 || kind > 5) {
            return Reply.fail(400, "收藏类型错误");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : s.focusIds(user.id, kind)) {
            switch (kind) {
                case 1, 2 -> {
                    Home h = kind == 1 ? s.house(id) : s.rent(id);
                    rows.add(Rows.collected(s, h, "", Store.date(h.days), ""));
                }
                case 4 -> rows.add(Rows.followedEstate(s, s.estate(id)));
                default -> rows.add(Rows.followedProject(s, s.project(id)));
            }
        }
        return Rows.paged(rows, req, "你还没有收藏/关注哟！");
    }

    // ---- entrustments ----

    private Reply addEntrust(Req req, User user) {
        String dealType = req.p("dealType");
        if (!dealType.equals("出售") && !dealType.equals("出租")) {
            return Reply.fail(400, "委托类型错误");
        }
        if (req.p("buildName").isEmpty()) {
            return Reply.fail(400, "请填写小区名称");
        }
        if (!req.p("salePrice").matches("\\d+(\\.\\d+)?") || !req.p("houseArea").matches("\\d+(\\.\\d+)?")) {
            return Reply.fail(400, "请填写正确的价格和面积");
        }
        if (req.p("entrustPhone").isEmpty()) {
            return Reply.fail(400, "请填写联系电话");
        }
        Entrust e = new Entrust();
        e.user = user.id;
        e.dealType = dealType;
        e.city = req.p("city");
        e.buildName = req.p("buildName");
        e.salePrice = req.p("salePrice");
        e.houseArea = req.p("houseArea");
        e.name = req.p("entrustName");
        e.phone = req.p("entrustPhone");
        e.hopeTime = req.p("hopeTime");
        e.kind = req.p("kind");
        boolean repeated = s.entrusts.stream().anyMatch(x -> x.user == e.user && x.dealType.equals(e.dealType)
                && x.buildName.equals(e.buildName) && x.salePrice.equals(e.salePrice)
                && x.houseArea.equals(e.houseArea) && x.phone.equals(e.phone));
        if (!repeated) { // a resent request (Volley retries) does not add a second entrustment
            e.agent = user.agent != null ? user.agent : s.agents.get(s.entrusts.size() % s.agents.size()).id;
            e.created = Store.now();
            s.entrusts.add(e);
        }
        return Reply.ok("委托成功", null);
    }

    private Reply entrustList(Req req, User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entrust e : s.entrusts) {
            if (e.user == user.id) {
                Agent a = s.agent(e.agent);
                rows.add(0, row("BuildName", e.buildName, "HouseArea", e.houseArea, "NowStep", e.step,
                        "Phone", a == null ? "" : a.phone, "HopeTime", e.hopeTime, "CreateTime", e.created,
                        "SalePrice", e.salePrice, "Dot", e.dealType.equals("出售") ? "万" : "元/月"));
            }
        }
        return Rows.paged(rows, req, "暂无委托");
    }

    // ---- purchase contracts ----

    private Reply contracts(Req req, User user) {
        List<Map<String, Object>> rows = s.contracts.stream().filter(c -> c.user == user.id)
                .map(c -> row("ContID", c.id, "BuildName", s.estate(c.estate).name, "dzname", c.dz, "dyname", c.dy,
                        "fhname", c.fh))
                .toList();
        return Reply.ok(rows.isEmpty() ? "暂无合同" : "成功", row("list", rows));
    }

    /** The steps of one of the user's contracts; ProceName is the last step done. */
    private Reply contractSteps(Req req, User user) {
        Contract c = Store.find(s.contracts, x -> x.id, req.p("contId"));
        if (c == null || c.user != user.id) {
            return Reply.fail(404, "合同不存在");
        }
        String current = c.steps.get(0).name;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Step st : c.steps) {
            Agent a = s.agent(st.agent);
            if (st.days != null) {
                current = st.name;
            }
            rows.add(row("ProceName", st.name, "EndTime", st.days == null ? "" : Store.date(st.days),
                    "EmplName", a == null ? "" : a.name, "Phone", a == null ? "" : a.phone,
                    "PositionName", a == null ? "" : a.position, "CName", st.cname, "WhichKind", st.kind));
        }
        return Reply.ok(row("ProceName", current, "shjbrTel", c.tel, "list", rows));
    }

    // ---- viewing history and messages ----

    /** The user's viewings of houses for sale (the app opens each row as a sale detail). */
    private Reply viewed(Req req, User user) {
        List<Map<String, Object>> rows = s.viewings.stream().filter(v -> v.user == user.id && s.house(v.house) != null)
                .sorted(Comparator.comparingInt(v -> v.days))
                .map(v -> {
                    Map<String, Object> r = Rows.collected(s, s.house(v.house), "", "", Store.date(v.days));
                    r.put("Phone", s.agent(v.agent).phone);
                    return r;
                }).toList();
        return Rows.paged(rows, req, "暂无看房记录");
    }

    /** News about the user's favourite houses for sale (the app opens each row as a sale detail). */
    private Reply listingNews(Req req, User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : s.focusIds(user.id, 1)) {
            Home h = s.house(id);
            String news = h.status.equals("有效") ? "您收藏的房源报价" + Rows.num(h.total) + "万" : "您收藏的房源" + h.status;
            rows.add(Rows.collected(s, h, news, Store.date(h.days), ""));
        }
        return Rows.paged(rows, req, "暂无消息");
    }

    /** New sales in the estates the user follows. */
    private Reply estateNews(Req req, User user) {
        List<String> estates = s.focusIds(user.id, 4);
        List<Map<String, Object>> rows = s.houses.stream()
                .filter(h -> estates.contains(h.estate) && h.status.equals("有效"))
                .sorted(Comparator.comparingInt(h -> h.days))
                .map(h -> Rows.collected(s, h, s.estate(h.estate).name + "新上房源", Store.date(h.days), ""))
                .toList();
        return Rows.paged(rows, req, "暂无消息");
    }

    /** News of the new-build and commercial projects, those the user follows first. */
    private Reply projectNews(Req req, User user) {
        List<Project> all = new ArrayList<>(s.projects);
        all.sort(Comparator.comparingInt((Project p) -> s.isFocus(user.id, p.kind, p.id) ? 0 : 1)
                .thenComparingInt(p -> p.days));
        return Rows.paged(all.stream().map(p -> Rows.followedProject(s, p)).toList(), req, "暂无消息");
    }

    // ---- my agent ----

    /** The bound agent's details, or {"img": ""} when the user has none (the app then offers the invite-code form, mine/addbroker). */
    private Reply myAgent(Req req, User user) {
        Agent a = s.agent(user.agent);
        return Reply.ok(a == null ? row("img", "") : AgentApi.details(s, a));
    }

    private Reply bindAgent(Req req, User user) {
        Agent a = s.agentByCode(req.p("yqm"));
        if (a == null) {
            return Reply.fail(404, "邀请码无效");
        }
        if (Objects.equals(user.agent, a.id)) {
            return Reply.ok("已绑定该经纪人", null);
        }
        user.agent = a.id;
        return Reply.ok("绑定成功", null);
    }
}
