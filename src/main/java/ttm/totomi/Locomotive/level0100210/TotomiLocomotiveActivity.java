/*
 * Sets up a full-screen activity that keeps the screen on, reads six achievement IDs and two
 * leaderboard IDs from string resources, and builds an AdMob ad engine and a game engine from
 * them. The ad engine is created first because it is passed into the game engine along with the
 * debug flag, the store page link and the app name and version. Start, stop and activity results
 * are forwarded to the game engine, while resume, pause and destroy go to the ad engine, each
 * behind a null check.
 */
package ttm.totomi.Locomotive.level0100210;

import android.content.Intent;
import android.os.Bundle;
import android.totomi.Locomotive.Engine.TLEngine;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.apis.JAdsAdMobEngine;
import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

public class TotomiLocomotiveActivity extends JMMAndroidActivity {
	public static final int BANNER_NEXTTIME = 100;

	private TLEngine _mTLEngine = null;
	private JAdsEngine _mAdsEngine;

	public static final String ADMOB_ID_APP = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	public static final String ADMOB_KEY_B = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String ADMOB_KEY_I = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	public static final String[] ADMOB_TEST_DEVICE_ID = null;
	private static final String TA_KEY_B = "TA_BANNER_KEY_PLACEHOLDER";
	private static final String TA_KEY_I = "TA_INTERSTITIAL_KEY_PLACEHOLDER";
	private static final String _mGooglePlayHttp = "https://play.google.com/store/apps/details?id=ttm.totomi.Locomotive.level0100210";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Android requires window features to be requested before any content is added, so this
        // runs ahead of the engine setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		// The sizes match the six achievement and two leaderboard resources filled in below.
		String [] aKEY = new String[6];
		String [] lKEY = new String[2];

		aKEY[0] = getString(R.string.achievement_a001);
		aKEY[1] = getString(R.string.achievement_a002);
		aKEY[2] = getString(R.string.achievement_a003);
		aKEY[3] = getString(R.string.achievement_a004);
		aKEY[4] = getString(R.string.achievement_a005);
		aKEY[5] = getString(R.string.achievement_a006);
		lKEY[0] = getString(R.string.leaderboard_score01);
		lKEY[1] = getString(R.string.leaderboard_score02);

		// The shared debug flag makes both engines run in the same build mode.
		_mAdsEngine = new JAdsAdMobEngine(this, BuildConfig.DEBUG, 
				ADMOB_ID_APP, ADMOB_KEY_B, ADMOB_KEY_I, ADMOB_TEST_DEVICE_ID);

		_mTLEngine = new TLEngine(this, aKEY, lKEY, BuildConfig.DEBUG, _mAdsEngine, _mGooglePlayHttp, GetAppNameAndVersion());
 	}

	@Override
	public void finalize() {
		_mTLEngine = null;
	}

	@Override
	protected boolean OnClose() {
		_mTLEngine.OnClose();
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The engine is only assigned at the end of onCreate, so this guard skips forwarding if it
		// was never built.
		if (_mTLEngine != null) {
			_mTLEngine.OnStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (_mTLEngine != null) {
			_mTLEngine.OnStop();
		}
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if (_mTLEngine != null) {
			_mTLEngine.OnActivityResult(request, response, data);
		}
	}

	@Override
	protected void onResume() {
		// The ad engine is resumed before the superclass call and paused before it, mirroring each
		// other.
		if (_mAdsEngine != null) {
			_mAdsEngine.OnResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (_mAdsEngine != null) {
			_mAdsEngine.OnPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (_mAdsEngine != null) {
			_mAdsEngine.OnDestroy();
		}
		super.onDestroy();
	}

}
