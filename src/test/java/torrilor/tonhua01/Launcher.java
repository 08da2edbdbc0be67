package torrilor.tonhua01;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The start: Robolectric hosts TabActivity as a phone would, and this prints what its screen holds.
// Run by the README's start command, not by the test suite.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	// Builds TabActivity and runs its main looper until the home page has loaded a URL (10 s at most).
	static ActivityController<TabActivity> start() throws InterruptedException {
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
		for (int i = 0; i < 200 && homePage(controller.get()) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	static String homePage(TabActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.video_webview)).getLastLoadedUrl();
	}

	@Test
	public void run() throws InterruptedException {
		TabActivity activity = start().get();
		TabLayout tabs = activity.findViewById(R.id.tablayout);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab: " + tabs.getTabAt(i).getText());
		}
		System.out.println("home page: " + homePage(activity));
		View banner = activity.findViewById(R.id.bannerContainer);
		System.out.println("banner shown: " + (banner.getVisibility() == View.VISIBLE));
		for (int id : new int[] {R.id.gridView, R.id.gridView1, R.id.gridView2}) {
			GridView grid = activity.findViewById(id);
			StringBuilder titles = new StringBuilder("grid:");
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View item = grid.getAdapter().getView(i, null, grid);
				titles.append(' ').append(((TextView) item.findViewById(R.id.grid_title)).getText());
			}
			System.out.println(titles);
		}
	}
}
