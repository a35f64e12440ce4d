/*
 * Checks the URL the Persona offer wall loads: OffersActivity's WebView records its last loaded
 * URL, which is parsed for its query parameters, first as MainActivity opens the wall for the
 * signed-in account and then with values that need URL encoding.
 */
package ly.persona.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnotix.taptap.AppTest;
import com.belnotix.taptap.MainActivity;
import com.belnotix.taptap.R;
import com.belnotix.taptap.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonaTest extends AppTest {

    private static final String BASE = "https://offerwall-widget.example/androidwidget/?";

    // The URL the wall that was just asked for loads
    private static String wallUrl() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), intent.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(OffersActivity.class, intent).setup().get().webView).getLastLoadedUrl();
    }

    @Test
    public void mainActivityOpensWallForTheAccount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_persona).performClick();
        String url = wallUrl();
        assertTrue(url, url.startsWith(BASE));
        Uri uri = Uri.parse(url);
        assertEquals(3, uri.getQueryParameterNames().size());
        // No app id is set on this path, so the parameter is present but empty; the locale is the
        // device's, en_US here.
        assertEquals("", uri.getQueryParameter("appid"));
        assertEquals("" + App.getInstance().getAccountId(), uri.getQueryParameter("userid"));
        assertEquals("en_US", uri.getQueryParameter("locale"));
    }

    @Test
    public void paramsAreEncoded() {
        Context context = RuntimeEnvironment.getApplication();
        Persona.init(context, "my app", "ü&id=2");
        Persona.showOffers(context);
        String url = wallUrl();
        // The space becomes a plus sign and the user id's ü, & and = are percent-encoded, so the
        // id cannot add a query parameter of its own.
        assertTrue(url, url.contains("appid=my+app"));
        assertTrue(url, url.contains("userid=%C3%BC%26id%3D2"));
    }
}
