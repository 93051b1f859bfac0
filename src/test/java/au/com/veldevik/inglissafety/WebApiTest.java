package au.com.veldevik.inglissafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

public class WebApiTest extends AppTest {
    private final veldevik_ccwebapi api = new veldevik_ccwebapi();

    @Test
    public void readsCallOkOnAnyAnswerSavesOnlyOnSuccessAndNoAnswerCallsFail() {
        global.APIendpoint = site.address() + "/mbl/";
        global.APIendpointcustom = site.address() + "/custommodules/api/";
        global.username = USER;
        global.password = PASSWORD;

        // An answer: the body, with status 1.
        assertEquals("ok", call((ok, fail) -> api.getClientGroupList(app, ok, fail)));
        assertEquals(1, veldevik_ccwebapi.apiStatus);
        assertTrue(veldevik_ccwebapi.apiMessage.contains("\"GroupDescription\":\"Commercial\""));

        // An HTTP error: a read still calls ok, with status 0 and the error's body; a save calls fail.
        global.password = "wrong";
        assertEquals("ok", call((ok, fail) -> api.getClientGroupList(app, ok, fail)));
        assertEquals(0, veldevik_ccwebapi.apiStatus);
        assertEquals("Unauthorized", veldevik_ccwebapi.apiMessage);
        assertEquals("fail", call((ok, fail) -> api.runDelete(new deleted_item(), app, ok, fail)));
        assertEquals(0, veldevik_ccwebapi.apiStatus);

        // No answer: fail, with the error's text.
        global.password = PASSWORD;
        site.stop();
        assertEquals("fail", call((ok, fail) -> api.getClientGroupList(app, ok, fail)));
        assertEquals(0, veldevik_ccwebapi.apiStatus);
        assertFalse(veldevik_ccwebapi.apiMessage.isEmpty());
    }

    /** Runs one request and tells which callback it called. */
    private String call(BiConsumer<Callable<Void>, Callable<Void>> request) {
        String[] called = {null};
        request.accept(() -> { called[0] = "ok"; return null; }, () -> { called[0] = "fail"; return null; });
        waitFor("the callback", () -> called[0] != null);
        return called[0];
    }
}
