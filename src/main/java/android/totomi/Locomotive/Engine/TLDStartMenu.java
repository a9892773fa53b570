/*
 * Builds the main menu screen and sends its choices onward. Start sets the startmenu layout and
 * the themed background, scales each control with GetTextSize and routes most buttons to the
 * engine's TLDStartMenu_OnClick, each with its own code. The exit button uses code 0 through
 * RProcExit. The other buttons open link lists built from CSV files, an external web page, the
 * store page or the speech settings. The font option leads to either a size list or a colour
 * dialog, and both finish by calling Start again, which rebuilds the whole screen so the new
 * settings apply everywhere.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.android.apis.JMMProc;

import ttm.totomi.Locomotive.RC.R;

class TLDStartMenu implements JMMProc.RProcCallback {
	/**
	 * The history buffer is only read here, for the count shown on the record button.
	 */
	private final TLHistoryBuffer _mHistory;
	private final TLEngine _mEngine;
	private final RDlgGoogle _mGoogleGame;
	
	public TLDStartMenu(TLEngine inEngine, RDlgGoogle inGoogleGame, TLHistoryBuffer inHistory){
		_mHistory=inHistory;
		_mEngine=inEngine;
		_mGoogleGame=inGoogleGame;
		
		return;
	}
	
	@Override
	public void finalize(){ }
	@Override
	public boolean RProcInit(){ return true; }
	@Override
	public boolean RProcRun(){ return true; }
	@Override
	public boolean RProcEnd(){ return true; }
	@Override
	public boolean RProcExit(){
		// Code 0 is the exit code that the engine receives for this screen.
		_mEngine.TLDStartMenu_OnClick(0); // 結束離開
		return true;
	}
	@Override
	public boolean RProcReStart(){ return true; }
	
	/**
	 * 顯示主選單
	 */
	public void Start(){
		_mEngine.SpeakStop(); //停止
		final Activity ac=_mEngine.GetActivity();
		ac.setContentView(R.layout.startmenu);
		
		
		
		//設定背景顏色
		View tv=ac.findViewById(R.id.startmenu_ScrollView);
		// The scroll view's background takes the current TLDColor theme, so changing the theme and
		// calling Start again repaints it.
		TLDColor.SetBackColor(tv);
		
		TextView tv1=ac.findViewById(R.id.startmenu_Text1);
		tv1.setText("主選單");
		tv1.setTextSize(_mEngine.GetTextSize(20.0F));
		
		Button bn=ac.findViewById(R.id.topbar_exit);
		// The top-bar buttons are looked up with null checks, while the menu buttons below are
		// used directly, so the startmenu layout must contain all of them.
		if(bn!=null) {
			bn.setTextSize(_mEngine.GetTextSize(14.0F));
			bn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) { RProcExit();} });
		}
		
		Button bn1=ac.findViewById(R.id.topbar_speak);
		if(bn1!=null) {
			bn1.setTextSize(_mEngine.GetTextSize(14.0F));
			bn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_mEngine.SpeakSetting(); //顯示發音設定
				}});
		}
		
		//字型設定
		Button bn2=ac.findViewById(R.id.topbar_font_option);
		if(bn2!=null) {
			bn2.setTextSize(_mEngine.GetTextSize(14.0F));
			bn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TLDStartMenu.this.mShowTextOption();
				}});
		}
		
		
		Button bn3=ac.findViewById(R.id.startmenu_Button1);
		bn3.setTextSize(_mEngine.GetTextSize(16.0F));
		bn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each menu button passes a fixed code, here 1, and the engine decides what each
				// code opens.
				_mEngine.TLDStartMenu_OnClick(1);
			}});
		
		Button bn4=ac.findViewById(R.id.startmenu_Button2);
		bn4.setTextSize(_mEngine.GetTextSize(16.0F));
		bn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(2);
			}});
		
		Button bn5=ac.findViewById(R.id.startmenu_Button3);
		bn5.setTextSize(_mEngine.GetTextSize(16.0F));
		bn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(3);
			}});
		
		//快速检索
		Button bn6=ac.findViewById(R.id.startmenu_Button11_find);
		bn6.setTextSize(_mEngine.GetTextSize(16.0F));
		bn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(11);
			}});
		
		//我的记录(有記錄時顯示筆數)
		Button bn7=ac.findViewById(R.id.startmenu_Button9);
		bn7.setTextSize(_mEngine.GetTextSize(16.0F));
		
		// The label is read from the freshly set layout each time, so repeated Start calls never
		// stack the count suffix.
		final int all=_mHistory.AllCount();
		final CharSequence str=bn7.getText();
		
		// For a label of "我的记录" and 5 records, the button shows "\r\n我的记录(5)\r\n". With no
		// records, the label is only padded by the line breaks.
		if(all>0)  bn7.setText(String.format("\r\n%s(%d)\r\n", str, all));
		else bn7.setText( String.format("\r\n%s\r\n", str));
		
		bn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(9);
				
			}});
		
		Button bn10=ac.findViewById(R.id.startmenu_Button10);
		bn10.setTextSize(_mEngine.GetTextSize(16.0F));
		bn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(10);
			}});
		//相关道路
		Button bn11=ac.findViewById(R.id.startmenu_Button13_road);
		bn11.setTextSize(_mEngine.GetTextSize(16.0F));
		bn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(13);}});
		
		//问与答
		Button bn9=ac.findViewById(R.id.startmenu_Button12_QandA);
		bn9.setTextSize(_mEngine.GetTextSize(16.0F));
		bn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(12);
			}});
		
		Button bn6_1=ac.findViewById(R.id.startmenu_Button6);
		bn6_1.setTextSize(_mEngine.GetTextSize(16.0F));
		bn6_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mEngine.TLDStartMenu_OnClick(6);
			}});
		
		//常用联结
		Button bn4_1=ac.findViewById(R.id.startmenu_Button4);
		bn4_1.setTextSize(_mEngine.GetTextSize(16.0F));
		bn4_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The link list is built on every click, so word_link.txt is read again each time.
				final TLLinkBuffer da=new TLLinkBuffer(_mEngine.GetActivity(), "考駕照常用連結",
						_mEngine.LoadUTF16CSV("word_link.txt"));
				da.Show();
			}});
		
		//開啟外部網頁
		Button bn5_1=ac.findViewById(R.id.startmenu_Button5);
		bn5_1.setTextSize(_mEngine.GetTextSize(16.0F));
		bn5_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The page opens in whatever activity handles ACTION_VIEW for that URI.
				Intent marketIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/examplepage/posts/1000000000000000"));
				ac.startActivity(marketIntent);
			}});
		
		//更新版本
		Button bn8_2=ac.findViewById(R.id.startmenu_Button_updata);
		bn8_2.setTextSize(_mEngine.GetTextSize(16.0F));
		bn8_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { _mEngine.ToGooglePlayHttp(); }});
		
		//我們的連結
		Button bn2_1=ac.findViewById(R.id.startmenu_Button_fb);
		bn2_1.setTextSize(_mEngine.GetTextSize(16.0F));
		bn2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This works the same way as the other link button, but reads my_link.txt and uses
				// a different title.
				final TLLinkBuffer da=new TLLinkBuffer(_mEngine.GetActivity(), "我們的連結",
						_mEngine.LoadUTF16CSV("my_link.txt"));
				da.Show();
			}});
		
		//刷新UI
		this.OnUI();
		
		//显示广告
		_mEngine.CreateAdMobView(R.id.adview);
	}
	
	/**
	 * 刷新UI
	 */
	public void OnUI() {
	}
	
	/**
	 * 選擇字體大小或背景主題
	 */
	private void mShowTextOption() {
		// Position 0 opens the size list, and any other position opens the colour dialog.
		final String []selstr={
				"字體大小設定", "背景主題設定"
		};
		
		final DialogInterface.OnClickListener ListClick=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0) TLDStartMenu.this.mShowTextSizeDialog();
				else  TLDStartMenu.this.mShowColorDialog();
			}};
			
		final AlertDialog.Builder builder = new AlertDialog.Builder(_mEngine.GetActivity());
		builder.setTitle("請設定字體");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(selstr, ListClick);
		builder.show();
	}
	
	/**
	 * 選擇字型的大小
	 */
	private void mShowTextSizeDialog() {
		// The chosen position in FONT_SETUP_STRING is passed unchanged to SetScreenTextSize.
		final String[] selstr=TLConfig.FONT_SETUP_STRING;
		
		final DialogInterface.OnClickListener ListClick=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TLDStartMenu.this.mOnSetScreenSize(which);
			}};

		final AlertDialog.Builder builder = new AlertDialog.Builder(_mEngine.GetActivity());
		builder.setTitle("請設定字體大小");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(selstr, ListClick);
		builder.show();
	}
	
	/**
	 * 設定字型
	 * @param inSize
	 */
	private void mOnSetScreenSize(int inSize) {
		_mEngine.SetScreenTextSize(inSize);
		// Text sizes are read only while Start builds the screen, so the screen is rebuilt to
		// apply the new size.
		this.Start(); //重新啟動
	}
	
	/**
	 * 顯示顏色的設定
	 */
	private void mShowColorDialog() {
		// The TLDColor object is not kept, and its OK callback rebuilds this screen so the new
		// background and colours show.
		new TLDColor(_mEngine.GetActivity(), _mEngine.GetListTextSize(), new TLDColor.TLDColorListen(){
			@Override
			public void TLDColorListen_OnOK() {
				TLDStartMenu.this.Start();
			}});
		return;
	}
}
