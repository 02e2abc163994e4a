/*
 * Runs one-shot location refreshes for the app and keeps the latest known location. At
 * construction the single instance picks a location source: the amap service for domestic accounts
 * and the Google service otherwise, each falling back to the other. It then loads the cached
 * location on a background thread, and a Handler on a global looper drives starts and timeouts.
 * updateLocation starts a round only if none is running, and each attempt gets a 15-second
 * timeout, with at most two attempts before a failure broadcast. A received fix goes to the SDK
 * and the event bus. When the fix moved more than 1000 (as MapUtil measures) or the language
 * changed, a country lookup stores the result and broadcasts success.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.location.AmapLocationService;
import com.syteno.stencil.location.GoogleLocationService;
import com.syteno.stencil.location.business.LocationBusiness;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * tuyapp的location管理类
 * 适合于目前tuyapp中对于location管理的需求
 *
 */
public class TuyaLocationManager implements ILocationManager {

	/**
	 * Action of the broadcast sent when a round ends; its boolean extra "result" is true on
	 * success.
	 */
	public final static String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";
	/**
	 * START_LOCATION is the delayed timeout message; START_INIT starts the source on the handler
	 * thread.
	 */
	private final static int START_LOCATION = 1;
	private final static int START_INIT = 2;

	/**
	 * 两次收集 定位 信息的时间间隔(ms)
	 */
	public final static long MIN_TIME = 60 * 60 * 2 * 1000;

	/**
	 * 两次收集 定位 信息之间最小距离(meter)
	 */
	public final static float MIN_DISTANCE = 50;

	/**
	 * True while a round is in progress. compareAndSet in updateLocation keeps a second call from
	 * starting another round.
	 */
	private AtomicBoolean mIsUpdating = new AtomicBoolean(false);

	private static final String TAG = "TuyaLocationManager";

	private LocationStorage mLocationStorage;
	private LocationBean mLocationInfo;
	private Context mContext;
	private ILocation mLocation;
	private LocationBusiness mLocationBusiness;
	/**
	 * 记录定位失败后的次数
	 */
	private int retry = 0;

	/**
	 * Double-checked locking on the volatile field at the end of the class; the first caller's
	 * context supplies the application context.
	 */
	public static TuyaLocationManager getInstance(Context cxt) {
		if (null == mLocationManager) {
			synchronized (TuyaLocationManager.class) {
				if (null == mLocationManager) {
					mLocationManager = new TuyaLocationManager(cxt);
				}
			}
		}
		return mLocationManager;
	}

	private String locationProvider;

	/**
	 * getLocationManager runs after the context and storage are set; it also sets
	 * locationProvider, which later country lookups pass along.
	 */
	private TuyaLocationManager(Context cxt) {
		mContext = cxt.getApplicationContext();
		mLocationInfo = new LocationBean();
		mLocationStorage = LocationStorage.getInstance(mContext);
		mLocation = getLocationManager();
		mLocationBusiness = new LocationBusiness();
		init();
	}

	/**
	 * Cache loading runs off the calling thread, so getLocation can return the blank bean from the
	 * constructor until it finishes.
	 */
	private void init() {
		ThreadEnv.computation().execute(new Runnable() {
			@Override
			public void run() {
				loadFromCache();
			}
		});
	}

	private Handler mHandler = new Handler(ThreadEnv.getGlobalThreadLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_LOCATION:
					L.d(TAG, "TuyaLocationManager >> time out!");
					stopLocate();
					// Retries while fewer than two attempts have run. E.g. retry 1 leads to a
					// restart (retry 2), and a later timeout with retry 2 resets the counter and
					// broadcasts failure.
					if (retry < 2) {
						startLocation();
					}else{
						retry = 0;
						drainCallbacks(1);
					}
					break;
				case START_INIT:
					// mLocation is null when neither provider service was found; starting then
					// does nothing, and only the timeout ends the round.
					if (null != mLocation) {
						mLocation.start();
					}
					break;
			}
		}
	};

	/**
	 * Only the caller that flips the flag from false to true starts a round; others return
	 * immediately while one is running.
	 */
	public synchronized void updateLocation() {
		if (this.mIsUpdating.compareAndSet(false, true)) {
			stopLocate();
			startLocation();
		}
	}

	/**
	 * 开启定位流程
	 */
	private void startLocation() {
		// start only queues START_INIT, so the source starts asynchronously; the timeout is armed
		// right after and the attempt is counted.
		start();
		setTimerKiller(15);
		retry = retry+1;
	}

	private void start() {
		mHandler.sendEmptyMessage(START_INIT);
	}

	/**
	 * stop locate
	 */
	private void stopLocate() {
		if (null != mLocation) {
			mLocation.stop();
		}
	}


	/**
	 * Replaces any pending timeout, so only one is armed; e.g. 15 becomes a 15000 ms delay.
	 */
	private void setTimerKiller(int aliveSeconds) {
		cancelTimerKiller();
		Message message = Message.obtain();
		message.what = START_LOCATION;
		mHandler.sendMessageDelayed(message,aliveSeconds * 1000);
		L.d(TAG, "TimeKiller >> start!");
	}

	private synchronized void cancelTimerKiller() {
		mHandler.removeMessages(START_LOCATION);
		L.d(TAG, "cancelTimerKiller");
	}

	/**
	 * Also seeds the SDK with the cached coordinates as text.
	 */
	private void loadFromCache() {
		mLocationInfo = mLocationStorage.getLocation();
		TuyaSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()),
				String.valueOf(mLocationInfo.getLon()));
	}

	/**
	 * 获取当前的位置
	 *
	 * @return LocationInfo类型
	 */
	public LocationBean getLocation() {
		return mLocationInfo;
	}

	/**
	 * 重置定位状态
	 */
	synchronized private void disableLocation() {
		mIsUpdating.set(false);
	}

	/**
	 * 是否正在定位
	 *
	 * @return true 定位中
	 */
	public boolean getIsLocating() {
		return this.mIsUpdating.get();
	}

	/**
	 * Clears the updating flag, then broadcasts; isFailed 1 gives result false, and any other
	 * value gives true.
	 */
	private void drainCallbacks(int isFailed) {
		disableLocation();

		Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
		intent.putExtra("result", isFailed != 1 ? true : false);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onLocation(LocationBean locationInfo) {
		// The pending timeout is cancelled only during an active round. The retry count resets so
		// the next round gets both attempts.
		if (mIsUpdating.get()){
			cancelTimerKiller();
		}
		mIsUpdating.set(false);
		retry = 0;
		//保证绝对刷新State
		TuyaSdk.setLatAndLong(String.valueOf(locationInfo.getLat()),
				String.valueOf(locationInfo.getLon()));
		TuyaSmartSdk.getEventBus().post(new LocationEventModel(locationInfo));
		// A jump over 1000, or a change of app language, triggers a country lookup whose success
		// stores and broadcasts the result; otherwise no broadcast is sent for this fix.
		int distance = MapUtil.calculateDistance(mLocationInfo.getLat(),mLocationInfo.getLon(),locationInfo.getLat(),locationInfo.getLon());
		if (distance > 1000 || !TextUtils.equals(mLocationInfo.getLang(), TuyaUtil.getLang(mContext))) {
			mLocationBusiness.getCountry(locationInfo.getLat(), locationInfo.getLon(), locationProvider, mLocationListener);
		}
		// The source is stopped after each fix, so each round yields one fix.
		mLocation.stop();
	}

	/*-------------------------创建location的部分--------------------------*/

	/**
	 * 国内账号优先选择高德，其次GoogleMap；海外账号优先选择GoogleMap，其次高德
	 *
	 * @return 返回的location，用于定位
	 */
	private ILocation getLocationManager() {
		// Non-foreign accounts prefer the amap service, foreign ones the Google service; the
		// chosen name is kept in locationProvider.
		if (!TuyaSdk.isForeginAccount()) {
			locationProvider = "amap";
			L.d(TAG, locationProvider);
			AmapLocationService amapLocationService
					= (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
			if (null != amapLocationService) {
				return amapLocationService.getLocationMap(mContext, this);
			}
			L.d(TAG, "amap not exist，user google map");
			return getGoogleLocationService();

		} else {
			locationProvider = "google";
			L.d(TAG, locationProvider);
			int status = GoogleApiAvailability.getInstance()
					.isGooglePlayServicesAvailable(mContext);

			// An unavailable Play Services status is only logged; selection still tries the Google
			// service first.
			if (status != ConnectionResult.SUCCESS) {
				L.e(TAG, "google map unused, status:" + status);
			}
			if (null != getGoogleLocationService()) {
				return getGoogleLocationService();
			}
			return getAmapLocationService();
		}
	}


	/**
	 * Returns null when the Google service is not registered; the exception is thrown and caught
	 * only to log a stack trace.
	 */
	private ILocation getGoogleLocationService() {

		GoogleLocationService googleLocationService
				= (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
		if (null != googleLocationService) {
			return googleLocationService.getGoogleMap(mContext, this);
		}

		try {
			throw new ClassNotFoundException("can't acquire google map class");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			L.e(TAG, "can't acquire  google map  class");
		}
		return null;
	}


	/**
	 * Same lookup for the amap service, returning null when it is not registered.
	 */
	private ILocation getAmapLocationService() {
		AmapLocationService amapLocationService
				= (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
		if (null != amapLocationService) {
			return amapLocationService.getLocationMap(mContext, this);
		}

		try {
			throw new ClassNotFoundException("can't acquire amap  class");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			L.e(TAG, "can't acquire  amap   class");
		}
		return null;
	}

	/**
	 * Failures are ignored: onLocation has already cleared the updating flag, so the round ends
	 * with no broadcast.
	 */
	private Business.ResultListener<LocationBean> mLocationListener = new Business.ResultListener<LocationBean>() {
		@Override
		public void onFailure(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {

		}

		@Override
		public void onSuccess(BusinessResponse bizResponse, LocationBean country, String apiName) {
			// Stamps the current language so the next onLocation can detect a language change. The
			// bean then replaces the held location, is cached, and success is broadcast.
			country.setLang(TuyaUtil.getLang(mContext));
			mLocationInfo = country;
			mLocationStorage.setLocation(country);
			drainCallbacks(0);
		}
	};
	/**
	 * Volatile, so the double-checked getInstance publishes a fully built instance to other
	 * threads.
	 */
	private static volatile TuyaLocationManager mLocationManager;


}
