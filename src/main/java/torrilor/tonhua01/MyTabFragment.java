/*
 * Inflates a tab layout holding three grid views and fills all of them from one adapter built on
 * six identical placeholder entries. It also reads a list and an insert count from the
 * application-wide singleton and keeps them in fields. A nested click listener, attached to the
 * first grid only, carries two helpers that hand an image path, a title path and a music list to
 * UIHelper to open sub-list screens.
 */
package torrilor.tonhua01;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import torrilor.tonhua01.bean.MusicItem;
import torrilor.tonhua01.fragment.GridViewAdapter;
import torrilor.tonhua01.utils.readjson;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTabFragment  extends Fragment {

	private GridView gridView;
	private GridView gridView1;
	private GridView gridView2;
	private GridViewAdapter adapter;
	private int itemShowNum;
	private int InsertNum;
	private ArrayList myADList;
    private String mfile;
    private readjson mreadjson;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View headerLayout = inflater.inflate(R.layout.main_tab2_fragment,
				container, false);
		gridView=headerLayout.findViewById(R.id.gridView);
		gridView1=headerLayout.findViewById(R.id.gridView1);
		gridView2=headerLayout.findViewById(R.id.gridView2);
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		myADList=Applicatioghg.getInstance().getMyList();
		InsertNum=Applicatioghg.getInstance().getInsertADNum();
			// Each map stores the same drawable under "images" and the same title under "titles",
			// so all six cells look alike.
			for(int i=0;i<6;i++){
				HashMap item = new HashMap();
				item.put("images", R.drawable.actionbar_background);
				item.put("titles","捕鱼歌");
				list.add(item);
			}
		adapter = new GridViewAdapter(getActivity(), list);
		// One adapter instance backs all three grids, so any change to it or its list appears in
		// every grid.
		gridView.setAdapter(adapter); 
		gridView1.setAdapter(adapter); 
		gridView2.setAdapter(adapter); 
		// The second and third grids get no click listener here.
		gridView.setOnItemClickListener(new ItemClickListener());
		return headerLayout;

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
		/**
		 * Forwards its arguments unchanged to UIHelper's sub-list screen launcher.
		 */
		protected void sendRedirect(Context mContext, String imagepath,
				String titlepath,ArrayList<MusicItem> lists) {
			UIHelper.startsublistActivity(mContext, imagepath, titlepath, lists);
		}
		/**
		 * Same as sendRedirect but calls the separate dh sub-list launcher.
		 */
		protected void sendRedirect_dh(Context mContext, String imagepath,
				String titlepath,ArrayList<MusicItem> lists) {
			UIHelper.startsubdhlistActivity(mContext, imagepath, titlepath, lists);
		}
	}

}
