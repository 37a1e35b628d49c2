/*
 * Starts `MainActivity` the way Android does and plays the web page by calling the WebView's
 * `WebViewClient` and `WebChromeClient` directly. Each test then checks the splash, the progress
 * bar, the error overlay and which view is visible. `launch` builds the activity, keeps its shadow
 * WebView and clients, and keeps the active network, which `setOnline` later removes or restores.
 * Time moves only when `idle` runs the main looper, so every delay the activity posts is stepped
 * through explicitly. The error overlay is looked up by ID and is absent until the activity adds
 * it.
 */
package ir.quadaza.sapost_customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Drives MainActivity as Android starts it, with the test playing the web page through the WebView's clients. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The address loaded at start and on every retry; logout sends the page to its `/auth/login`
     * path.
     */
    private static final String PORTAL = "https://app.portal.example";
    /**
     * The overlay heading shown in `errorMessageText` for every failure kind.
     */
    private static final String NO_CONNECTION = "ارتباط با سرور برقرار نشد";
    /**
     * The detail text for connect and host lookup failures, also used when the device is found
     * offline.
     */
    private static final String CONNECT_MESSAGE = "اتصال به سرور برقرار نشد. لطفاً اتصال اینترنت خود را بررسی کنید.";

    private MainActivity activity;
    private WebView webView;
    private ShadowWebView web;
    private WebViewClient client;
    private NetworkInfo network;
    /**
     * Uptime read before `setup`, so the 15-second timeout test measures from creation even though
     * `setup` moves the clock on.
     */
    private long created;

    @Before
    public void launch() {
        // Robolectric runs the splash animations to their end while the activity becomes visible,
        // and moves the clock on with them.
        created = SystemClock.uptimeMillis();
        // `setup` runs the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        web = shadowOf(webView);
        client = web.getWebViewClient();
        // Kept so `setOnline(true)` can put the same network back after it was set to `null`.
        network = connectivity().getActiveNetworkInfo();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // A `null` result means the view is not in the tree, as with overlay texts before any
        // error.
        return view == null ? null : view.getText().toString();
    }

    private boolean shows(int id) {
        View view = activity.findViewById(id);
        // Returns `false` both for an absent view and for one that is hidden or gone.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private int progress() {
        return ((ProgressBar) activity.findViewById(R.id.horizontalProgress)).getProgress();
    }

    private void idle(long millis) {
        // Runs every main-looper task due within the window and advances the clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void finishPage(String url) {
        client.onPageFinished(webView, url);
        // After 600 ms the splash has faded out; `finishedPageFillsBarThenHidesSplash` shows it
        // still up at 400 ms.
        idle(600);
    }

    private void setOnline(boolean online) {
        // With no active network info, the activity's connectivity checks see the device as
        // offline.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * A shown overlay means both the WebView and the splash are hidden.
     */
    private void assertOverlay(String detail) {
        assertEquals(NO_CONNECTION, text(R.id.errorMessageText));
        assertEquals(detail, text(R.id.errorDetailText));
        assertFalse(shows(R.id.webView));
        assertFalse(shows(R.id.loadingLayout));
    }

    /**
     * A GET with a user gesture and no redirect; `mainFrame` decides whether a failure belongs to
     * the page itself or to one of its resources.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            // The description is fixed because only the error code affects what the activity
            // shows.
            @Override public CharSequence getDescription() { return "failed"; }
        };
    }

    /**
     * An empty body is enough, since only the status code is read.
     */
    private static WebResourceResponse response(int status) {
        return new WebResourceResponse("text/html", "utf-8", status, "status",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
    }

    // Job 1
    @Test
    public void launcherOpensSplashAndLoadsPortal() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent of the package resolves to `MainActivity`, so the manifest marks it as
        // the launcher.
        assertEquals(MainActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());

        assertTrue(shows(R.id.loadingLayout));
        assertFalse(shows(R.id.webView));
        assertEquals("Sapost", text(R.id.appTitle));
        // The logo spins while the splash is up.
        assertTrue(activity.findViewById(R.id.logoImage).getAnimation() instanceof RotateAnimation);
        idle(3000);
        // Three seconds with no reported page progress move the bar, but never past 90. Only a
        // finished page fills it.
        assertTrue(progress() > 0 && progress() <= 90);

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(CookieManager.getInstance().acceptCookie());
        // The page reaches the activity through this object under the name `Android`;
        // `pageBridgeRetriesOnUiThread` calls it.
        assertTrue(web.getJavascriptInterface("Android") instanceof MainActivity.WebAppInterface);
        assertEquals(PORTAL, web.getLastLoadedUrl());

        View root = activity.findViewById(R.id.rootContainer);
        // System bar insets of 60 at the top and 40 at the bottom must become the root's padding,
        // so the content avoids the bars.
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 60, 0, 40)).build());
        assertEquals(60, root.getPaddingTop());
        assertEquals(40, root.getPaddingBottom());
    }

    // Job 2
    @Test
    public void progressMovesBarAndPicksStatusBy20PointStep() {
        // A page start sets the connecting status before any progress arrives.
        client.onPageStarted(webView, PORTAL, null);
        assertEquals("در حال اتصال به سرور...", text(R.id.loadingStatusText));

        String[] expected = {"در حال آماده‌سازی...", "در حال بارگذاری منابع...", "در حال اتصال به پایگاه داده...",
                "در حال آماده‌سازی صفحه اصلی...", "در حال آماده‌سازی..."};
        // Each value sits at one edge of a 20-point band. 19 and 20 fall on either side of one
        // boundary, 59 and 60 on either side of another, and 80 shows the same text as 19. The bar
        // itself takes the exact value each time.
        int[] steps = {19, 20, 59, 60, 80};
        for (int i = 0; i < steps.length; i++) {
            web.getWebChromeClient().onProgressChanged(webView, steps[i]);
            assertEquals(steps[i], progress());
            assertEquals(expected[i], text(R.id.loadingStatusText));
        }
    }

    // Job 3
    @Test
    public void finishedPageFillsBarThenHidesSplash() {
        // The bar fills and the completion text shows at once, but the splash leaves only later.
        client.onPageFinished(webView, PORTAL);
        assertEquals(100, progress());
        assertEquals("بارگذاری کامل شد!", text(R.id.loadingStatusText));
        idle(400);
        // Still shown at 400 ms and gone by 600 ms, which brackets the fade delay.
        assertTrue(shows(R.id.loadingLayout));
        idle(200);
        assertFalse(shows(R.id.loadingLayout));
        assertTrue(shows(R.id.webView));
    }

    // Job 4
    @Test
    public void withoutFinishedPageSplashGivesWayAfter15Seconds() {
        // Idles up to 14.9 s after creation, subtracting the time `setup` already used.
        idle(created + 14900 - SystemClock.uptimeMillis());
        assertTrue(shows(R.id.loadingLayout));
        // The extra 200 ms passes the 15-second mark. The WebView then replaces the splash and a
        // connection warning toast appears.
        idle(200);
        assertTrue(shows(R.id.webView));
        assertFalse(shows(R.id.loadingLayout));
        assertEquals("مشکل در اتصال به سرور، لطفاً اتصال اینترنت را بررسی کنید", ShadowToast.getTextOfLatestToast());
    }

    // Job 5
    @Test
    public void mainFrameErrorShowsOverlayButSubresourceErrorAndClientErrorPageDoNot() {
        // A failed image (not the main frame) and a 404 on the main frame both leave the splash up
        // with no overlay.
        client.onReceivedError(webView, request(PORTAL + "/logo.png", false), error(WebViewClient.ERROR_CONNECT));
        client.onReceivedHttpError(webView, request(PORTAL, true), response(404));
        assertNull(activity.findViewById(R.id.errorOverlay));
        assertTrue(shows(R.id.loadingLayout));

        // A host lookup failure on the main frame brings up the overlay with the connect message.
        client.onReceivedError(webView, request(PORTAL, true), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertOverlay(CONNECT_MESSAGE);
        // The flag keeps a later page finish from hiding the overlay.
        finishPage(PORTAL);
        assertOverlay(CONNECT_MESSAGE);
    }

    @Test
    public void serverErrorAndSslErrorShowOverlayWithTheirCode() {
        // A 503 on the main frame shows the overlay, with the status code inside the detail text.
        client.onReceivedHttpError(webView, request(PORTAL, true), response(503));
        assertOverlay("خطا در ارتباط با سرور. لطفاً مجدداً تلاش کنید. (کد خطا: 503)");

        // One-element array because the anonymous handler cannot assign a captured local.
        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PORTAL));
        assertTrue(cancelled[0]);
    }

    @Test
    public void olderErrorCallbackCountsBeforeFirstPageOrWhileWebViewShows() {
        client.onPageFinished(webView, PORTAL);
        // The older, URL-string callback is ignored while the page has finished but the splash is
        // still fading.
        client.onReceivedError(webView, WebViewClient.ERROR_IO, "io", PORTAL);
        assertNull(activity.findViewById(R.id.errorOverlay));
        idle(600);
        // Once the WebView shows after the 600 ms fade, the same error brings up the overlay.
        client.onReceivedError(webView, WebViewClient.ERROR_IO, "io", PORTAL);
        assertOverlay("خطا در خواندن اطلاعات از سرور.");

        // A fresh activity whose page never finished also takes the older callback, here with the
        // bad URL message.
        launch();
        client.onReceivedError(webView, WebViewClient.ERROR_BAD_URL, "bad", PORTAL);
        assertOverlay("آدرس سرور معتبر نیست.");
    }

    @Test
    public void linkFollowedOfflineShowsOverlayInBothForms() {
        // While online, a main-frame link is left to the WebView (`false`).
        assertFalse(client.shouldOverrideUrlLoading(webView, request(PORTAL + "/orders", true)));
        setOnline(false);
        // Offline, the URL-string overload blocks the load and shows the coded detail with -1.
        assertTrue(client.shouldOverrideUrlLoading(webView, PORTAL + "/orders"));
        assertOverlay("خطا در ارتباط با سرور. لطفاً مجدداً تلاش کنید. (کد خطا: -1)");

        launch();
        // After relaunch the device is still offline, so the request overload also blocks the
        // load, but it shows the connect message.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(PORTAL + "/orders", true)));
        assertOverlay(CONNECT_MESSAGE);
    }

    // Job 6
    @Test
    public void retryButtonReloadsPortalOnlyWhenOnline() {
        // The page had gone on to another address before the connection failed.
        webView.loadUrl(PORTAL + "/orders");
        client.onReceivedError(webView, request(PORTAL + "/orders", true), error(WebViewClient.ERROR_CONNECT));

        // Offline, a retry click gives only a toast and the overlay stays.
        setOnline(false);
        activity.findViewById(R.id.retryButton).performClick();
        assertEquals("اینترنت در دسترس نیست", ShadowToast.getTextOfLatestToast());
        assertOverlay(CONNECT_MESSAGE);

        setOnline(true);
        activity.findViewById(R.id.retryButton).performClick();
        // Online, retry removes the overlay, brings the splash back with the connecting status,
        // clears the cache and loads `PORTAL` rather than the failed `/orders` address.
        assertNull(activity.findViewById(R.id.errorOverlay));
        assertTrue(shows(R.id.loadingLayout));
        assertEquals("در حال برقراری ارتباط...", text(R.id.loadingStatusText));
        assertEquals(PORTAL, web.getLastLoadedUrl());
        assertTrue(web.wasClearCacheCalled());

        finishPage(PORTAL);
        // A page finish after retry hides the splash again, because retry cleared the error state.
        assertFalse(shows(R.id.loadingLayout));
        assertTrue(shows(R.id.webView));
    }

    // Job 7
    @Test
    public void lostNetworkWhileWebViewShowsBringsOverlayWithinFiveSeconds() {
        finishPage(PORTAL);
        // Five seconds online while the WebView shows produce no overlay.
        idle(5000);
        assertNull(activity.findViewById(R.id.errorOverlay));
        assertTrue(shows(R.id.webView));

        setOnline(false);
        // Going offline is noticed within the next 5 s and brings up the overlay.
        idle(5000);
        assertOverlay(CONNECT_MESSAGE);
    }

    // Job 8
    @Test
    public void logoutPageRemovesCookiesAndLoadsLogin() {
        CookieManager.getInstance().setCookie(PORTAL, "session=42");
        // Finishing the `/logout` page removes the portal's cookies and sends the WebView to the
        // login path.
        finishPage(PORTAL + "/logout");
        assertNull(CookieManager.getInstance().getCookie(PORTAL));
        assertEquals(PORTAL + "/auth/login", web.getLastLoadedUrl());
    }

    // Job 9
    @Test
    public void backWalksPageHistoryOrClosesFromSplash() {
        // History exists, but back during the splash finishes the activity without calling
        // `goBack`.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(0, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());

        launch();
        web.setCanGoBack(true);
        // After the page finishes and the splash fades, back walks the WebView history once and
        // the activity stays open.
        finishPage(PORTAL);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    // Job 10
    @Test
    public void pagePermissionRequestAsksForCameraAndPassesTheAnswerOn() {
        // One-element arrays let the anonymous request record its grant and deny calls, and let
        // the test change the origin between calls.
        String[] origin = {"https://ads.example"};
        String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        String[][] granted = new String[1][];
        int[] denied = {0};
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin[0]); }
            @Override public String[] getResources() { return resources; }
            @Override public void grant(String[] given) { granted[0] = given; }
            @Override public void deny() { denied[0]++; }
        };
        web.getWebChromeClient().onPermissionRequest(request);
        // A request from another origin is denied at once, with no runtime permission asked.
        assertEquals(1, denied[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        origin[0] = PORTAL;
        denied[0] = 0;
        web.getWebChromeClient().onPermissionRequest(request);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // From the portal origin, only `CAMERA` is requested, although the page also asked for
        // audio capture.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array counts as a denial, the same as an explicit `PERMISSION_DENIED`;
        // together they give the count of 2.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        assertEquals(2, denied[0]);
        assertNull(granted[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted camera permission grants only the video capture resource back to the page.
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }

    // Job 11
    @Test
    public void pageBridgeRetriesOnUiThread() throws Exception {
        webView.loadUrl(PORTAL + "/orders");
        client.onReceivedError(webView, request(PORTAL + "/orders", true), error(WebViewClient.ERROR_CONNECT));
        MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) web.getJavascriptInterface("Android");

        setOnline(false);
        // The bridge is called from a plain thread, as page script would call it. `idle(0)` then
        // runs the work it posted to the main thread.
        Thread page = new Thread(bridge::retryLoadWebsite);
        page.start();
        page.join();
        idle(0);
        assertEquals("اینترنت در دسترس نیست", ShadowToast.getTextOfLatestToast());
        // Offline, the bridge only shows the toast, so the last loaded address is still the failed
        // `/orders`.
        assertEquals(PORTAL + "/orders", web.getLastLoadedUrl());

        setOnline(true);
        page = new Thread(bridge::retryLoadWebsite);
        page.start();
        page.join();
        idle(0);
        // Online, the bridge clears the overlay and reloads `PORTAL`, just as the retry button
        // does.
        assertNull(activity.findViewById(R.id.errorOverlay));
        assertTrue(shows(R.id.loadingLayout));
        assertEquals(PORTAL, web.getLastLoadedUrl());
    }
}
