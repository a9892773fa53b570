/*
 * Builds and runs a settings screen on the engine's activity. Start replaces the content view and
 * wires the top-bar buttons, a checkbox, two ad radio buttons and five spinners to matching engine
 * getters and setters. Each change is written back to the engine, and mInitTestSize then re-reads
 * the sizes and reloads the preview images. The view fields are assigned only inside Start, so
 * mInitTestSize and mSetInterstitialAd depend on Start having run. The font-size and theme dialogs
 * store their choice and call Start again, which rebuilds the whole screen.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMMProc;

import ttm.totomi.Locomotive.RC.R;

public class TLDSystem implements JMMProc.RProcCallback
{
	/**
	 * Source of the activity and of every setting. All reads and writes on this screen go through
	 * it, and none are stored locally.
	 */
	private final TLEngine			_mEngine;
	
	/**
	 * Kept as a field so mInitTestSize can resize it along with the preview texts.
	 */
	private CheckBox	_mDlgAutoNext;

	/**
	 * Preview texts resized by mInitTestSize. 01 uses the test text size, 02 to 04 use the general
	 * size at base 24, and 05 uses the list text size.
	 */
	private TextView	_mDlgTextView01;
	private TextView	_mDlgTextView02;
	private TextView	_mDlgTextView03;
	private TextView	_mDlgTextView04;
	private TextView	_mDlgTextView05;
	private TextView	_mDlgTextViewTextAds;
	/**
	 * Radio 0 means no interstitial ad and radio 1 means interstitial. Both are set from one
	 * engine flag in mSetInterstitialAd.
	 */
	private RadioButton	_mDlgTextViewAdRadio0;
	private RadioButton	_mDlgTextViewAdRadio1;

	/**
	 * Previews for the model image and the list image, reloaded on every size change.
	 */
	private ImageView	_mDlgImageView03;
	private ImageView	_mDlgImageView04;
	
	public TLDSystem( TLEngine inEngine )
	{
		_mEngine = inEngine;
	}
	
	@Override
	public void finalize()
	{
	}
	
	public boolean RProcInit()
	{
		return true;
	}

	public boolean RProcRun()
	{
		return true;
	}

	public boolean RProcEnd()
	{
		return true;
	}

	/**
	 * Also called by the top-bar exit button. It hands control back to the engine with argument 0.
	 */
	public boolean RProcExit()
	{
		_mEngine.TLDStenoMenu_OnClick( 0 );
		return true;
	}

	public boolean RProcReStart()
	{		
		return true;
	}	

	public void Start()
	{
		Activity	mActivity = _mEngine.GetActivity();
		// Setting the content view replaces the whole view tree. Every lookup below then finds
		// fresh views, and the fields and listeners from an earlier Start are dropped, which is
		// why Start can simply be called again after a setting changes.
		mActivity.setContentView( R.layout.systemsetup );

		TextView	mTextV = mActivity.findViewById( R.id.system_Text1 );
		mTextV.setTextSize( 24 );
		mTextV.setTextColor( Color.WHITE );

		View	mView = mActivity.findViewById( R.id.systemsetup_ScrollView );
		TLDColor.SetBackColor( mView );


		Button	mButton = mActivity.findViewById( R.id.topbar_exit );
		// Only the top-bar buttons are null-checked. The checkbox, text views and spinners found
		// below are used directly and must exist in the layout.
		if( mButton != null )
		{
			mButton.setTextSize( _mEngine.GetTextSize( 14 ) );
			mButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					RProcExit();
				}
			});
		}
		mButton = mActivity.findViewById( R.id.topbar_speak );
		if( mButton != null )
		{
			mButton.setTextSize( _mEngine.GetTextSize( 14 ) );
			mButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					_mEngine.SpeakSetting();
				}
			});
		}
		mButton = mActivity.findViewById( R.id.topbar_font_option );
		if( mButton != null )
		{
			mButton.setTextSize( _mEngine.GetTextSize( 14 ) );
			mButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					mShowTextOption();
				}
			});
		}
		
		_mDlgAutoNext = mActivity.findViewById(R.id.check_autonext);
		TLDColor.SetTextColor( _mDlgAutoNext );
		// The current value is set before the listener is attached, so showing the stored state
		// does not call SetAutoNextTest.
		_mDlgAutoNext.setChecked(_mEngine.IsAutoNextTest());
		_mDlgAutoNext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				_mEngine.SetAutoNextTest(isChecked);
			}
		});
		
		_mDlgTextView01 = mActivity.findViewById( R.id.text_01 );
		TLDColor.SetTextColor( _mDlgTextView01 );
		_mDlgTextView02 = mActivity.findViewById( R.id.text_02 );
		TLDColor.SetTextColor( _mDlgTextView02 );
		_mDlgTextView03 = mActivity.findViewById( R.id.text_03 );
		TLDColor.SetTextColor( _mDlgTextView03 );
		_mDlgTextView04 = mActivity.findViewById( R.id.text_04 );
		TLDColor.SetTextColor( _mDlgTextView04 );
		_mDlgTextView05 = mActivity.findViewById( R.id.text_05 );
		TLDColor.SetTextColor( _mDlgTextView05 );
		
		_mDlgTextViewTextAds	= mActivity.findViewById( R.id.text_ads );
		TLDColor.SetTextColor( _mDlgTextViewTextAds );
		_mDlgTextViewAdRadio0 = mActivity.findViewById( R.id.ads_radio0 );
		TLDColor.SetTextColor( _mDlgTextViewAdRadio0 );
		_mDlgTextViewAdRadio1 = mActivity.findViewById( R.id.ads_radio1 );
		TLDColor.SetTextColor( _mDlgTextViewAdRadio1 );
				
		_mDlgImageView03 = mActivity.findViewById( R.id.icon3 );
		_mDlgImageView04 = mActivity.findViewById( R.id.icon4 );
		// Must come after every field above is assigned, including the ad views. mInitTestSize
		// resizes them whether or not ads are shown.
		mInitTestSize();
		
		if( _mEngine.IsAdView() )
		{
			_mDlgTextViewTextAds.setVisibility( View.VISIBLE ) ;
			_mDlgTextViewAdRadio0.setVisibility( View.VISIBLE );
			_mDlgTextViewAdRadio1.setVisibility( View.VISIBLE );
			// Syncs the radios to the stored flag before the click listeners exist.
			mSetInterstitialAd();
			
			// Each click stores the choice and then re-reads the flag for both buttons, so the
			// pair always matches the engine.
			_mDlgTextViewAdRadio1.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					_mEngine.SetIsInterstitialAd( true );
					mSetInterstitialAd();
				}
			} );
			
			_mDlgTextViewAdRadio0.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					_mEngine.SetIsInterstitialAd( false );
					mSetInterstitialAd();
				}
			} );
		}

		int[]	mTestSize = TLConfig._mTestFontSize;
		int		mSize = mTestSize.length;				
		Spinner me = mActivity.findViewById(R.id.spinner1);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(
        		mActivity, android.R.layout.simple_spinner_item);

        // Position 0 is a "by screen size" label and the loop starts at 1, so spinner position i
        // shows array element i. For example, a four-element array gives positions 1 to 3 for
        // elements 1 to 3, and element 0 is never shown as a number.
        aa.add("依螢幕大小而定" );
        for( int i = 1; i < mSize; i++ )
        {
        	aa.add(" " + mTestSize[i] + " 級" );
        }
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        me.setAdapter(aa);
        // The stored value is a spinner position, so it is used directly as the selection index.
        me.setSelection( _mEngine.GetSystemTestFontSize() );
        me.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				// Stores the raw position, then refreshes the previews so the effect is visible at
				// once.
				_mEngine.SetSystemTestFontSize(pos);
				mInitTestSize();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });

		// Same index scheme as the spinner above, with labels in percent.
		int[]	mSize2 = TLConfig._mFontSize;
		mSize = mSize2.length;				
        me = mActivity.findViewById(R.id.spinner2);
        aa = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        aa.add("依螢幕大小而定" );
        for( int i = 1; i < mSize; i++ )
        {
        	aa.add(" " + mSize2[i] + " %" );
        }

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        me.setAdapter(aa);
        me.setSelection( _mEngine.GetSystemUIFontSize() );
        me.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				_mEngine.SetSystemUIFontSize(pos);
				mInitTestSize();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
        
		float[]	mSize3 = TLConfig._mImageSize;
		mSize = mSize3.length;				
        me = mActivity.findViewById(R.id.spinner3);
        aa = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        // The image spinners have no "by screen size" entry and start at 0, so position equals
        // array index. Labels truncate the float, so 150.0f shows as " 150 %".
        for( int i = 0; i < mSize; i++ )
        {
        	aa.add(" " + (int)mSize3[i] + " %" );
        }

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        me.setAdapter(aa);
        me.setSelection( _mEngine.GetImageSizeIndex() );
        me.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				_mEngine.SetImageSizeIndex(pos);
				mInitTestSize();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
        
		float[]	mSize4 = TLConfig._mListImageSize;
		mSize = mSize4.length;				
        me = mActivity.findViewById(R.id.spinner4);
        aa = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        for( int i = 0; i < mSize; i++ )
        {
        	aa.add(" " + (int)mSize4[i] + " %" );
        }
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        me.setAdapter(aa);
        me.setSelection( _mEngine.GetListImageSizeIndex() );
        me.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				_mEngine.SetListImageSizeIndex(pos);
				mInitTestSize();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
        
		int[]	mSize5 = TLConfig._mListFontSize;
		mSize = mSize5.length;				
        me = mActivity.findViewById(R.id.spinner5);
        aa = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        // Same scheme as the first spinner. Position 0 is the screen-based default, and position i
        // shows element i.
        aa.add("依螢幕大小而定" );
        for( int i = 1; i < mSize; i++ )
        {
        	aa.add(" " + mSize5[i] + " 級" );
        }
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        me.setAdapter(aa);
        me.setSelection( _mEngine.GetSystemListTextSize() );
        me.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				_mEngine.SetSystemListTextSize(pos);
				mInitTestSize();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });

        
		// Passes 0 to the engine's TLDSystem handler.
		Button	mButton2 = mActivity.findViewById(R.id.button3);
		if( mButton2 != null )
		{
			mButton2.setTextSize( _mEngine.GetTextSize( 20 ) );
			mButton2.setOnClickListener(new View.OnClickListener()
			{
				public void onClick( View v )
				{
					_mEngine.TLDSystem_OnClick( 0 );
				}
			});
		}
	}
	
	/**
	 * Sets both radios from the single engine flag, so exactly one of them shows as checked.
	 */
	private void mSetInterstitialAd()
	{
		_mDlgTextViewAdRadio0.setChecked( !_mEngine.IsInterstitialAd() );
		_mDlgTextViewAdRadio1.setChecked(  _mEngine.IsInterstitialAd() );
	}
	
	/**
	 * Re-reads every size from the engine instead of caching it, so it reflects whatever setter
	 * ran last. It also replaces both preview bitmaps, then requests a garbage collection because
	 * the previous bitmaps are no longer held by the views.
	 */
	private void mInitTestSize()
	{
		_mDlgTextView01.setTextSize( _mEngine.GetTestTextSize( 20 ) );
		_mDlgTextView02.setTextSize( _mEngine.GetTextSize( 24 ) );
		_mDlgTextView03.setTextSize( _mEngine.GetTextSize( 24 ) );
		_mDlgTextView04.setTextSize( _mEngine.GetTextSize( 24 ) );
		_mDlgTextView05.setTextSize( _mEngine.GetListTextSize() );
		Bitmap bmp = _mEngine.LoadModelImage();
		_mDlgImageView03.setImageBitmap( bmp );
		bmp = _mEngine.LoadListImage();
		_mDlgImageView04.setImageBitmap( bmp );
		
		float tsize = _mEngine.GetTextSize( 24 );
		_mDlgTextViewTextAds.setTextSize( tsize );
		_mDlgTextViewAdRadio0.setTextSize( tsize );
		_mDlgTextViewAdRadio1.setTextSize( tsize );
		_mDlgAutoNext.setTextSize( tsize );
		System.gc();
	}

    /**
     * Index 0 opens the font-size list and any other index opens the theme dialog. The cancel
     * button has a null listener, so it only dismisses the dialog.
     */
    private void mShowTextOption() 
    {    	
		String[] selstr = { "字體大小設定", "背景主題設定" };
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				if( which == 0 )
				{
					mShowTextSizeDialog();
				}
				else
				{
					mShowColorDialog();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder( _mEngine.GetActivity() );
		builder.setTitle( "請設定字體" );
		builder.setNegativeButton( "取消(Cancel)", null );
		builder.setItems( selstr, ListClick );
		builder.show();
	}
    
    /**
     * Each item in the font setup list passes its index to mOnSetScreenSize.
     */
    private void mShowTextSizeDialog()
    {
		String[] selstr = TLConfig.FONT_SETUP_STRING;
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				mOnSetScreenSize( which );
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder( _mEngine.GetActivity() );
		builder.setTitle( "請設定字體大小" );
		builder.setNegativeButton( "取消(Cancel)", null );
		builder.setItems( selstr, ListClick );
		builder.show();
	}
    
    /**
     * When OK is pressed, Start rebuilds the screen, so its TLDColor calls run again on the new
     * views.
     */
    private void mShowColorDialog()
    {
    	new TLDColor( _mEngine.GetActivity(), _mEngine.GetListTextSize(), new TLDColor.TLDColorListen()
		{
			public void TLDColorListen_OnOK()
			{
				Start();
			}
		} );
	}
    
	/**
	 * Same list as mShowTextSizeDialog but with a welcome title. It does not touch the cached
	 * fields, so it can be shown before Start. Picking an item calls Start, which builds the
	 * screen.
	 */
	public void ShowTextSizeDialog()
	{
		String[] selstr = TLConfig.FONT_SETUP_STRING;
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				mOnSetScreenSize( which );
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder( _mEngine.GetActivity() );
		builder.setTitle( "歡迎您使用本軟體，\r\n請設定字體大小" );
		builder.setNegativeButton( "取消(Cancel)", null );
		builder.setItems( selstr, ListClick );
		builder.show();
	}

	/**
	 * Rebuilds the whole screen rather than only calling mInitTestSize, because the top-bar and
	 * bottom button sizes are set only inside Start.
	 */
	private void mOnSetScreenSize( int inSize )
	{
		_mEngine.SetScreenTextSize( inSize );
		Start();
	}	
}
