// Stand-in for the app's backend API (see StandInServer): the seed data and the state the calls change.
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Everything the stand-in keeps. Seeded lists are read from seed.json by Gson (field names = JSON
 * keys); users, favourites, entrustments, calls, applications, avatars, tokens and SMS codes change
 * with the calls. Callers hold the StandInServer lock (the Store object itself) while using it.
 */
public final class Store {

    // ---- seeded records ----
    static final class City { String name; }
    static final class Place { String id; String name; }
    static final class District { String id; String name; String px; String py; List<Place> blocks; }
    static final class Line { String id; String name; List<Place> stations; }
    static final class Group { String name; List<String> items; }
    static final class Estate {
        String id, name, district, block, station, addr, px, py, tags, updown;
        int price, year;
    }
    /** A second-hand house for sale, or a rental (rental == true, monthly rent in {@code rent}). */
    static final class Home {
        String id, estate, zx, cx, tags, pay, agent, status;
        int fang, ting, wei, floor, top, days, sk, rent;
        double area, total;
        boolean rental;
    }
    /** A new-build (kind 3) or commercial (kind 5) project. */
    static final class Project {
        String id, name, district, block, station, px, py, tags, property, landuse, isdouble, phone, news, updown;
        int kind, price, days;
    }
    static final class Plan {
        String id, project, tags, cx, sale, memo;
        int fang, ting, wei;
        double area, inner, total;
    }
    static final class Agent { String id, name, position, dept, phone, district, block, tags, code, years, avgday, memo; }
    static final class Viewing { String house, agent; int days, user; }
    static final class Deal { String estate, house, agent, type; int days; double area, price; }
    static final class Headline { String title1, title2, pic; int days; }
    static final class Step { String name, agent, cname, kind; Integer days; }
    static final class Contract { String id, estate, dz, dy, fh, tel; int user; List<Step> steps; }
    static final class Version { String version, url, memo, name; int force; long size; }
    static final class Market { int prevPrice, prevCount; }
    /** The facts of a project's detail page, by project id. */
    static final class Facts { String open, deliver, developer, manager, fee, years, green, plot, households; }
    /** The community facts only the estate detail shows. */
    static final class EstateInfo { String estate, wygs, wyf, kfsname, families, green, plot, useyear; }

    // ---- state records (public so tests can check what was stored) ----
    public static final class User {
        public int id;
        public String phone, username, pwd, alias, agent;
    }

    public record Focus(int user, int kind, String id) {
    }

    public static final class Entrust {
        public int user;
        public String dealType, city, buildName, salePrice, houseArea, name, phone, hopeTime, kind, agent, created;
        public String step = "0";
    }

    public record Call(String id, String phone, String type, LocalDateTime time) {
    }

    public static final class Application {
        public Map<String, String> fields;
        public String time;
    }

    List<City> cities;
    List<District> districts;
    List<Line> lines;
    Map<String, List<Group>> more;
    List<Estate> estates;
    List<Home> houses;
    List<Home> rents;
    List<Project> projects;
    List<Plan> plans;
    List<Agent> agents;
    List<Viewing> viewings;
    List<Deal> deals;
    List<Headline> headlines;
    List<Contract> contracts;
    Version version;
    Market market;
    Map<String, Facts> projectFacts;
    List<EstateInfo> estateInfo;
    /** The city last chosen through common/jumpcity. */
    public transient String city;

    public List<User> users = new ArrayList<>();
    public final transient List<Focus> focuses = new ArrayList<>();
    public final transient List<Entrust> entrusts = new ArrayList<>();
    public final transient List<Call> calls = new ArrayList<>();
    public final transient List<Application> applications = new ArrayList<>();
    final transient Map<String, byte[]> avatars = new HashMap<>();
    final transient Map<String, Integer> tokens = new HashMap<>();
    /** sessionId -> "phone|type" -> code. */
    final transient Map<String, Map<String, String>> codes = new HashMap<>();
    final transient Map<String, String> lastCodes = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();

    private Store() {
    }

    static Store load(Path seed) {
        try {
            Store s = new Gson().fromJson(Files.readString(seed, StandardCharsets.UTF_8), Store.class);
            s.rents.forEach(h -> h.rental = true);
            for (Home h : s.listings()) {
                h.status = h.status == null ? "有效" : h.status;
            }
            s.city = s.cityDefault();
            for (User u : s.users) {
                u.username = u.username == null ? u.phone : u.username;
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- look-ups ----

    static <T> T find(List<T> list, Function<T, String> id, String want) {
        for (T t : list) {
            if (id.apply(t).equals(want)) {
                return t;
            }
        }
        return null;
    }

    Estate estate(String id) { return find(estates, e -> e.id, id); }
    Home house(String id) { return find(houses, h -> h.id, id); }
    Home rent(String id) { return find(rents, h -> h.id, id); }
    Project project(String id) { return find(projects, p -> p.id, id); }
    Plan plan(String id) { return find(plans, p -> p.id, id); }
    Agent agent(String id) { return id == null ? null : find(agents, a -> a.id, id); }
    Agent agentByCode(String code) { return find(agents, a -> a.code.toUpperCase(), code.toUpperCase()); }
    District district(String id) { return find(districts, d -> d.id, id); }
    Home listing(String id) { return find(listings(), h -> h.id, id); }

    /** Sales and rentals together. */
    List<Home> listings() {
        List<Home> all = new ArrayList<>(houses);
        all.addAll(rents);
        return all;
    }

    String districtName(String id) {
        District d = district(id);
        return d == null ? "" : d.name;
    }

    String blockName(String districtId, String blockId) {
        District d = district(districtId);
        Place b = d == null ? null : find(d.blocks, p -> p.id, blockId);
        return b == null ? "" : b.name;
    }

    /** The line and station names of a station id: {line, station}, or {"", ""}. */
    String[] station(String stationId) {
        for (Line l : lines) {
            for (Place s : l.stations) {
                if (s.id.equals(stationId)) {
                    return new String[] {l.name, s.name};
                }
            }
        }
        return new String[] {"", ""};
    }

    String cityDefault() {
        return cities.get(0).name;
    }

    // ---- derived figures ----

    static String date(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Price per square metre in yuan. */
    static long unitPrice(Home h) {
        return Math.round(h.total * 10000 / h.area);
    }

    /** Inner area: 80% of the built area, to one decimal. */
    static double innerArea(Home h) {
        return Math.round(h.area * 8) / 10.0;
    }

    String title(Home h) {
        Estate e = estate(h.estate);
        return e.name + " " + h.fang + "室" + h.ting + "厅 " + h.zx + (h.rental ? "出租" : "");
    }

    long saleCount(String estateId) {
        return houses.stream().filter(h -> h.estate.equals(estateId) && h.status.equals("有效")).count();
    }

    long rentCount(String estateId) {
        return rents.stream().filter(h -> h.estate.equals(estateId) && h.status.equals("有效")).count();
    }

    List<Plan> plansOf(String projectId) {
        return plans.stream().filter(x -> x.project.equals(projectId)).toList();
    }

    List<Viewing> viewingsOf(String houseId) {
        return viewings.stream().filter(v -> v.house.equals(houseId))
                .sorted((a, b) -> a.days - b.days).toList();
    }

    List<Deal> dealsOf(String estateId) {
        return deals.stream().filter(d -> d.estate.equals(estateId))
                .sorted((a, b) -> a.days - b.days).toList();
    }

    long agentDeals(String agentId) {
        return deals.stream().filter(d -> d.agent.equals(agentId)).count();
    }

    long agentViewings(String agentId) {
        return viewings.stream().filter(v -> v.agent.equals(agentId)).count();
    }

    // ---- users, tokens, SMS codes ----

    /** The user with this phone, or else with this login name. */
    User userByPhone(String phone) {
        User u = find(users, x -> x.phone, phone);
        return u != null ? u : find(users, x -> x.username, phone);
    }

    User userById(int id) {
        return find(users, u -> "" + u.id, "" + id);
    }

    User addUser(String phone, String pwd) {
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.phone = phone;
        u.username = phone;
        u.pwd = pwd;
        u.alias = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.add(u);
        return u;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** The user a token was issued to, or null for a missing or unknown token. */
    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** Makes a 6-digit code for phone and type under the session (a new session when unknown). */
    String newCode(String session, String phone, String type) {
        if (session == null || session.isEmpty() || !codes.containsKey(session)) {
            session = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            codes.put(session, new HashMap<>());
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.get(session).put(phone + "|" + type, code);
        lastCodes.put(phone + "|" + type, code);
        System.out.println("[stand-in] SMS code " + code + " for " + phone + " (type " + type + ", session " + session + ")");
        return session;
    }

    boolean checkCode(String session, String phone, String type, String code) {
        Map<String, String> forSession = codes.get(session);
        return forSession != null && !code.isEmpty() && code.equals(forSession.get(phone + "|" + type));
    }

    String lastCode(String phone, String type) {
        return lastCodes.get(phone + "|" + type);
    }

    // ---- favourites ----

    boolean isFocus(int user, int kind, String id) {
        return focuses.contains(new Focus(user, kind, id));
    }

    void addFocus(int user, int kind, String id) {
        if (!isFocus(user, kind, id)) {
            focuses.add(new Focus(user, kind, id));
        }
    }

    void removeFocus(int user, int kind, String id) {
        focuses.remove(new Focus(user, kind, id));
    }

    /** Ids a user follows in one kind, newest first. */
    List<String> focusIds(int user, int kind) {
        List<String> ids = new ArrayList<>();
        for (Focus f : focuses) {
            if (f.user() == user && f.kind() == kind) {
                ids.add(0, f.id());
            }
        }
        return ids;
    }

    // ---- files ----

    byte[] avatar(String userId) {
        return avatars.get(userId);
    }

    long apkSize() {
        try {
            return Files.size(StandInServer.BASE.resolve("dl/app.apk"));
        } catch (IOException e) {
            return version.size;
        }
    }

    /** A small page for a headline link (news/<n>.html) or a shared listing (share/<id>.html). */
    String page(String path) {
        String id = path.replaceAll(".*/", "").replace(".html", "");
        String title = "暂无内容";
        if (path.startsWith("news/") && id.matches("[1-9]") && Integer.parseInt(id) <= headlines.size()) {
            title = headlines.get(Integer.parseInt(id) - 1).title2;
        } else if (listing(id) != null) {
            title = title(listing(id));
        } else if (plan(id) != null) {
            title = project(plan(id).project).name + " " + plan(id).fang + "室" + plan(id).ting + "厅";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3></body></html>";
    }
}
