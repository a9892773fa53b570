/*
 * Manages, for one activity, a single Google Mobile Ads banner, an optional medium-rectangle ad in
 * a second layout, and on-demand interstitials. IShow and BShow don't touch views; they send a
 * message code through _mMSG, whose listener then calls mIShowAds or mBShowAds. An interstitial is
 * wrapped in MIAd: the first request only starts loading it, and it is shown either when its load
 * callback fires within LAG_TIME of the request or on the next request. MCreate does nothing until
 * BCreate has made a banner, and Release destroys the banner and empties its layout.
 */
package com.example.android.apis;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class JMMAdMobEngine{
	private final Activity _mActivity; 
	/**
	 * B_KEY serves both the banner and the medium rectangle; a null I_KEY disables interstitials.
	 */
	private final String   B_KEY;
	private final String   I_KEY;
	/**
	 * When null, no test devices are registered on any request.
	 */
	private final String[] _mTestDevice;

	public JMMAdMobEngine(Activity inActivity, String inB_KEY, String inI_KEY, String[] inTestDevice) {
		_mActivity = inActivity;
		B_KEY      = inB_KEY;
		I_KEY      = inI_KEY;
		_mTestDevice = inTestDevice;
	}	

	/***************************************************************************************************************/
	/***************************************************************************************************************/
	/***************************************************************************************************************/		
	private final static long LAG_TIME = (3000L);
	/**
	 * Holds the pending interstitial; it is cleared once shown, opened, closed or failed, so the
	 * next request builds a new one.
	 */
	private MIAd _mIAds = null;  
	private LinearLayout _mLayout = null;  
	/**
	 * Only this view's visibility is toggled by BShow; the banner view itself is left as is.
	 */
	private View _mBackView = null;  
	
	public void Release(){
		if (_mAdView != null)
			_mAdView.destroy();
		if (_mLayout != null){
			_mLayout.removeAllViews();
			_mLayout = null;
		}
	}
	
	private AdRequest.Builder mCreateBuilder(){
		AdRequest.Builder builder = new AdRequest.Builder();
		if (_mTestDevice != null){
			for (String m: _mTestDevice) {
				builder = builder.addTestDevice(m);
			}				
		}
		return builder;
	}
	
	/**********************************************************************************/
	private int _mShowCount = 0; // 呼叫次數, 減少呼叫次數
	/**
	 * Example with inPassCount 3: the first call takes the count from 0 to -1, resets it to 3 and
	 * shows; the next two calls skip; the fourth shows again. A count of 0 or less shows every
	 * time.
	 */
	public void IShow(int inPassCount, int inPassTime) { // 訊息
		if (inPassCount > 0){
			_mShowCount--;
			if (_mShowCount > 0) // 不顯示
				return;
			_mShowCount = inPassCount;
		}
		
		_mMSG.SendMessage(MSG_I_SHOW);
	}
	private final static int MSG_I_SHOW = (1);
	/**
	 * isCheckTime is true only from the load callback; on a failed show the countdown is reset so
	 * the next IShow call goes through, and the same MIAd is kept for that retry.
	 */
	private void mIListenShow(boolean isCheckTime){// 執行, 顯示廣告    
		if (_mIAds != null){
			if (_mIAds.Show(isCheckTime)) // 是否 顯展, 顯示成功
				_mIAds = null;
			else{
				mIListenError(); 
			}
		}
	}
	private void mIListenClose(){
		_mIAds = null;
	}
	private void mIListenError(){
		_mShowCount = 0;
	}
	/**
	 * With no MIAd yet, this only starts a load; the load callback shows it if it is quick enough,
	 * and otherwise it waits for the next request and is shown without a time check.
	 */
	private void mIShowAds(){// 執行, 顯示廣告    
		Toast.makeText(	_mActivity, "Show Interstitial Ads ...", Toast.LENGTH_LONG).show();
		if (IsAdMobI() == false)
			mICreateAds(); // 沒有廣告, 就創建廣告
		else
			mIListenShow(false); // 有廣告, 顯示廣告
	}
	//獲得 廣告
    public boolean IsAdMobI(){
    	return (_mIAds != null);    	
    }      
    private void mICreateAds(){
    	// At most one interstitial is loading at a time.
    	if ((IsAdMobI() == false) && (I_KEY != null)){
			_mIAds = new MIAd(_mActivity, I_KEY, _mTestDevice); 
    	}
    }
    
	/***************************************************************************************************************/
	/***************************************************************************************************************/
	/***************************************************************************************************************/		
	private AdView _mAdView = null;

	/**
	 * IsAdMobB then returns false, so BCreate may build a new banner; the old view stays in its
	 * layout.
	 */
	public void BClose(){
		_mAdView = null;
	}
	
	public void BShow(boolean isShow){
		if (_mAdView != null){
			// The flag is packed into arg1 because the message carries no object.
			_mMSG.SendMessage(MSG_B_SHOW, null, isShow ? 1 : 0, 0);
		}
	}
	private final static int MSG_B_SHOW = (2);
	private void mBShowAds(boolean inIsShow){// 執行, 顯示廣告   
    	if (_mAdView != null){
    		if (_mBackView != null){
    			if (inIsShow)
    				_mBackView.setVisibility(View.VISIBLE);
    			else
    				_mBackView.setVisibility(View.GONE);
    		}
    	}
	}
	//獲得 廣告
    public boolean IsAdMobB(){
    	return (_mAdView != null);    	
    }      
	/**
	 * Appends a full-width black block that is inSize pixels tall.
	 */
	private void mAddView(LinearLayout inLayout, int inSize){
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                inSize);
	    lp.height = inSize;
        
        View v = new View(_mActivity);
        v.setBackgroundColor(0xff000000);
	    inLayout.addView(v, lp);
	}
	/**
	 * Any other value, including SIZE_BANNER, gives the standard banner size.
	 */
	public static int SIZE_BANNER = (0);
	public static int SIZE_SMART_BANNER = (1);
	public static int SIZE_MEDIUM_RECTANGLE = (2);
	public static int SIZE_LARGE_BANNER = (3);
    /**
     * Runs only while no banner exists, and clears inLayout before adding the new AdView.
     */
    public void BCreate(LinearLayout inLayout, View inBackView, int inSize){
    	if (IsAdMobB() == false){
	    	_mLayout = inLayout;
	    	_mBackView = inBackView;
			AdSize adSize = AdSize.BANNER;
			if (inSize == SIZE_SMART_BANNER)
				adSize = AdSize.SMART_BANNER;
			else if (inSize == SIZE_MEDIUM_RECTANGLE)
				adSize = AdSize.MEDIUM_RECTANGLE;
			else if (inSize == SIZE_LARGE_BANNER)
				adSize = AdSize.LARGE_BANNER;

	    	_mLayout.removeAllViews();
	    	_mLayout.setVisibility(LinearLayout.VISIBLE);
			
            // Create an ad.
            _mAdView = new AdView(_mActivity);
            _mAdView.setAdUnitId(B_KEY);
            _mAdView.setAdSize(adSize);
            _mLayout.addView(_mAdView);
            
            AdRequest.Builder builder = mCreateBuilder();
    		_mAdView.loadAd(builder.build());
    	}
	}	

	/***************************************************************************************************************/
	/***************************************************************************************************************/
	/***************************************************************************************************************/		
	private final JMMMessage _mMSG = new JMMMessage(new JMMMessage.JMMMessageListen(){
		// Dispatches the codes sent by IShow and BShow; other codes are ignored.
		public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2) {
			switch (inWhat){
			case MSG_I_SHOW:
				mIShowAds();	
				break;			
			case MSG_B_SHOW:
				mBShowAds(inArg1 != 0);	
				break;			
			}				
		}		
	});

	/***************************************************************************************************************/
	/***************************************************************************************************************/
	/***************************************************************************************************************/  
	private class MIAd{
		/**
		 * Time of the load request, compared against LAG_TIME in Show.
		 */
		private long _mTime = 0;
		private final InterstitialAd _mInterstitial;     

		public MIAd(Activity inActivity, String inIKey, String[] inTestDevice){
	        AdRequest.Builder builder = new AdRequest.Builder();
			_mInterstitial = new InterstitialAd(inActivity);
			_mInterstitial.setAdUnitId(inIKey);
			if (inTestDevice != null){
				for (String m: inTestDevice) {
					builder = builder.addTestDevice(m);
				}				
			}
			_mInterstitial.loadAd(builder.build());
			_mInterstitial.setAdListener(_mIAdListener);
			_mTime = JMM.timeGetTime();
		}
		
		/**
		 * Example: with isCheckTime true, an ad that loads 4000 after the request (LAG_TIME is
		 * 3000) is not shown, and false is returned.
		 */
		public boolean Show(boolean isCheckTime){
			boolean ret = false;
			if (isCheckTime == true){
				long time = JMM.timeGetTime() - _mTime;
				// Too long since the request: skip showing
				if (time >= LAG_TIME)
					return ret;
			}
			if (_mInterstitial.isLoaded()) {
				_mInterstitial.show();
				ret = true;
			}
			return ret;
		}		
	}
	/*******************************************************************************************************************/
	private final AdListener _mIAdListener = new AdListener(){
		@Override
		public void onAdLoaded(){
			super.onAdLoaded();
			mIListenShow(true);
		}

		@Override
		public void onAdFailedToLoad(int errorCode){
			super.onAdFailedToLoad(errorCode);
			mIListenError();
			mIListenClose();
		}

		@Override
		public void onAdOpened(){ // 用戶，毋需再請求廣告
			mIListenClose();
		}
		
		@Override
		public void onAdClosed(){ // 用戶，毋需再請求廣告
			mIListenClose();
		}
	};

	/***************************************************************************************************************/
	/***************************************************************************************************************/
	/***************************************************************************************************************/		
	private LinearLayout _mMediumLayout = null;
    /**
     * Replaces any earlier medium rectangle; the layout is recorded only after the load has begun,
     * so MClose can clear it later.
     */
    public void MCreate(LinearLayout inLayout){
    	if (IsAdMobB() == false)
    		return;
    	
    	MClose();
    	if (inLayout == null)
    		return;
    	
    	inLayout.removeAllViews();
    	inLayout.setVisibility(LinearLayout.VISIBLE);
		
        // Create an ad.
        AdView adView = new AdView(_mActivity);
        adView.setAdUnitId(B_KEY);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        inLayout.addView(adView);
        
        AdRequest.Builder builder = mCreateBuilder();
		adView.loadAd(builder.build());
    	_mMediumLayout = inLayout;
	}	
    
    /**
     * Empties and hides the medium layout; does nothing if none is recorded.
     */
    public void MClose(){
    	if (_mMediumLayout != null){
    		_mMediumLayout.removeAllViews();
    		_mMediumLayout.setVisibility(LinearLayout.GONE);
    		_mMediumLayout = null;
    	}
	}
}
