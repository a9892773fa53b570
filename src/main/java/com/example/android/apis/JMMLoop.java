/*
 * Repeats a listener on the main thread using one Handler and one Runnable. BeginLoop cancels any
 * earlier loop and posts the first run, and each run reschedules itself while the listener returns
 * true. The listener receives the milliseconds since the previous run.
 */
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主執行緒上每隔一段時間執行一次，直到監聽傳回 false 或 EndLoop
 */
public class JMMLoop
{
	private final Handler	_mHandler = new Handler(Looper.getMainLooper());
	private JMMLoopListen	_mListen = null;
	private long			_mTime = 0;
	private long			_mLast = 0;

	public interface JMMLoopListen
	{
		/**
		 * @param inTime 距離上一次經過的毫秒數
		 * @return false 時停止
		 */
		boolean JMMLoopListen_OnRun(long inTime);
	}

	private final Runnable _mRun = new Runnable()
	{
		@Override
		public void run()
		{
			// The listener is captured before the call, so a change of listener during the
			// callback can be detected afterwards.
			final JMMLoopListen tListen = _mListen;
			final long tNow = JMM.timeGetTime();
			final long tPass = tNow - _mLast;
			_mLast = tNow;
			final boolean tGoOn = tListen.JMMLoopListen_OnRun(tPass);
			// 監聽中若已 EndLoop 或 BeginLoop 換了監聽，就不再排下一次
			if (tListen != _mListen)
				return;
			if (tGoOn)
				_mHandler.postDelayed(this, _mTime);
			else
				EndLoop();
		}
	};

	public void BeginLoop(JMMLoopListen inListen, long inTime)
	{
		EndLoop();
		_mListen = inListen;
		_mTime = inTime;
		_mLast = JMM.timeGetTime();
		_mHandler.postDelayed(_mRun, inTime);
	}

	public void EndLoop()
	{
		_mHandler.removeCallbacks(_mRun);
		_mListen = null;
	}

	public boolean IsLooping()
	{
		return (_mListen != null);
	}
}
