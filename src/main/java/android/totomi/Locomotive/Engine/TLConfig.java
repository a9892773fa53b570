/*
 * Holds app-wide display settings and helpers: colors for right and wrong answers, font and image
 * size tables, help texts, and bitmap sizing for ImageViews. InitConfig replaces the default base
 * image size and maximum width with values taken from the screen width, so it should run before
 * SetImage. generateViewId hands out view IDs from one shared atomic counter.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public final class TLConfig
{
	public static final boolean	DEBUG				= false;
	/**
	 * ARGB values with full alpha: a light green for a correct answer and a light red for a wrong
	 * one, chosen by AssColor.
	 */
	public static final int		ASS_COLOR_YES		= 0xffd0ffd0;	// -3080240;
	public static final int		ASS_COLOR_NO		= 0xffffd0d0;	// -12080;
	public static final float	_mTextSize			= 16.0f;
	public static final int		_mTestTextSize		= 20;
	public static final int		_mTitleTextSize		= 20;
	public static final int		_mUITextSize		= 14;
	public static final int		_mListTextSize		= 20;
	public static final int[]	_mFontSize			=
													{
			0, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 175, 200, 250, 300,
			500, 750, 1000										};
	public static final int[]	_mListFontSize		=
													{
			0, 9, 10, 11, 12, 14, 16, 20, 24, 28, 32, 40, 48, 72	};
	public static final int[]	_mTestFontSize		=
													{
			0, 9, 10, 11, 12, 14, 16, 20, 24, 28, 32, 40, 48, 72	};
	public static final float[]	_mImageSize			=
													{
			50, 75, 100, 125, 150, 175, 200, 250, 300, 400, 500	};
	public static final float[]	_mListImageSize		=
													{
			10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200, 225, 250, 275, 300	};
	public static final String	WORK				=
														"對題目或答案有任何問題\r\n"
																+ "歡迎您按【有問題】告訴我們\r\n" + "我們會有專人為您回答";
	public static final String	WORK_LIST			=
														"對題目或答案有任何問題\r\n"
																+ "歡迎您按【有問題】告訴我們\r\n" + "我們會有專人為您回答";

	public static final String	_mtextCopyRight		=
														"版權頁";
	//************* 以下為設置資訊 ************************
	//以下為每頁顯示圖的基本大小
	public static		float	_mMaxImageSize		= 480;
	/**
	 * 270 / 2 is integer division, giving 135 until InitConfig runs.
	 */
	public static		float	IMAGE_SIZE			= 270 / 2;

	private static String APP_NAME = "駕照題庫";

	/**
	 * For example, a 1080-pixel-wide screen gives _mMaxImageSize 810 and IMAGE_SIZE 360. A width
	 * of zero or less returns early and leaves both sizes and APP_NAME unchanged.
	 */
	public static void InitConfig(final Activity inActivity, String AppName)
	{// InitConfig
		DisplayMetrics metrics = new DisplayMetrics();
		inActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final float w = metrics.widthPixels;
		if (0 >= w)
		{// if
			return;
		}// if
		//以下為每頁顯示圖的基本大小
		_mMaxImageSize = w * 3 / 4;
		IMAGE_SIZE = w / 3;
		//*************** 以下為設置資訊 ****************
		//程式名稱
		APP_NAME = AppName;
	}// InitConfig

	public static String AppName()
	{
		return APP_NAME;
	}

	public static int AssColor(boolean inIsOK)
	{
		return inIsOK ? ASS_COLOR_YES : ASS_COLOR_NO;
	}// AssColor

	// 取得下拉式選單內的字級
	public static final String[]	FONT_SETUP_STRING	= new String[]
														{
			"大字體\r\n建議10吋以上螢幕使用", "中字體\r\n建議6~10吋 螢幕使用", "小字體\r\n建議6吋以下螢幕使用", "預設大小", };

	// 縮放圖片。
	public static Bitmap CreateScaledBitmap(Bitmap bmp, float inBmpSize)
	{// CreateScaledBitmap
		// 如果與原圖大小相同直接回傳原圖
		if (1 == inBmpSize)
		{
			return bmp;
		}// if
		// When a new bitmap is produced, the source is recycled, so callers must use only the
		// returned bitmap. On OutOfMemoryError the unscaled, unrecycled source is returned. A
		// factor of 0.5 turns 400x200 into 200x100.
		try
		{// try
			Bitmap outbmp = Bitmap.createScaledBitmap(bmp,
					(int) (bmp.getWidth() * inBmpSize), (int) (bmp.getHeight() * inBmpSize),
					true);
			if (outbmp != bmp)
			{
				bmp.recycle();
			}// if
			bmp = outbmp;
		}// try
		catch (OutOfMemoryError e)
		{
			// 記憶體不足時回傳原圖
		}
		return bmp;
	}// CreateScaledBitmap

	// 設定圖片
	public static void SetImage(ImageView inView, Bitmap inBMP, float inScale)
	{
		if (null != inBMP)
		{// if
			//取得圖的基本大小
			final float inViewSize = inScale * IMAGE_SIZE;
			//以圖的基本大小取得放大比例
			final ViewGroup.LayoutParams params = inView.getLayoutParams();
			float width = inBMP.getWidth();
			boolean isbigbmp = false;
			// Trace with IMAGE_SIZE 360, scale 1 and a 200x100 bitmap: the view size is 360 and
			// n_size is 1.8, so the view becomes 360x180. With scale 2 and 400x200, the width
			// becomes 200 and n_size 3.6.
			if (1.0f < inScale)
			{// if
				isbigbmp = true;
				width = width / inScale;
			}
			float n_size = ( inViewSize) / width;
			{
				float bmpwidth = inBMP.getWidth();
				float bmpheight = inBMP.getHeight();
				if (0 < bmpwidth && 0 < bmpheight)
				{// if
					float kk = bmpwidth;
					if( !isbigbmp )
					{
						kk /= inScale;
					} 
					// kk divides by the scale only when the scale is 1 or less; at 300 or more the
					// factor grows by 1.6, so the 400-wide scale-2 case reaches 5.76 and
					// 2304x1152.
					if( 300 <= kk )
					{
						n_size*=1.6f;
					}//if
					params.width = (int) (bmpwidth * n_size);
					params.height = (int) (bmpheight * n_size);
					// Shrinks both sides by the same ratio so the aspect ratio is kept; 2304x1152
					// becomes 810 wide and about 405 high.
					if (params.width > _mMaxImageSize )
					{
						float p_size = _mMaxImageSize / params.width;
						params.width = (int) (params.width * p_size);
						params.height = (int) (params.height * p_size);
					}// if
				}
			}
			inView.setLayoutParams(params);
		}// if
		// Also runs for a null bitmap, clearing the view without touching its layout.
		inView.setImageBitmap(inBMP);
	}// SetImage

    static private final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Retries when another thread changes the counter between get and compareAndSet, so each
        // caller gets a distinct value.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
