/*
 * Checks that both VideoHeader classes sign requests with an MD5 hex digest of the request text
 * followed by a fixed tail, and checks how VideoHeader and ToolUtils pick a language. md5 and tail
 * rebuild the expected string in the test. tail reads the timestamp back from the built headers,
 * so the test need not control the clock.
 */
package com.mb.sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.mb.sheep.networds.VideoHeader;
import com.mb.sheep.utils.SpfUtils;
import com.mb.sheep.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** The signed headers of both VideoHeader classes, and the language rules. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so the result is always 32
        // characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String tail(String appId, Map<String, String> headers) {
        return "appId=" + appId + "&channelId=YOUR_CHANNEL_ID&version=1.0.0&timestamp=" + headers.get("timestamp") + "&key=YOUR_PRIVATE_KEY";
    }

    @Test
    public void bothHeadersSignSortedGetParamsAndPostBody() throws Exception {
        // The reverse-order map hands over b before a. The expected "a=1&b=2" therefore shows that
        // the header sorts the keys itself rather than keeping the map's order.
        Map<String, String> params = new TreeMap<>(java.util.Comparator.reverseOrder());
        params.put("b", "2");
        params.put("a", "1");
        Map<String, String> get = new VideoHeader<String>(params).getHashMap();
        // For a GET, the signed text is the sorted params joined as key=value with &, followed by
        // the tail: md5 of "a=1&b=2&appId=9&channelId=...&key=...".
        assertEquals(md5("a=1&b=2&" + tail("9", get)), get.get("signture"));
        assertEquals("text/xml", get.get("ContentType"));
        Map<String, String> cocosGet = new com.cocos.game.networds.VideoHeader<String>(params).getHashMap();
        assertEquals(md5("a=1&b=2&" + tail("YOUR_APP_ID", cocosGet)), cocosGet.get("signture"));
        // The cocos header signs the same way with its own appId but adds no clientLang.
        assertFalse(cocosGet.containsKey("clientLang"));

        // For a POST, the body is signed as "json=" plus its JSON text. The < stays literal in the
        // expected string, so escaped JSON would fail this check.
        Map<String, String> post = new VideoHeader<>("tk", Map.of("content", "a<b")).getHashMap();
        assertEquals(md5("json={\"content\":\"a<b\"}&" + tail("9", post)), post.get("signture"));
        assertEquals("tk", post.get("Authorization"));
        // An empty token and a null body sign as "json=" with nothing after it, and no
        // Authorization header is added.
        Map<String, String> cocosPost = new com.cocos.game.networds.VideoHeader<>("", null).getHashMap();
        assertEquals(md5("json=&" + tail("YOUR_APP_ID", cocosPost)), cocosPost.get("signture"));
        assertFalse(cocosPost.containsKey("Authorization"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void clientLangFallsBackToEnglishUnlessSaved() {
        // Under a French locale with nothing saved, clientLang is "en". Once "zh" is saved, the
        // other constructor reports that value.
        assertEquals("en", new VideoHeader<String>(new TreeMap<>()).getHashMap().get("clientLang"));
        SpfUtils.putStringSpf("language", "zh");
        assertEquals("zh", new VideoHeader<>("", null).getHashMap().get("clientLang"));
    }

    @Test
    public void changeLanguageFollowsSavedValue() {
        Context app = RuntimeEnvironment.getApplication();
        // With no language saved yet, changeLanguage hands back the same context it was given.
        assertSame(app, ToolUtils.changeLanguage(app));
        // Each pair maps a saved code to the expected locale tag: "tw" gives zh-TW, "zh" stays zh,
        // and an unknown "fr" falls back to en.
        String[][] cases = {{"tw", "zh-TW"}, {"zh", "zh"}, {"fr", "en"}};
        for (String[] c : cases) {
            SpfUtils.putStringSpf("language", c[0]);
            // The check reads the context that changeLanguage returns, whose configuration lists
            // the chosen locale first.
            assertEquals(c[1], ToolUtils.changeLanguage(app).getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        }
    }
}
