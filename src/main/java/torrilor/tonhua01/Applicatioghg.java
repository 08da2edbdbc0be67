/*
 * Application subclass that keeps itself in a static field so other classes can reach one shared
 * list and counter without a Context.
 */
package torrilor.tonhua01;

import android.app.Application;

import java.util.ArrayList;

public class Applicatioghg extends Application {
	private static Applicatioghg instance;
	private ArrayList myList = new ArrayList();
	private int insertADNum;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static is set here, so getInstance returns null until the framework has run
		// onCreate.
		instance = this;
	}

	public static Applicatioghg getInstance() {
		return instance;
	}

	public ArrayList getMyList() {
		// Hands out the live list itself, so every caller reads and changes the same contents.
		return myList;
	}

	public int getInsertADNum() {
		return insertADNum;
	}
}
