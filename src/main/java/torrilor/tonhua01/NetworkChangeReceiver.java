/*
 * Broadcast receiver that shows a short toast when the network is found unavailable after a
 * change.
 */
package torrilor.tonhua01;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import gdteer.NetworkUtil;

//网络变化时提示用户
public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A regained connection shows nothing; only the loss of one is reported.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
