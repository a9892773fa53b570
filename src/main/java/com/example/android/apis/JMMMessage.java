/*
 * Defers each message to the main thread: SendMessage packs what, arg1, arg2 and obj into a
 * Message on a Handler bound to the main looper, and handleMessage unpacks them into the listener
 * call when the looper delivers it, never inside SendMessage itself.
 */
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主執行緒的訊息佇列，訊息稍後才送達監聽
 */
public class JMMMessage
{
	private final JMMMessageListen _mListen;

	public interface JMMMessageListen
	{
		void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
	}

	/**
	 * Bound to the main looper rather than the caller's, so SendMessage can be called from any
	 * thread. handleMessage reads _mListen only at delivery, after the constructor has set it.
	 */
	private final Handler _mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message inMsg)
		{
			_mListen.JMMMessageListen_OnMsg(inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2);
		}
	};

	public JMMMessage(JMMMessageListen inListen)
	{
		_mListen = inListen;
	}

	public void SendMessage(int inWhat)
	{
		SendMessage(inWhat, null, 0, 0);
	}

	public void SendMessage(int inWhat, Object inObj, int inArg1, int inArg2)
	{
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat, inArg1, inArg2, inObj));
	}
}
