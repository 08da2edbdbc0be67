/*
 * Loads a web page whose address comes from remote config text into an embedded WebView, and plays
 * full-screen video inside the same fragment. onCreateView configures the WebView and its clients,
 * creates the main-thread handler, then starts a fetch thread. That thread splits the fetched text
 * into the shared list, picks the address and posts one message. The handler then loads either
 * that address or a fixed fallback page. The chrome client injects element-hiding scripts as pages
 * load. The host activity forwards Back presses to onKeyDown.
 */
package torrilor.tonhua01;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SubFragment extends Fragment{
	/**
	 * Set in onAttach and used for orientation requests, preferences, toasts and finishing the
	 * host.
	 */
	private TabActivity mActivity;
	/**
	 * Raw config text from the fetch thread; split into list by StringSplit.
	 */
	private String getstr;
	private String[] parameter;
	private WebView videowebview;
	private xWebChromeClient xwebchromeclient;
	private FrameLayout videoview;
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	String httpurl=null;
	/**
	 * Config fields in the order they were split: field 0 is saved as "status1", fields 0 and 2
	 * feed init_allvalue, and field 7 is the page address. Nothing clears it, so a second split
	 * would append after the earlier fields and shift nothing into place.
	 */
	ArrayList <String>list=new ArrayList<String>();
	/**
	 * Static, so one flag serves every instance; true only during the two seconds after a first
	 * Back press at the root page.
	 */
	private static boolean isExit = false;
	private int top_showturnoff=1;
	private int button_showturnoff=0;
	/**
	 * When true, full-screen video requests landscape and hides the WebView; when false it
	 * requests portrait and leaves the WebView visible.
	 */
	private Boolean islandport=true;
	/**
	 * Created on the main thread in onCreateView, so handleMessage runs there and may touch the
	 * WebView; it must exist before ThreadStart, because the thread posts to it.
	 */
	Handler handlerone;
	
    /**
     * 每个Fragment的布局
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {
    	// video_view receives the player view during full-screen playback, and video_webview shows
    	// the page.
    	View view=layoutInflater.inflate(R.layout.tabsubfragment, container, false);
    	videoview =view.findViewById(R.id.video_view);
    	videowebview=view.findViewById(R.id.video_webview);
    	WebSettings videotwebSettings=videowebview.getSettings();
    	videotwebSettings.setBuiltInZoomControls(true);
    	videotwebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    	// Together with overview mode, pages get a wide layout viewport and open zoomed out to fit
    	// the screen width.
    	videotwebSettings.setUseWideViewPort(true);
    	videotwebSettings.setLoadWithOverviewMode(true);
    	videotwebSettings.setSavePassword(true);
    	videotwebSettings.setSaveFormData(true);
    	videotwebSettings.setJavaScriptEnabled(true);
    	videotwebSettings.setGeolocationEnabled(true);
    	videotwebSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
    	videotwebSettings.setDomStorageEnabled(true);
    	// Turned off after built-in zoom controls were enabled, so pinch zoom stays unavailable.
    	videotwebSettings.setSupportZoom(false);
		// Every load goes to the network rather than to the WebView cache.
		videotwebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			videotwebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Both blocks run on Lollipop and later; this later call replaces the earlier one, so
		// compatibility mode is the setting left in effect.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			videowebview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
    	xwebchromeclient=new xWebChromeClient();
    	videowebview.setWebChromeClient(xwebchromeclient);
    	// Anonymous subclass of xWebViewClient: it keeps the URL filtering and adds error, SSL and
    	// page-finished handling.
    	videowebview.setWebViewClient(new xWebViewClient(){
    	@Override
		public void onReceivedError(WebView paramWebView,
				int paramInt, String paramString1, String paramString2) {
			// A load error hides the whole WebView; onKeyDown shows it again when it navigates
			// back.
			videowebview.setVisibility(View.GONE);
		}
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages don't display.
            handler.cancel();
        }
    	@Override
	    public void onPageFinished(WebView view, String url) {
	    super.onPageFinished(view, url);}});
    	handlerone=getHandler();
	    ThreadStart();
        return view;
    }
    /**
     * The message code decides the page: a negative value loads the fixed fallback page. Any other
     * value loads the configured address and saves config field 0. Both paths then call
     * init_allvalue.
     */
    @SuppressLint("HandlerLeak")
	private  Handler  getHandler()
    {
    	return new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(message.what<0){
					videowebview.loadUrl("http://m.leleketang.com/zuowen/");
				}else {
					videowebview.loadUrl("http://"+httpurl);
					// Preferences file "yemian", key "status1", gets config field 0; commit writes
					// synchronously on the main thread.
					SharedPreferences share = mActivity.getSharedPreferences("yemian", Context.MODE_PRIVATE);
					SharedPreferences.Editor firstedit = share.edit();
					firstedit.putString("status1",list.get(0));
					firstedit.commit();
				}
				init_allvalue();
			}
    	};
    }
    /**
     * Parses only when the list holds at least three fields. For example, ["1","x","0",…] sets
     * top_showturnoff to 1 and button_showturnoff to 0; a non-numeric field makes parseInt throw
     * NumberFormatException.
     */
    public void init_allvalue()
    {
    	if(list.size()>2){
    	top_showturnoff=Integer.parseInt(list.get(0));
    	button_showturnoff=Integer.parseInt(list.get(2));}
    }

	/**
	 * squen is a regular expression passed to String.split, and trailing empty fields are dropped.
	 * Example: "a,b,," with "," appends just "a" and "b". The splitsign argument is only used as a
	 * local array; the caller's array is left untouched.
	 */
	public void StringSplit(String str,String splitsign[],String squen){
		 splitsign=str.split(squen);
    	 for(int i=0; i<splitsign.length;i++) {
    	   list.add(splitsign[i]);
    	   System.out.println( splitsign[i]); }}
    /**
     * Runs the fetch off the main thread, since network calls there are refused; the result
     * reaches the UI only through handlerone.
     */
    private void ThreadStart(){
  	  new Thread() {
  		  @Override
  		  public void run()
  		  {
  			  Message messagea=new Message();
  			  try{
				// getstr receives what HttpUtil.getNetData returns for the config address and the
				// pattern given as its second argument.
				getstr= HttpUtil.getNetData("https://config.example/lpost/config","微作1软件开始(.*?)微作1软件结束");
				StringSplit(getstr,parameter,",");//List列表内容
				// Needs at least eight fields; fewer makes get(7) throw, which the catch turns
				// into the fallback code −1.
				if(list.get(7)!=null)
				   httpurl=list.get(7);
				if (httpurl==null){
					messagea.what=-1;
				}else {messagea.what=0;}
			} catch(Exception ex) {
				ex.printStackTrace();
				messagea.what=-1;}
				// Sent on both paths, so each start delivers exactly one message to the handler.
				handlerone.sendMessage(messagea);
  		  }
  	  }.start();    		    	
    }
    @SuppressLint("NewApi")
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view,CustomViewCallback callback)
        {
        	// The orientation request is made before the duplicate check below, so it happens even
        	// when the new view is refused.
        	if(islandport){
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	videowebview.setVisibility(View.GONE);}
        	else{
        		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        		videowebview.setVisibility(View.VISIBLE);
        	}
            // 如果一个视图已经存在，那么立刻终止
    		if (xCustomView != null) {
    			// Refuses a second full-screen view by telling the WebView to hide it at once.
    			callback.onCustomViewHidden();
    			return;
    		}
    		videoview.addView(view);
    		xCustomView = view;
    		// Kept so onHideCustomView can tell the WebView that full screen ended.
    		xCustomViewCallback = callback;
    		videoview.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Nothing to undo unless onShowCustomView attached a view.
            if (xCustomView == null)// 不是全屏播放状态
                return;
            // Hide the custom view.
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
            xCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            videoview.removeView(xCustomView);
            // Cleared before the callback, so inCustomView already reports false if the callback
            // leads back here.
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            videowebview.setVisibility(View.VISIBLE);
        }

        // 视频加载时进程loading
        public View getVideoLoadingProgressView() {

            return xprogressvideo;
        }

        // 视频加载添加默认图标
        public Bitmap getDefaultVideoPoster() {
            // Decoded once on first request and reused afterwards.
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory
                        .decodeResource(getResources(),
                                R.drawable.videoicon);
            }
            return xdefaltvideo;}

        // 加载进度变化时注入脚本隐藏页面元素
        @Override
        public void onProgressChanged(WebView view,int newProgress){
        	// Runs on every progress change, so the scripts below are injected many times per
        	// page. Each "javascript:" URL runs in the current page. Each pair defines a function,
        	// then either calls it once or has it repeat every 500 ms. setInterval keeps the
        	// function object defined just before it, so later redefinitions of hideOther don't
        	// change what an earlier interval calls. Each progress event adds more intervals.
        	super.onProgressChanged(view, newProgress);
        	 // If a class has no matching element, indexing [0] gives undefined and the statement
        	 // throws, so the remaining statements in that function are skipped.
        	 String javascripua1 = "javascript:function hideOther() {document.getElementsByClassName('uch_logo')[0].style.display='none';document.getElementsByClassName('h_user_login')[0].style.display='none';document.getElementsByClassName('uc_footer')[0].style.display='none';document.getElementsByClassName('banner_box')[0].style.display='none';}";
             view.loadUrl(javascripua1);
             String javascripua13 = "javascript:setInterval(hideOther,500);";
             view.loadUrl(javascripua13);
        	 String javascripuy4 = "javascript:function hideOther() {document.getElementsByClassName('uc_footer')[0].style.display='none';document.getElementsByClassName('banner_box')[0].style.display='none';}";
             view.loadUrl(javascripuy4);
             String javascripuy42 = "javascript:hideOther();";
             view.loadUrl(javascripuy42);
             
        	 String javascripuy5 = "javascript:function hideOther() {document.getElementsByClassName('composition_logo')[0].style.display='none';document.getElementsByClassName('module_header ellipsis')[2].style.display='none';document.getElementsByClassName('module_header ellipsis')[3].style.display='none';}";
             view.loadUrl(javascripuy5);
             String javascripuy52 = "javascript:hideOther();";
             view.loadUrl(javascripuy52);
             
        	 String javascripuy6 = "javascript:function hideOther() {document.getElementsByClassName('label')[0].style.display='none';}";
             view.loadUrl(javascripuy6);
             String javascripuy63 = "javascript:setInterval(hideOther,500);";
             view.loadUrl(javascripuy63);
             
        	 // The collection is live, so each remove shrinks it. With 4 boxes, i=0 removes one (3
        	 // left), i=1 removes another (2 left), and the loop stops at i=2. The 500 ms
        	 // repetition removes the rest.
        	 String javascripuy7 = "javascript:function hideOther() {var box=document.getElementsByClassName('sc_box');for(var i = 0;i<(box.length);i++){box[0].remove();}}";
             view.loadUrl(javascripuy7);
             String javascripuy73 = "javascript:setInterval(hideOther,500);";
             view.loadUrl(javascripuy73);
             
        	 String javascripuy8 = "javascript:function hideOther() {document.getElementsByClassName('idiom_comment')[0].style.display='none';}";
             view.loadUrl(javascripuy8);
             String javascripuy84 = "javascript:hideOther();";
             view.loadUrl(javascripuy84);
             
        	 String javascripuy9 = "javascript:function hideOther() {document.getElementsByClassName('riddle_comment')[0].style.display='none';}";
             view.loadUrl(javascripuy9);
             String javascripuy94 = "javascript:hideOther();";
             view.loadUrl(javascripuy94);
            
        	 String javascripufy9 = "javascript:function hideOther() {document.getElementsByClassName('user_card_in_part')[1].style.display='none';}";
             view.loadUrl(javascripufy9);
             String javascripufy94 = "javascript:hideOther();";
             view.loadUrl(javascripufy94);
             
        	 String javascripts = "javascript:function hideOther() {document.getElementsByClassName('bodyTitle')[0].style.display='none';document.getElementsByClassName('m_footer')[0].style.display='none';document.getElementsByClassName('f_pic')[0].style.display='none';}";
             view.loadUrl(javascripts);
             String javascripts2 = "javascript:hideOther();";
             view.loadUrl(javascripts2);
             
           
           // hideOther1, hideOther2 and hideOther3 use separate names, so defining them doesn't
           // replace the current hideOther.
           String javascriptk = "javascript:function hideOther() {document.getElementsByClassName('navbar-brand glyphicon glyphicon-home big_width')[0].style.display='none';}";
           view.loadUrl(javascriptk);
           String javascriptk2 = "javascript:hideOther();";
           view.loadUrl(javascriptk2);
           String javascriptk1 = "javascript:function hideOther1() {document.getElementsByClassName('way')[0].style.display='none';}";
           view.loadUrl(javascriptk1);
           String javascriptk21 = "javascript:hideOther1();";
           view.loadUrl(javascriptk21);
           
           String javascriptk4 = "javascript:function hideOther2() {document.getElementsByClassName('container')[2].style.display='none';}";
           view.loadUrl(javascriptk4);
           String javascriptk24 = "javascript:hideOther2();";
           view.loadUrl(javascriptk24);
           String javascriptk3 = "javascript:function hideOther3() {document.getElementsByClassName('t4')[0].style.display='none';}";
           view.loadUrl(javascriptk3);
           String javascriptk31 = "javascript:hideOther3();";
           view.loadUrl(javascriptk31);

       	 String javascripua12 = "javascript:function hideOther() {document.getElementsByClassName('diva')[0].style.display='none';}";
          view.loadUrl(javascripua12);
          String javascripua142 = "javascript:hideOther();";
          view.loadUrl(javascripua142);
          String javascripua14 = "javascript:function hideOther() {document.getElementsByClassName('bdsharebuttonbox bdshare-button-style0-16')[0].style.display='none';}";
          view.loadUrl(javascripua14);
          String javascripua4522 = "javascript:hideOther();";
          view.loadUrl(javascripua4522);

          String javascripua4 = "javascript:function hideOther() {var box=document.getElementsByClassName('adsbygoogle adsbygoogle-noablate');for(var i = 0;i<(box.length);i++){box[0].remove();}}";
          view.loadUrl(javascripua4);
          String javascripua44 = "javascript:setInterval(hideOther,500);";
          view.loadUrl(javascripua44);

          String javascripua4k = "javascript:function hideOther() {var box=document.getElementsByClassName('adsbygoogle');for(var i = 0;i<(box.length);i++){box[0].remove();}}";
          view.loadUrl(javascripua4k);
          String javascripua44k = "javascript:setInterval(hideOther,500);";
          view.loadUrl(javascripua44k);

       	 String javascriptkc = "javascript:function hideOther() {document.getElementsByClassName('user right')[0].style.display='none';}";
         view.loadUrl(javascriptkc);
         String javascriptkc2 = "javascript:hideOther();";
         view.loadUrl(javascriptkc2);
         String javascriptkc1 = "javascript:function hideOther1() {document.getElementsByClassName('down_app')[0].style.display='none';}";
         view.loadUrl(javascriptkc1);
         String javascriptkc21 = "javascript:hideOther1();";
         view.loadUrl(javascriptkc21);
         String javascriptkc4 = "javascript:function hideOther2() {document.getElementsByClassName('mip-fill-content mip-replaced-content')[3].style.display='none';}";
         view.loadUrl(javascriptkc4);
         String javascriptkc24 = "javascript:hideOther2();";
         view.loadUrl(javascriptkc24);
         String javascriptkc3 = "javascript:function hideOther3() {document.getElementsByClassName('footer')[0].style.display='none';}";
         view.loadUrl(javascriptkc3);
         String javascriptkc31 = "javascript:hideOther3();";
         view.loadUrl(javascriptkc31);

          String javascripuac12 = "javascript:function hideOther() {document.getElementsByClassName('mip-fill-content mip-replaced-content')[4].style.display='none';}";
          view.loadUrl(javascripuac12);
          String javascripuac142 = "javascript:hideOther();";
          view.loadUrl(javascripuac142);
          String javascripuac14 = "javascript:function hideOther() {document.getElementsByClassName('mip-fill-content mip-replaced-content')[5].style.display='none';}";
          view.loadUrl(javascripuac14);
          String javascripuac4522 = "javascript:hideOther();";
          view.loadUrl(javascripuac4522);

          String javascripua15 = "javascript:function hideOther() {document.getElementsByClassName('rel mt10')[0].style.display='none';}";
          view.loadUrl(javascripua15);
          String javascripua152 = "javascript:hideOther();";
          view.loadUrl(javascripua152);

          // Selects by tag position, so it hides whichever list item is the fifteenth on the page.
          String javascripua16 = "javascript:function hideOther() {document.getElementsByTagName('li')[14].style.display='none';}";
          view.loadUrl(javascripua16);
          String javascripua162 = "javascript:hideOther();";
          view.loadUrl(javascripua162);

          String javascripua17 = "javascript:function hideOther() {document.getElementsByClassName('head_box')[0].style.display='none';}";
          view.loadUrl(javascripua17);
          String javascripua172 = "javascript:setInterval(hideOther,500);";
          view.loadUrl(javascripua172);

          String javascripua18 = "javascript:function hideOther() {document.getElementsByClassName('s_header')[0].style.display='none';document.getElementsByClassName('download_card')[0].style.display='none';document.getElementsByClassName('related_article')[0].style.display='none';}";
          view.loadUrl(javascripua18);
          String javascripua182 = "javascript:setInterval(hideOther,500);";
          view.loadUrl(javascripua182);
        }
        // 收到页面标题时不做处理
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
        }
    }

 // 重写WebViewClint在加载页面时不通过系统调用外部浏览器
    public  class xWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            // URLs starting with either of these two prefixes return true and are never loaded.
            if (!url.startsWith("https://jcyjzx.com/wwxx/1207ywsb.html")
                    && !url.startsWith("http://www.yygjuu.club/hmwwxx/")) {
                // 非http链接交给系统处理
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        // Non-http schemes are offered to other apps through ACTION_VIEW; if none
                        // can handle the link, the exception is swallowed and the link is ignored.
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                    return true;
                } else {
                   // http and https links fall through to the WebView, which loads them in place.
                   return false;}// false由WebView自行加载
            }else{
                // 屏蔽的链接不加载
                return true;}}}
public void hideCustomView() {
    xwebchromeclient.onHideCustomView();
}

/**
 * True while a full-screen video view is attached to videoview.
 */
public boolean inCustomView() {
    return (xCustomView != null);
}
/**
 * Called from TabActivity.onKeyDown, not by the framework. Every Back press returns true, so the
 * activity's default Back handling never runs. Order: leave full screen, then go back in history,
 * then run the two-press exit.
 */
public boolean onKeyDown(int keyCode,KeyEvent event){
    if(keyCode==KeyEvent.KEYCODE_BACK){
    if (inCustomView()) {
        hideCustomView();
        return true;
    } else if (videowebview.canGoBack()) {
        // Going back also shows the WebView again if a load error hid it.
        videowebview.setVisibility(View.VISIBLE);
        videowebview.goBack();
        return true;
    } else {
        exit();
        return true;}}
    return false;}
/**
 * A first press sets the flag, shows a toast and schedules a reset after 2000 ms; a second press
 * inside that window finishes the activity.
 */
private void exit() {
    if (!isExit) {
        isExit = true;
        Toast.makeText(mActivity, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
        // 利用handler延迟发送更改状态信息
        mHandler.sendEmptyMessageDelayed(0, 2000);
    } else {
    mActivity.finish();
}}
/**
 * Static, so it outlives any one fragment; its only job is clearing isExit when the delayed
 * message arrives.
 */
private static Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        isExit = false;}};
public void onAttach(Activity activity) {
        super.onAttach(activity);
    // The cast requires the host to be a TabActivity; any other host throws ClassCastException.
    mActivity = (TabActivity) getActivity();}
}
