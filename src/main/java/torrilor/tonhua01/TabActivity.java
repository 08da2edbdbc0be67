/*
 * Hosts a two-tab pager whose first page is SubFragment and second MyTabFragment, plus a banner ad
 * and a dialog that sends the user to wireless settings. onCreate builds the tabs, registers a
 * connectivity receiver and loads the banner; onDestroy destroys the banner and unregisters the
 * receiver. The wake lock is acquired in onResume and released in onPause. Back presses go first
 * to SubFragment.onKeyDown. The ad listener callbacks show or hide the banner container.
 */
package torrilor.tonhua01;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import gdteer.NetworkUtil;

import java.util.ArrayList;


public class TabActivity extends FragmentActivity implements UnifiedBannerADListener {
private IntentFilter intentFilter;
private TabLayout tabLayout;
private ViewPager viewPager;
/**
 * Index 0 must hold a SubFragment, because onKeyDown casts it.
 */
public ArrayList<Fragment> fragments = new ArrayList<>();
String[] topics={"首页","我的",};
private Button mbutton1;
private NetworkChangeReceiver networkChangeReceiver;
PowerManager.WakeLock mWakeLock;

 //设置广点通广告
	ViewGroup bannerContainer;
	UnifiedBannerView bv;
	String posId;
@Override
protected void onCreate(Bundle savedInstanceState) {
	    // Must come before setContentView; requesting a window feature after content is added
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	  //全屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_tabmain);
	    init();  
	    //屏幕常亮
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
	    //全屏
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);   
	    //网络监控
        intentFilter = new IntentFilter();   
        // Connectivity broadcasts go to NetworkChangeReceiver; the receiver is registered here and
        // unregistered in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver =new NetworkChangeReceiver();   
        registerReceiver(networkChangeReceiver, intentFilter);
        //唤醒锁
        PowerManager mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);    
	        this.mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myapp:mywakelocktag");
	        // Acquired and released at once, so the lock isn't held after onCreate; onResume and
	        // onPause then pair every acquire with a release.
	        mWakeLock.acquire();
	        mWakeLock.release();

	    
	    //广点通
        bannerContainer = this.findViewById(R.id.bannerContainer);
        // getBanner attaches the view to the container before the ad loads.
        this.getBanner().loadAD();
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;}
        
}
/**
 * Returns the existing banner when its position id matches. Otherwise it detaches and destroys any
 * old banner and creates a new one in bannerContainer. On the first call bv is null, so
 * posId.equals is never reached while posId is still null.
 */
private UnifiedBannerView getBanner() {
    String posId = "YOUR_BANNER_POS_ID";
    if (bv != null && this.posId.equals(posId)) {
        return bv;
    }
    if (bv != null) {
        bannerContainer.removeView(bv);
        bv.destroy();
    }
    this.posId = posId;
    this.bv = new UnifiedBannerView(this, "YOUR_APP_ID", posId, this); //注意：如果该UnifiedBannerView是通过new的方式构造的，那么该UnifiedBannerView必须要调用addView方法添加到某个容器中
    bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
    return bv;
}
private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
    Point screenSize = new Point();
    getWindowManager().getDefaultDisplay().getSize(screenSize);
    // Full screen width, with height at width / 6.4; a 1080 px wide screen gives 168.75, rounded
    // to 169 px.
    return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
}
	private void init() {
	viewPager=findViewById(R.id.viewpager);
	tabLayout=findViewById(R.id.tablayout);
	mbutton1=findViewById(R.id.center_bar);
	mbutton1.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View arg0) {
			setNetworkMethod1(TabActivity.this);
			 
		 }
	 });
	// With two pages and a limit of 2, both fragments stay alive, so SubFragment's WebView
	// survives tab switches.
	viewPager.setOffscreenPageLimit(2);//设置预加载的View个数
	for(int i=0;i<topics.length;i++){
	tabLayout.addTab(tabLayout.newTab());}
	for(int i=0;i<topics.length;i++){
    // Position 0 is SubFragment and position 1 is MyTabFragment, matching the order of topics.
    if (i==0){fragments.add(new SubFragment());} //首页
    else if (i==1){fragments.add(new MyTabFragment());} //我的页面
	}
	viewPager.setAdapter(new FmPagerAdapter(fragments,getSupportFragmentManager()));
	tabLayout.setupWithViewPager(viewPager);
	// Tab text is set after setupWithViewPager, which rebuilds the tabs from the adapter and would
	// replace earlier text.
	for(int i=0;i<topics.length;i++){
		TabLayout.Tab tab1 = tabLayout.getTabAt(i);
		tab1.setText(topics[i]); 
		}
	viewPager.setCurrentItem(0);
}
/**
 * Shows a dialog that can't be dismissed by Back or an outside tap. Both buttons finish the
 * activity; "设置" first opens wireless settings through the settings action on API 11 and above, or
 * through the explicit settings component below that.
 */
public void  setNetworkMethod1(final Context context){
AlertDialog.Builder builder = new AlertDialog.Builder(context);  
builder.setCancelable(false);
builder.setTitle(R.string.title).setMessage(R.string.action_settings).
setPositiveButton("设置", new DialogInterface.OnClickListener() {         
 @Override  
 public void onClick(DialogInterface dialog, int which) {  
   Intent intent = null;  
   //判断手机系统的版本  即API大于10 就是3.0或以上版本   
   if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {  
     intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);   
   	} 
   else {  
     intent = new Intent();  
     ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");   
     intent.setComponent(component);  
     intent.setAction("android.intent.action.VIEW");  
   	}  
   context.startActivity(intent);
   TabActivity.this.finish();	//关闭当前界面
 	}  
	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {      
 @Override  
 public void onClick(DialogInterface dialog, int which) {  
   dialog.dismiss();
   TabActivity.this.finish();	

 	}  
	}).show();  	
}

//交给首页Fragment的onKeyDown()处理
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean mevent=false;
	if(fragments !=null ){
		if(fragments.size()>=1){
			// A true result from the fragment consumes the key; otherwise the default activity
			// handling runs.
			mevent =((SubFragment) fragments.get(0)).onKeyDown(keyCode, event);}}
		if (mevent)
	    {return true; }
	else
		return super.onKeyDown(keyCode, event);}
@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause, so the lock is held only while the activity is in
		// the foreground.
		mWakeLock.acquire();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}
@Override
protected void onDestroy() {
	super.onDestroy();
    if (bv != null) {
        bv.destroy();
    }
	// Matches the registerReceiver call in onCreate.
	unregisterReceiver(networkChangeReceiver);
}
@Override
public void onNoAD(AdError adError) {
	// With no ad to show, the container is hidden so it takes no space; onADReceive and
	// onADExposure make it visible again.
	bannerContainer.setVisibility(View.GONE);
}
@Override
public void onADClicked() {
	}
@Override
public void onADClosed() {
	bannerContainer.setVisibility(View.GONE);
	}
@Override
public void onADReceive() {
	bannerContainer.setVisibility(View.VISIBLE);
}
@Override
public void onADExposure() {
	bannerContainer.setVisibility(View.VISIBLE);
	}
@Override
public void onADOpenOverlay() {
	}
@Override
public void onADLeftApplication() {
	}
@Override
public void onADCloseOverlay() {
	}
}
