/*
 * Wraps the Android TextToSpeech engine so text can be spoken and errors reported through
 * JSpeakTTSListen. The static Check starts a voice-data check, IsInstall turns its result code
 * into whether Install should be offered, and Start then builds the engine. Setup finishes later
 * in _mSpeechListen, which sets pitch, rate and Chinese, or clears the engine on failure. Speak,
 * SpeakAdd, Stop and IsPlaying do nothing or return false while _mTTS is null: before Start, after
 * Close, or after a failed init.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 文字轉語音引擎
 * 依據不同的裝置，有不同的聲音
 *
 */
public class JSpeakTTS {

	/**
	 * 監聽事件的物件
	 */
	private final JSpeakTTSListen _mListen;

	/**
	 * 合成語音物件
	 */
	private TextToSpeech _mTTS = null;

	/**
	 * 建構合成語音物件
	 * 
	 * @param inListen 監聽事件
	 */
	public JSpeakTTS(final JSpeakTTSListen inListen) {
		_mListen = inListen;
	}

	@Override
	public void finalize() {
		Close();
	}

	/**
	 * 檢查系統語音參數
	 * 
	 * @param inActivity {@link Activity}
	 * @param inRequestCode 要求代碼是唯一的，代表要回給你的那一個 {@link Activity}
	 */
	public static void Check(final Activity inActivity, final int inRequestCode) {
		final Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The check's outcome comes back to the activity's onActivityResult under this request
		// code, which is where IsInstall should be called.
		inActivity.startActivityForResult(checkIntent, inRequestCode);
	}

	/**
	 * 安裝系統語音參數
	 * 
	 * @param inActivity {@link Activity}
	 */
	public static void Install(final Activity inActivity) {
		final Intent installIntent = new Intent();
		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		inActivity.startActivity(installIntent);
	}

	/**
	 * 檢查系統語音設定的結果
	 *  
	 * @param inResultCode 檢查系統語音設定的回傳結果
	 * @return 當檢查結果不是成功時傳回 true，否則傳回 false
	 */
	public static boolean IsInstall(final int inResultCode) {
		boolean aResult = false;

		switch (inResultCode) {
		case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
			aResult = false;
			break;

		case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
		// Unknown codes fall in with the failure cases, so only CHECK_VOICE_DATA_PASS yields
		// false.
		default:
			aResult = true;
			break;
		}

		return aResult;
	}

	/**
	 * 初始合成語音
	 * 
	 * @param inActivity {@link Activity}
	 * @return 傳回是否執行，不會受限於初始化的處理結果
	 */
	public boolean Start(final Activity inActivity) {
		// The engine exists here but is usable only after onInit runs later, so the return value
		// says nothing about that outcome.
		_mTTS = new TextToSpeech(inActivity, _mSpeechListen);
		return (_mTTS != null);
	}

	/**
	 * 監聽合成語音初始化動作
	 */
	private final TextToSpeech.OnInitListener _mSpeechListen = new TextToSpeech.OnInitListener() {
		/**
		 * 語音初始化動作
		 * 
		 * @param inStatus 初始化結果
		 */
		public void onInit(int inStatus) {
			// Returns if Close already nulled the engine before initialization finished.
			if (_mTTS == null) {
				return;
			}

			// The do-while(false) lets break skip the voice and language setup after a failed
			// init.
			do {
				if (inStatus != TextToSpeech.SUCCESS) {
					if (_mListen != null) {
						_mListen.OnError("無法使用合成語音");
					}
					// Dropping the reference turns later Speak and SpeakAdd calls into no-ops.
					_mTTS = null;
					break;
				}

				/* 設定語音參數 */
				_mTTS.setPitch(1);
				_mTTS.setSpeechRate(1);

				/* 設定中文語系 */
				int aAvailable = _mTTS.setLanguage(Locale.CHINESE);
				
				// Only these two results are reported; the engine stays usable with whatever
				// language it has.
				if ((aAvailable == TextToSpeech.LANG_NOT_SUPPORTED) || (aAvailable == TextToSpeech.LANG_MISSING_DATA)) {
					if (_mListen != null) {						
						_mListen.OnError("合成語音沒有中文語言");
					}
				}
			} while (false);
		}
	};

	/**
	 * 釋放合成語音物件
	 */
	public void Close() {
		if (_mTTS != null) {
			_mTTS.stop();
			_mTTS.shutdown();
			_mTTS = null;
		}
	}

	/**
	 * 合成語音 (先停止前一個語音)
	 * 
	 * @param inText 文字
	 */
	public void Speak(final String inText) {
		if (_mTTS != null) {
			// Stops the current utterance and flushes the queue so the new text starts at once.
			_mTTS.stop();
			_mTTS.speak(inText, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * 合成語音，加入下一個
	 * 
	 * @param inText 文字
	 */
	public void SpeakAdd(final String inText) {
		if (_mTTS != null) {			
			// Appends after queued speech instead of interrupting it.
			_mTTS.speak(inText, TextToSpeech.QUEUE_ADD, null);
		}
	}

	/**
	 * 停止語音
	 */
	public void Stop() {
		if (_mTTS != null) {
			_mTTS.stop();
		}
	}

	/**
	 * 是否目前還在語音中
	 * 
	 * @return 是否發音中?
	 */
	public boolean IsPlaying() {
		return (_mTTS != null) ? _mTTS.isSpeaking() : false;
	}

	/**
	 * 語音監聽事件
	 *
	 */
	public interface JSpeakTTSListen {

		/**
		 * 語音事件發生錯誤
		 * 
		 * @param inText 訊息
		 */
		void OnError(final String inText);

	}

}
