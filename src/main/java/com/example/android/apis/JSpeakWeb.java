package com.example.android.apis;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 
 * WEB 中文語音產生與播放 音檔編碼 : MP3
 * 
 *
 */
public class JSpeakWeb {

	/**
	 * 監聽錯誤物件
	 */
	private final JSpeakWebListen _mListen;

	/**
	 * 描述: 語言別
	 */
	private static final String LANGUAGE = "zh-TW";

	/**
	 * MP3 物件
	 */
	private MediaPlayer _mMP3 = null;

	/**
	 * 我正在唸的
	 */
	private String _mSpeakText = null;

	/**
	 * 建構語音撥放物件
	 * 
	 * @param inListen
	 *            監聽錯誤的事件
	 */
	public JSpeakWeb(final JSpeakWebListen inListen) {
		_mListen = inListen;
	}

	/**
	 * 語音(中文) (重置 MP3 )
	 * 
	 * @param inText
	 *            文字
	 */
	public void Speak(final String inText) {
		if (inText == null) {
			return;
		}

		// prepare() fetches the audio over the network and blocks, so it runs off the caller's
		// thread.
		ThreadSpeakWEB aThread = new ThreadSpeakWEB(inText);
		aThread.start();
	}

	/**
	 * 停止播放
	 */
	public synchronized void Stop() {
		if (_mMP3 != null) {
			// pause, not stop: a stopped player needs prepare again before Play can start it.
			_mMP3.pause();
		}
	}

	/**
	 * 開始播放
	 */
	public synchronized void Play() {
		if (_mMP3 != null) {
			// Rewinding makes a replay of the same sentence start from the beginning.
			_mMP3.seekTo(0);
			_mMP3.start();
		}
	}

	/**
	 * 檔案撥放是否結束
	 * 
	 * @return 是否結束播放?
	 */
	public synchronized boolean IsEnd() {
		// With no player, playback counts as ended.
		return (_mMP3 == null) ? true : !_mMP3.isPlaying();
	}

	/**
	 * 是否建立物件
	 * 
	 * @return 返回是否建立物件
	 */
	public boolean Is() {
		return (_mMP3 != null);
	}

	/**
	 * 產生語音網址
	 * 
	 * @param inText
	 *            文字
	 * @return 語音網址
	 */
	public static String GetSpeakWEB(final String inText) {
		// Uri.encode percent-encodes spaces and Chinese characters so they fit in the query
		// string.
		String aResult = "http://translate.google.com/translate_tts?tl=" + LANGUAGE + "&q=" + Uri.encode(inText) + "&ie=UTF-8";
		return aResult;
	}

	/**
	 * 結束播放
	 */
	public synchronized void Close() {
		if (_mMP3 != null) {
			_mMP3.stop();
			_mMP3.release();
			_mMP3 = null;
		}
	}

	/**
	 * 語音(中文) Web
	 * 
	 * @param inText
	 *            文字
	 */
	private synchronized void mSpeak(final String inText) {
		// The same sentence replays the current player without fetching it again.
		if ((_mMP3 != null) && (_mSpeakText != null) && (_mSpeakText.equals(inText))) {
			/* 檢查是不是同一句話 */
			Play();
		} else {
			// Other text releases the old player and fetches new audio.
			_mSpeakText = inText;

			/* 先停止之前的播報 */
			Close();

			/* 初始化物件 */
			_mMP3 = new MediaPlayer();

			String aWEB = GetSpeakWEB(inText);
			try {
				_mMP3.setAudioStreamType(AudioManager.STREAM_MUSIC);
				_mMP3.setDataSource(aWEB);				
				_mMP3.prepare();	/* 準備播放 */
				_mMP3.start();		/* 開始撥放 */
			} catch (Exception ex) {
				// A player that failed to load cannot play, so the same sentence is fetched again.
				_mMP3.release();
				_mMP3 = null;
				if (_mListen != null) {
					_mListen.OnError("無法連上網路\r\n請檢查網路狀況");
				}
			}
		}
	}

	/**
	 * 是否撥放中
	 * 
	 * @return 是否正在播報
	 */
	public synchronized boolean IsPlaying() {
		return (_mMP3 != null) ? _mMP3.isPlaying() : false;
	}

	/**
	 * 以瀏覽器開啟測試語音網址
	 * 
	 * @param inActivity
	 *            {@link Activity}
	 */
	public void Check(final Activity inActivity) {
		String aWEB = GetSpeakWEB("測試WEB Speak");
		Uri uri = Uri.parse(aWEB);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		inActivity.startActivity(intent);
	}

	/**
	 * 語音執行緒
	 * 
	 *
	 */
	private class ThreadSpeakWEB extends Thread {
		/**
		 * 文字
		 */
		private final String _mText;

		/**
		 * 建構文字轉語音 Web 版
		 * 
		 * @param inText  文字
		 */
		public ThreadSpeakWEB(final String inText) {
			_mText = inText;
		}

		@Override
		public void run() {
			mSpeak(_mText);
		}
	}

	/**
	 * 語音監聽事件
	 *
	 */
	public interface JSpeakWebListen {

		/**
		 * 語音事件發生錯誤
		 * 
		 * @param inText
		 *            訊息
		 */
		void OnError(final String inText);
		
	}
}
