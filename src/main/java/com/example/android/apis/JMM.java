/*
 * Provides static helpers for clamping, seeded shuffles, tab-field extraction, toasts and uptime.
 */
package com.example.android.apis;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.Random;

/**
 * 共用的小工具
 */
public final class JMM
{
	/**
	 * 將數值限制在 inMin 到 inMax 之間
	 */
	public static int inmathi(int inMax, int inValue, int inMin)
	{
		// The argument order puts the maximum first: inmathi(10, 15, 0) gives 10, and inmathi(10,
		// -3, 0) gives 0.
		if (inValue > inMax)
			inValue = inMax;
		if (inValue < inMin)
			inValue = inMin;
		return inValue;
	}

	/**
	 * 以種子亂數排序陣列，同一種子得到同一順序
	 */
	public static void SeedRand(int inSeed, int[] inArray)
	{
		final Random tRand = new Random(inSeed);
		// This is a Fisher-Yates shuffle: each position from the end swaps with a random position
		// at or before it, so the same seed always gives the same order.
		for (int i = inArray.length - 1; i > 0; i--)
		{
			final int j = tRand.nextInt(i + 1);
			final int t = inArray[i];
			inArray[i] = inArray[j];
			inArray[j] = t;
		}
	}

	/**
	 * 取得以 inCh 分隔的第 inNum 個欄位(從 0 起算)，沒有時傳回 null
	 */
	public static String strchr16(String inText, int inNum, char inCh)
	{
		if (inText == null || inNum < 0)
			return null;
		int tStart = 0;
		for (int i = 0; i < inNum; i++)
		{
			// Skips inNum separators. For example, field 2 of "a\tb\tc" starts after the second
			// tab and runs to the end, giving "c".
			tStart = inText.indexOf(inCh, tStart);
			if (tStart < 0)
				return null;
			tStart++;
		}
		int tEnd = inText.indexOf(inCh, tStart);
		if (tEnd < 0)
			tEnd = inText.length();
		return inText.substring(tStart, tEnd);
	}

	public static void Toast(Activity inActivity, String inText)
	{
		Toast.makeText(inActivity, inText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 開機後經過的毫秒數
	 */
	public static long timeGetTime()
	{
		return SystemClock.uptimeMillis();
	}
}
