package torrilor.tonhua01;

import android.content.Context;

import torrilor.tonhua01.bean.MusicItem;

import java.util.ArrayList;

public class UIHelper {
	// The project has no sub-list screen, so there is nothing to start.
	public static void startsublistActivity(Context context, String imagepath, String titlepath, ArrayList<MusicItem> lists) {
	}

	// The project has no sub-list screen, so there is nothing to start.
	public static void startsubdhlistActivity(Context context, String imagepath, String titlepath, ArrayList<MusicItem> lists) {
	}
}
