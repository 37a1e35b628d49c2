/*
 * Hosts a web portal in a full-screen WebView behind an animated splash layout, and swaps to an
 * inflated error overlay when loading fails. onCreate looks up the views, starts staggered
 * fade-ins and a timed progress ramp, loads the start page, and schedules both a five-second
 * network poll and a 15-second fallback that reveals the WebView regardless. The WebViewClient
 * callbacks share the flags hasMainFrameError and isPageLoaded: main-frame, SSL, 5xx and offline
 * failures set the error flag and call showConnectionError, and onPageFinished does nothing while
 * that flag is set. retryConnection, reached from the overlay button or from page JavaScript
 * through the "Android" bridge, clears the flag and reloads the start page. Camera requests from
 * the page are turned into a runtime CAMERA request and answered in onRequestPermissionsResult.
 */
package ir.quadaza.sapost_customer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    private WebView webView;

    private FrameLayout rootContainer;
    private LinearLayout loadingLayout;
    private ImageView logoImage;
    private TextView appTitle, appSubtitle, loadingStatusText;
    private ProgressBar horizontalProgress, loadingSpinner, logoProgressRing;
    private View errorView;
    private FrameLayout errorOverlayContainer;

    private ValueAnimator progressAnimator;
    private Animation rotateAnimation;

    /**
     * Holds the page's pending camera request between onPermissionRequest and the asynchronous
     * onRequestPermissionsResult; a newer request overwrites it.
     */
    private PermissionRequest mPermissionRequest;
    /**
     * Matched in onRequestPermissionsResult so that only the answer to the CAMERA request is
     * forwarded to the page.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 101;

    /**
     * Set by the error callbacks and by networkChecker; while true, onPageFinished returns at
     * once, so the splash is not dismissed and cookies are not flushed. Only retryConnection
     * resets it.
     */
    private boolean hasMainFrameError = false;
    private View separator;
    /**
     * Set only in onPageFinished while the splash is visible, and never reset, so after the first
     * successful load the 15-second fallback and the one-second delayed progress restart do
     * nothing.
     */
    private boolean isPageLoaded = false; // متغیر جلوگیری از لودینگ بینهایت

    /**
     * Built during construction on the main thread, so the poll it posts runs on the UI thread and
     * may touch views.
     */
    private final Handler networkHandler = new Handler();
    private boolean isFirstLoad = true;

    /**
     * Polls every 5000 ms and reposts itself after each run whatever the result. It only reports a
     * drop while the WebView is visible; showConnectionError hides the WebView, so later polls
     * stay silent until a retry shows it again.
     */
    private final Runnable networkChecker = new Runnable() {
        @Override
        public void run() {
            if (webView.getVisibility() == View.VISIBLE && !isNetworkAvailable()) {
                hasMainFrameError = true;
                showConnectionError(WebViewClient.ERROR_CONNECT, "اتصال اینترنت قطع شده است");
            }
            networkHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the window stops fitting system bars before the layout
        // is attached; setupInsets then applies the padding itself.
        enableEdgeToEdge();
        setContentView(R.layout.activity_main);

        initViews();
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        // Alphas are zeroed before startLoadingAnimation so every fade-in starts from transparent
        // rather than jumping.
        setInitialAlpha();
        startLoadingAnimation();
        setupWebView();
        setupInsets();


        // Re-asserts full splash opacity and visibility, because the layout's initial state is not
        // relied on.
        loadingLayout.setAlpha(1.0f);
        logoImage.setVisibility(View.VISIBLE);
        appTitle.setVisibility(View.VISIBLE);
        appSubtitle.setVisibility(View.VISIBLE);
        loadingStatusText.setVisibility(View.VISIBLE);
        horizontalProgress.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.VISIBLE);
        horizontalProgress.setProgress(0);

        // شروع چرخش لوگو
        logoImage.clearAnimation();
        // The rotation was already started in startLoadingAnimation; clearing first makes it
        // restart from the beginning.
        logoImage.startAnimation(rotateAnimation);

        // Starts the ramp at once; startLoadingAnimation's one-second timer calls it again, which
        // cancels this animator and restarts from 0. At 9 units per second the bar then reaches 90
        // at about 11 s after creation.
        startProgressAnimation();

        // Load app URL
        webView.loadUrl("https://app.portal.example");
        // First network poll fires five seconds after creation, after which networkChecker keeps
        // rescheduling itself.
        networkHandler.postDelayed(networkChecker, 5000);

        // اگر بعد از ۱۵ ثانیه صفحه لود نشد
        new Handler().postDelayed(() -> {
            // If no onPageFinished has marked the page loaded within 15 s, the WebView is revealed
            // anyway with a toast. hideLoadingAndShowWebView does nothing when the splash is
            // already gone, for example after the error overlay replaced it.
            if (!isPageLoaded) {
                hideLoadingAndShowWebView(); // لودینگ برود کنار
                Toast.makeText(MainActivity.this, "مشکل در اتصال به سرور، لطفاً اتصال اینترنت را بررسی کنید", Toast.LENGTH_LONG).show();
            }
        }, 15000);
    }


    /**
     * Must run after setContentView, since findViewById returns null before the layout is set.
     */
    private void initViews() {
        rootContainer = findViewById(R.id.rootContainer);
        webView = findViewById(R.id.webView);

        loadingLayout = findViewById(R.id.loadingLayout);
        logoImage = findViewById(R.id.logoImage);
        appTitle = findViewById(R.id.appTitle);
        appSubtitle = findViewById(R.id.appSubtitle);

        loadingStatusText = findViewById(R.id.loadingStatusText);
        horizontalProgress = findViewById(R.id.horizontalProgress);
        loadingSpinner = findViewById(R.id.loadingSpinner);
        logoProgressRing = findViewById(R.id.logoProgressRing);
    }

    private void setInitialAlpha() {
        logoImage.setAlpha(0f);
        appTitle.setAlpha(0f);
        appSubtitle.setAlpha(0f);
        loadingStatusText.setAlpha(0f);
        if (separator != null) separator.setAlpha(0f);
    }

    /**
     * Fade-ins are staggered: logo at 0 ms, title 200, subtitle 400, separator 500, status 600,
     * each 800 ms long, so the last one ends at 1400 ms.
     */
    private void startLoadingAnimation() {
        logoProgressRing.setVisibility(View.GONE);

        ObjectAnimator fadeInLogo = ObjectAnimator.ofFloat(logoImage, "alpha", 0f, 1f);
        fadeInLogo.setDuration(800);
        fadeInLogo.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInLogo.start();

        ObjectAnimator fadeInTitle = ObjectAnimator.ofFloat(appTitle, "alpha", 0f, 1f);
        fadeInTitle.setDuration(800);
        fadeInTitle.setStartDelay(200);
        fadeInTitle.start();

        ObjectAnimator fadeInSubtitle = ObjectAnimator.ofFloat(appSubtitle, "alpha", 0f, 1f);
        fadeInSubtitle.setDuration(800);
        fadeInSubtitle.setStartDelay(400);
        fadeInSubtitle.start();

        if (separator != null) {
            ObjectAnimator fadeInSeparator = ObjectAnimator.ofFloat(separator, "alpha", 0f, 1f);
            fadeInSeparator.setDuration(800);
            fadeInSeparator.setStartDelay(500);
            fadeInSeparator.start();
        }

        ObjectAnimator fadeInStatus = ObjectAnimator.ofFloat(loadingStatusText, "alpha", 0f, 1f);
        fadeInStatus.setDuration(800);
        fadeInStatus.setStartDelay(600);
        fadeInStatus.start();

        logoImage.startAnimation(rotateAnimation);

        // One second in, if nothing has loaded yet, the bar and spinner are shown and the progress
        // ramp restarts from 0.
        new Handler().postDelayed(() -> {
            if (!isPageLoaded) {
                horizontalProgress.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.VISIBLE);
                logoProgressRing.setVisibility(View.GONE);
                startProgressAnimation();
            }
        }, 1000);
    }

    private void startProgressAnimation() {
        // A restart replaces the running animator, so an old one cannot write below 100 later.
        if (progressAnimator != null) progressAnimator.cancel();
        // Goes from 0 to 90 over 10 s and never reaches 100 by itself; only onPageFinished sets
        // 100. onProgressChanged writes real progress into the same bar, so the two sources
        // interleave, e.g. the ramp may write 45 after the WebView reported 70.
        progressAnimator = ValueAnimator.ofInt(0, 90);
        progressAnimator.setDuration(10000);
        progressAnimator.addUpdateListener(animation -> {
            if (horizontalProgress != null) {
                horizontalProgress.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        ws.setDomStorageEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        // Every load bypasses the HTTP cache, so each visit fetches fresh content from the server.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // HTTP subresources on an HTTPS page are blocked rather than loaded.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Enable cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies must be enabled per WebView; the global accept flag above does not
        // cover them.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Exposes WebAppInterface to page scripts as window.Android; only methods annotated
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The status text is only changed while the splash is up, so later navigations
                // leave it alone.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingStatusText.setText("در حال اتصال به سرور...");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // اگر قبلاً ارور اصلی ثبت شده، ادامه ندهید
                if (hasMainFrameError) return;
                super.onPageFinished(view, url);

                // Any URL containing "logout" triggers clearSession, which loads the login path;
                // that path does not contain "logout", so it does not trigger again.
                if (url.contains("logout")) clearSession();

                // Persists the cookie store after each completed page so a session survives the
                // process being killed.
                CookieManager.getInstance().flush();

                // Only the first finished page while the splash is visible dismisses it;
                // navigations after the WebView is shown skip this block.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    isPageLoaded = true;
                    isFirstLoad = false;

                    // The ramp is cancelled before writing 100; otherwise its next update would
                    // pull the bar back below 100.
                    if (progressAnimator != null) progressAnimator.cancel();
                    horizontalProgress.setProgress(100);
                    loadingStatusText.setText("بارگذاری کامل شد!");

                    // A 500 ms pause lets the completion text show, then any leftover error
                    // overlay is removed and the WebView revealed.
                    new Handler().postDelayed(() -> {
                        hideErrorOverlay();
                        hideLoadingAndShowWebView();
                    }, 500);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // While the splash is up, errors are reported only until the first load; once the
                // WebView shows they always are; while the error overlay is up (both hidden) they
                // are ignored. This path does not set hasMainFrameError.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    if (!isPageLoaded) { // فقط اگر صفحه باز نشده خطا بده
                        showConnectionError(errorCode, description);
                    }
                } else if (webView.getVisibility() == View.VISIBLE) {
                    showConnectionError(errorCode, description);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page; failed images or scripts are ignored.
                // The SDK check guards isForMainFrame and the error getters, which need API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    hasMainFrameError = true;
                    showConnectionError(error.getErrorCode(), error.getDescription().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load instead of proceeding past the certificate problem.
                // The code -1000 is not a switch case in getFriendlyErrorMessage, so the default
                // message is shown with the code appended.
                handler.cancel();
                hasMainFrameError = true;
                showConnectionError(-1000, "خطای امنیتی SSL");
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // مدیریت ارورهای سمت سرور برای صفحه اصلی
                if (request.isForMainFrame()) {
                    int statusCode = errorResponse.getStatusCode();
                    // Only status codes of 500 and above count; a 404 page, for example, renders
                    // normally. A 503 falls to the default branch of getFriendlyErrorMessage,
                    // which appends 503 to the message.
                    if (statusCode >= 500) { // کد ۵۰۳ و سایر ارورهای سمت سرور
                        hasMainFrameError = true;
                        showConnectionError(statusCode, "سرور پاسخ مناسبی ارسال نکرد");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation while offline; returning false lets the
                // WebView load the URL itself.
                if (!isNetworkAvailable()) {
                    hasMainFrameError = true;
                    showConnectionError(ERROR_CONNECT, "اتصال اینترنت برقرار نیست");
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike the request-based overload, this one shows the overlay without setting
                // hasMainFrameError.
                if (!isNetworkAvailable()) {
                    showConnectionError(ERROR_UNKNOWN, "اتصال اینترنت برقرار نیست");
                    return true;
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Real progress is written only while the bar is visible, so nothing changes once
                // it has been hidden.
                if (horizontalProgress != null && horizontalProgress.getVisibility() == View.VISIBLE) {
                    horizontalProgress.setProgress(newProgress);
                }
                // Status text is chosen by band: below 20, 20 to 39, 40 to 59, 60 to 79, and 80 or
                // more, which reuses the first text. A value of 55, for example, selects the third
                // message.
                if (newProgress < 20) loadingStatusText.setText("در حال آماده‌سازی...");
                else if (newProgress < 40) loadingStatusText.setText("در حال بارگذاری منابع...");
                else if (newProgress < 60) loadingStatusText.setText("در حال اتصال به پایگاه داده...");
                else if (newProgress < 80) loadingStatusText.setText("در حال آماده‌سازی صفحه اصلی...");
                else loadingStatusText.setText("در حال آماده‌سازی...");
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only the portal's own frames may ask, and only for the camera; anything else is
                // denied at once. A camera request is answered by asking for CAMERA. Only the
                // latest request is kept, so a second request before the result replaces the first.
                Uri origin = request.getOrigin();
                if (!"https".equals(origin.getScheme()) || !"app.portal.example".equals(origin.getHost())
                        || !Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    request.deny();
                    return;
                }
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE);
                // Stored after requesting; requestPermissions returns immediately and the answer
                // arrives later in onRequestPermissionsResult.
                mPermissionRequest = request;
            }
        });
    }

    private void hideLoadingAndShowWebView() {
        // The visibility guard makes the fallback timer a no-op once onPageFinished or
        // showConnectionError has already hidden the splash.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            logoImage.clearAnimation();
            // The splash fades out in 5 ms; its end action hides it and fades the WebView in from
            // 0 to 1 over 500 ms.
            loadingLayout.animate()
                    .alpha(0f)
                    .setDuration(5)
                    .withEndAction(() -> {
                        loadingLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.setAlpha(0f);
                        webView.animate().alpha(1f).setDuration(500).start();
                    })
                    .start();
        }
    }

    private void showErrorAndRetry() {
        if (isPageLoaded) return;

        if (progressAnimator != null) progressAnimator.cancel();
        webView.setVisibility(View.GONE);
        logoImage.clearAnimation();
        logoProgressRing.setVisibility(View.GONE);
        horizontalProgress.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        loadingStatusText.setText("خطا در اتصال به اینترنت");
        loadingStatusText.setTextColor(getColor(android.R.color.holo_red_light));

        Button retryButton = new Button(this);
        retryButton.setText("تلاش مجدد");
        retryButton.setTextSize(16);
        retryButton.setPadding(50, 15, 50, 15);
        retryButton.setBackgroundColor(getColor(R.color.gradient_end));
        retryButton.setTextColor(getColor(android.R.color.white));
        retryButton.setAllCaps(false);
        retryButton.setOnClickListener(v -> recreate());

        loadingLayout.addView(retryButton);
    }

    private void hideErrorOverlay() {
        // errorView is nulled after removal because showConnectionError only inflates a new
        // overlay when errorView is null; otherwise a later error would show nothing.
        if (errorView != null) {
            rootContainer.removeView(errorView);
            errorView = null;
        }
    }

    private void setupInsets() {
        // Pads the root by the system-bar insets so content is not drawn under the status and
        // navigation bars once the window is edge-to-edge. Returning the insets unconsumed lets
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    private void enableEdgeToEdge() {
        // setDecorFitsSystemWindows exists from API 30; older devices keep the default fitting and
        // the padding listener adds to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with other request codes are left to the superclass call above.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array, for example when the dialog is dismissed, is treated as a
            // denial. On grant, the camera alone is granted, as CAMERA covers nothing else.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPermissionRequest != null) mPermissionRequest.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            } else {
                if (mPermissionRequest != null) mPermissionRequest.deny();
            }
        }
    }

    /**
     * Shows error overlay and hides WebView content
     */
    private void showConnectionError(int errorCode, String description) {
        // runOnUiThread runs the block directly when already on the UI thread and posts it
        // otherwise, so callers on any thread may use this.
        runOnUiThread(() -> {
            String errorMessage = getFriendlyErrorMessage(errorCode);
            // Stops the load and clears history and cache, then hides both the WebView and the
            // splash so only the overlay remains visible.
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            // Inflate error overlay
            if (errorView == null) {
                errorView = getLayoutInflater().inflate(R.layout.error_overlay, rootContainer, false);
                TextView errorMessageText = errorView.findViewById(R.id.errorMessageText);
                TextView errorDetailText = errorView.findViewById(R.id.errorDetailText);
                Button retryButton = errorView.findViewById(R.id.retryButton);

                errorMessageText.setText("ارتباط با سرور برقرار نشد");
                errorDetailText.setText(errorMessage);
                retryButton.setOnClickListener(v -> retryConnection());
                rootContainer.addView(errorView);
            }
        });
    }

    /**
     * Converts error codes to user-friendly Persian messages
     */
    private String getFriendlyErrorMessage(int errorCode) {
        // Maps WebView error codes to fixed messages; any unlisted code, including HTTP status
        // codes passed in by onReceivedHttpError, falls to the default text with the number
        // appended.
        switch (errorCode) {
            case WebViewClient.ERROR_FILE_NOT_FOUND:
            case WebViewClient.ERROR_FILE:
                return "فایل مورد نظر یافت نشد.";

            case WebViewClient.ERROR_BAD_URL:
                return "آدرس سرور معتبر نیست.";

            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                return "پروتکل پشتیبانی نمی‌شود.";

            case WebViewClient.ERROR_REDIRECT_LOOP:
                return "حلقه بازگشتی در آدرس‌یابی.";

            case WebViewClient.ERROR_IO:
                return "خطا در خواندن اطلاعات از سرور.";

            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case 2:
                return "اتصال به سرور برقرار نشد. لطفاً اتصال اینترنت خود را بررسی کنید.";

            default:
                return "خطا در ارتباط با سرور. لطفاً مجدداً تلاش کنید. (کد خطا: " + errorCode + ")";
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;

        // On API 23 and above any active network with a Wi-Fi, cellular, Ethernet or VPN transport
        // counts as available; whether it actually reaches the internet is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) return false;
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } else {
            // Older APIs fall back to NetworkInfo.isConnected on the active network; no active
            // network means unavailable.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flushes cookies when the activity leaves the foreground, so a login made in this session
        // is persisted.
        CookieManager.getInstance().flush();
    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history only while the WebView is visible; on the splash it closes
        // the activity, and otherwise the default handling applies. showConnectionError clears
        // history, so after an error there is nothing to go back to.
        if (webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
            webView.goBack();
        } else if (loadingLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void removeErrorOverlay() {
        if (errorOverlayContainer != null) {
            rootContainer.removeView(errorOverlayContainer);
            errorOverlayContainer = null;
        }
        if (findViewById(R.id.errorOverlay) != null) {
            FrameLayout errorOverlay = new FrameLayout(this);
            rootContainer.removeView(errorOverlay);
            webView.reload();
        }
    }

    /**
     * Retries connection without closing the app
     */
    private void retryConnection() {
        // Check network first
        if (!isNetworkAvailable()) {
            Toast.makeText(this,
                    "اینترنت در دسترس نیست",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Alpha is reset because hideLoadingAndShowWebView faded the splash to 0; a visible but
        // transparent splash would show nothing.
        loadingLayout.setAlpha(1.0f);
        // Clearing the flag lets the next onPageFinished dismiss the splash again.
        hasMainFrameError = false;
        hideErrorOverlay();

        // Reset UI states
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingStatusText.setText("در حال برقراری ارتباط...");

        // Clear WebView cache and reload
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("https://app.portal.example");
    }

    private void clearSession() {
        CookieManager cm = CookieManager.getInstance();
        // removeAllCookies is asynchronous; the cache clear and the login-page load wait for its
        // callback so the login page is requested without the old cookies.
        cm.removeAllCookies(value -> {
            cm.flush();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("https://app.portal.example/auth/login");
        });
    }

    /**
     * Registered as window.Android; its methods are called from page JavaScript.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void retryLoadWebsite() {
            // Bridge calls arrive on a WebView background thread, so the retry is moved to the UI
            // thread before it touches views.
            runOnUiThread(MainActivity.this::retryConnection);
        }
    }
}
