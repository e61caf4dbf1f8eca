package com.melvevo.sdk.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 统计使用时长：首次启动记下时间，之后每次启动上报距上次的秒数
 */
public class MelveVoService extends Service {
	/**
	 * Held only in memory: if the system destroys the service, the next start is treated as the
	 * first again.
	 */
	long lastTime;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(lastTime==0){
			lastTime=System.currentTimeMillis();
		}else{
			new ServiceTimerThread(this).start();
		}
		// The service is not restarted after being killed, so onStartCommand only runs for real
		// start requests.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
}
