/*
 * Robolectric tests of the home tab: the page its WebView loads from the served config, how its
 * WebViewClient treats links and errors, and what its chrome client does on progress and
 * full-screen video. Each test builds TabActivity through Launcher.start, which runs the main
 * looper until some URL has been loaded.
 */
package torrilor.tonhua01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubFragmentTest {
	// The copy that the config server's stand-in serves
	private static final Path SERVED = Paths.get("target/config-server/www/lpost/config");

	@Test
	public void homeLoadsTheConfiguredSiteAndStoresTheFirstField() throws Exception {
		TabActivity activity = Launcher.start().get();
		assertEquals("http://m.site.example/zuowen/", Launcher.homePage(activity));
		// The test expects the first config field to end up in the "yemian" preferences under
		// "status1", here "1".
		assertEquals("1", activity.getSharedPreferences("yemian", Context.MODE_PRIVATE).getString("status1", null));
	}

	@Test
	public void configWithFewerThanEightFieldsGivesTheFallbackPage() throws Exception {
		// The original bytes are saved before overwriting, so the finally block can restore them.
		byte[] sample = Files.readAllBytes(SERVED);
		try {
			// Per the test's name, this content has fewer than eight comma-separated fields, which
			// should make the activity ignore it and load its built-in page.
			Files.write(SERVED, "微作1软件开始1,0,1,0微作1软件结束".getBytes(StandardCharsets.UTF_8));
			assertEquals("http://m.leleketang.com/zuowen/", Launcher.homePage(Launcher.start().get()));
		} finally {
			// Restoring in finally keeps the served config intact even when the assertion fails.
			Files.write(SERVED, sample);
		}
	}

	@Test
	public void linksAreBlockedHandedOnOrKeptAndErrorsHandled() throws Exception {
		TabActivity activity = Launcher.start().get();
		WebView web = activity.findViewById(R.id.video_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the WebView does not load the URL; these two addresses are blocked
		// outright.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://jcyjzx.com/wwxx/1207ywsb.html?a=1"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.yygjuu.club/hmwwxx/1.html"));
		// Blocked links must also start no other activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A tel: link is consumed too, but handed to the system as an ACTION_VIEW intent carrying
		// the same URI.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
		// A link on the configured site returns false, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.site.example/zuowen/2.html"));

		boolean[] cancelled = {false};
		// The handler only records cancel, so the test proves the client refuses a page with a
		// certificate error rather than proceeding.
		client.onReceivedSslError(web, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
		client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://m.site.example/zuowen/");
		// A load error hides the WebView.
		assertEquals(View.GONE, web.getVisibility());
		// Back after the error goes to the page before it and shows the WebView again
		shadowOf(web).pushEntryToHistory("http://m.site.example/zuowen/");
		shadowOf(web).pushEntryToHistory("http://m.site.example/zuowen/2.html");
		// onKeyDown returning true means the back key was consumed by the page history, not the
		// activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void progressInjectsTheHidingScripts() throws Exception {
		TabActivity activity = Launcher.start().get();
		WebView web = activity.findViewById(R.id.video_webview);
		// Reaching 100 percent should make the chrome client run script through loadUrl, which
		// shows as a javascript: URL being the last one loaded.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(Launcher.homePage(activity).startsWith("javascript:"));
	}

	@Test
	public void fullScreenVideoTurnsLandscapeAndBackLeavesIt() throws Exception {
		TabActivity activity = Launcher.start().get();
		WebView web = activity.findViewById(R.id.video_webview);
		FrameLayout videoView = activity.findViewById(R.id.video_view);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// The default poster must be non-null for the WebView to draw a video placeholder.
		assertNotNull(chrome.getDefaultVideoPoster());
		View video = new View(activity);
		boolean[] hidden = {false};
		// The lambda stands for the WebView's callback; setting the flag proves it is called when
		// full screen ends.
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Full screen moves the video view into the video_view container, shows that container,
		// hides the WebView and turns the screen to landscape.
		assertSame(videoView, video.getParent());
		assertEquals(View.VISIBLE, videoView.getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		// While a video is full screen, back leaves full screen instead of going back or exiting.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(hidden[0]);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Leaving full screen empties the container, restores portrait and the WebView, and keeps
		// the activity open.
		assertEquals(0, videoView.getChildCount());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertFalse(activity.isFinishing());
	}
}
