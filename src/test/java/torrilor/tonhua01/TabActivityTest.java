/*
 * Robolectric tests of TabActivity as a whole: window flags, tabs and grids, the banner's show and
 * hide callbacks, the wake lock, the network settings dialog, the network-loss toast, and the
 * two-step back exit. Each test starts the activity through Launcher.start. Some steps post work
 * to the main looper, so tests idle it before checking results, and the back-exit test idles two
 * more seconds at its end so a static exit flag clears before the next test.
 */
package torrilor.tonhua01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
	/**
	 * One ACTION_DOWN back event reused for every key press in these tests.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void launchShowsFullScreenTabsAndGrids() throws Exception {
		TabActivity activity = Launcher.start().get();
		int flags = activity.getWindow().getAttributes().flags;
		// The window must be full screen and keep the screen on.
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TabLayout tabs = activity.findViewById(R.id.tablayout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("首页", tabs.getTabAt(0).getText());
		assertEquals("我的", tabs.getTabAt(1).getText());
		// The fragments list is read directly: position 0 is the home tab and position 1 the grid
		// tab.
		assertTrue(activity.fragments.get(0) instanceof SubFragment);
		assertTrue(activity.fragments.get(1) instanceof MyTabFragment);
		for (int id : new int[] {R.id.gridView, R.id.gridView1, R.id.gridView2}) {
			GridView grid = activity.fragments.get(1).getView().findViewById(id);
			// MyTabFragment fills all three grids from one adapter of six items, so each grid must
			// report six.
			assertEquals(6, grid.getAdapter().getCount());
			// Position 5 is the last of the six items; a null convertView forces a freshly
			// inflated cell.
			View item = grid.getAdapter().getView(5, null, grid);
			assertEquals("捕鱼歌", ((TextView) item.findViewById(R.id.grid_title)).getText().toString());
		}
	}

	@Test
	public void bannerShowsOnlyWithAnAdAndWakeLockFollowsResume() throws Exception {
		ActivityController<TabActivity> controller = Launcher.start();
		TabActivity activity = controller.get();
		ViewGroup banner = activity.findViewById(R.id.bannerContainer);
		// The banner view sits as the container's first child.
		assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
		// The container stays hidden until an ad arrives.
		assertEquals(View.GONE, banner.getVisibility());
		activity.onADReceive();
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.onADClosed();
		assertEquals(View.GONE, banner.getVisibility());
		// Exposure shows the container again after it was closed, so visibility follows the latest
		// callback.
		activity.onADExposure();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The activity should take a wake lock when it resumes and release it when it pauses.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void networkSettingsDialogOpensSettingsOrCloses() throws Exception {
		TabActivity activity = Launcher.start().get();
		// Clicking the center bar opens the network settings dialog.
		activity.findViewById(R.id.center_bar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.action_settings), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the posted button handling before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Choosing settings opens the system's wireless settings and closes the activity.
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		activity = Launcher.start().get();
		activity.findViewById(R.id.center_bar).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Cancelling closes the dialog and starts nothing, but the activity still finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lostNetworkIsToldUntilDestroyed() throws Exception {
		ActivityController<TabActivity> controller = Launcher.start();
		TabActivity activity = controller.get();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With the default network present, NetworkUtil reports it available and the receiver
		// shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkUtil return false, so the next broadcast must show
		// the toast.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		// After destroy, no NetworkChangeReceiver may remain registered with the application.
		controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver);
		}
	}

	@Test
	public void backGoesBackThenAsksTwiceWithinTwoSeconds() throws Exception {
		TabActivity activity = Launcher.start().get();
		WebView web = activity.findViewById(R.id.video_webview);
		shadowOf(web).pushEntryToHistory(Launcher.homePage(activity));
		shadowOf(web).pushEntryToHistory("http://m.site.example/zuowen/2.html");
		// With two history entries, back goes to the earlier page and is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		// A back press with no page to return to only warns; the activity stays open.
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Waiting two seconds lets the exit window lapse, so the next back press warns again
		// instead of exiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// A second press soon after the warning finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(activity.isFinishing());
		// SubFragment's exit flag is static: let it clear before the next test
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
