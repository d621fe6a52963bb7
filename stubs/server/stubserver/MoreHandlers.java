// Stand-in for the backend server (not served by any registry): the pojo.request.more requests.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.State.check;
import static stubserver.State.empty;
import static stubserver.State.integer;
import static stubserver.State.ok;
import static stubserver.State.str;

/** The users a user invited, feedback, and the referral page. */
final class MoreHandlers {
    private MoreHandlers() {
    }

    static JsonObject handle(State s, String request, JsonObject f) {
        JsonObject reply = ok();
        switch (request) {
            case "MyRecommendRequest": {
                State.User u = s.need(f);
                List<JsonObject> invited = new ArrayList<>();
                for (State.User v : s.users) {
                    if (v.inviterId != null && v.inviterId == u.id) {
                        JsonObject user = new JsonObject();
                        user.addProperty("mobile", State.mask(v.mobile));
                        user.addProperty("registerTime", v.registerTime);
                        user.addProperty("status", !s.invests(v).isEmpty());
                        invited.add(0, user);
                    }
                }
                // The app counts pages from 0 (MyRecommendActivity), State.page from 1.
                Integer page = integer(f, "page");
                State.page(reply, "dataList", invited, page == null ? null : page + 1);
                return reply;
            }
            case "FeedbackRequest":
                s.need(f);
                check(!empty(str(f, "info")), "请输入反馈内容");
                s.feedback.add(str(f, "info"));
                return reply;
            case "RecommendRequest":
                return reply;
            default:
                return null;
        }
    }
}
