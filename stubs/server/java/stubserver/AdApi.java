/* Stand-in backend: the ad lists (splash and banners). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

class AdApi {

    static void register(StubBackend b) {
        // GET /Adlist/indexindex/adbtype/{b}/adtype/{t}: the ads of one place, in their order
        b.on("/Adlist/indexindex", req -> {
            List<JsonObject> ads = b.find("ads", "adbtype", req.get("adbtype"), "adtype", req.get("adtype"));
            ads.sort((x, y) -> x.get("adorder").getAsInt() - y.get("adorder").getAsInt());
            return ads.isEmpty() ? StubBackend.fail("1", "no ad") : StubBackend.ok(ads);
        });
    }
}
