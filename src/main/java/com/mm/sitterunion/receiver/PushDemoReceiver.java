/*
 * Handles push SDK broadcasts by switching on the int "action" extra, and only 10001 does any
 * work. It acknowledges the message through PushManager, appends the payload text to messageLog,
 * parses it as a PushMessage with Gson and opens its URL. When isAppInForeground finds a task of
 * this package, the URL goes straight to WebActivity; otherwise it goes through
 * MainActivity.startWithUrl.
 */
package com.mm.sitterunion.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.model.PushMessage;
import com.mm.sitterunion.ui.web.WebActivity;

import java.util.List;

public class PushDemoReceiver extends BroadcastReceiver {

	// 收到的透传数据, 每条一行
	public static StringBuilder messageLog = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// A missing "action" extra reads as 0 and falls to default, which does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			// 调用反馈接口告知sdk
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The acknowledgement is sent before the payload is checked, so it goes out even when
			// the payload is null.
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);

				Log.d("PushDemoReceiver", "receiver payload : " + data);
				// messageLog is static and nothing here clears it, so it keeps every payload for
				// the life of the process.
				messageLog.append(data);
				messageLog.append("\n");
				// Parse errors, a null result from fromJson and failures to start the activity all
				// end in the same log line.
				try {
					PushMessage msg = new Gson()
							.fromJson(data, PushMessage.class);
				
					if (isAppInForeground(context,"com.mm.sitterunion")) {
						Intent webIntent = new Intent(context, WebActivity.class);
						// Needed because the receiver's context is not an Activity.
						webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						webIntent.putExtra("url", msg.getUrl());
						webIntent.putExtra("title", "");
						context.startActivity(webIntent);
					} else {
						MainActivity.startWithUrl(context, msg.getUrl());
					}

				} catch (Exception e) {
					Log.d("PushDemoReceiver", "json error " + data);
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			break;
		case 10006:
			break;
		default:
			break;
		}
	}

	// 任一运行中任务的顶部或底部 Activity 属于该包名时返回 true
	public static boolean isAppInForeground(Context context, String pkgName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(100);
		// A task counts when its top or base activity is in the package, whether or not that task
		// is in front, and at most 100 tasks are checked.
		for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			if (runningTaskInfo.topActivity.getPackageName().equals(pkgName)
					|| runningTaskInfo.baseActivity.getPackageName().equals(
							pkgName))
				return true;
		}
		return false;
	}
}
