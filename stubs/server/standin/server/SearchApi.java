// Stand-in for the app's backend API (see StandInServer): the search box's name matches (esf/getcontent).
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Estate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Rows.row;

/** Names that contain the typed text, of the kind the search is for (SearchListResult: a bare list of VillageListInfo). */
final class SearchApi {

    private final Store s;

    SearchApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("esf/getcontent", this::content);
    }

    /**
     * type "1" estates with houses for sale, "2" estates with rentals, "3" new-build and "5" commercial
     * projects, "6" agents and estates, anything else estates; an estate also matches by its district or block.
     */
    private Reply content(Req req) {
        String key = req.p("content");
        String type = req.p("type");
        if (key.isEmpty()) {
            return Reply.fail(400, "请输入关键字");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        if (type.equals("3") || type.equals("5")) {
            s.projects.stream().filter(p -> p.kind == Integer.parseInt(type) && p.name.contains(key))
                    .forEach(p -> found.add(Rows.project(s, p, "-1")));
            return Reply.ok(found);
        }
        if (type.equals("6")) {
            s.agents.stream().filter(a -> a.name.contains(key))
                    .forEach(a -> found.add(row("buildid", a.id, "buildname", a.name)));
        }
        for (Estate e : s.estates) {
            boolean named = e.name.contains(key) || s.districtName(e.district).contains(key)
                    || s.blockName(e.district, e.block).contains(key);
            boolean listed = switch (type) {
                case "1" -> s.saleCount(e.id) > 0;
                case "2" -> s.rentCount(e.id) > 0;
                default -> true;
            };
            if (named && listed) {
                found.add(Rows.estate(s, e));
            }
        }
        return Reply.ok(found);
    }
}
