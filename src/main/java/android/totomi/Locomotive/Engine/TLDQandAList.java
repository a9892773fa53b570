/*
 * Builds a two-level question-and-answer browser on the qa_and_dalist screen. Start lays out the
 * screen, wires the exit button to RProcExit and the select button to mShowMenu, then opens the
 * category menu at once. The menu lines come from EXPMENU.txt and are cached in _mTitle. Picking a
 * category passes its raw tab-separated line to mStartList, which keeps field 0 as the directory
 * in _mDir and lists that directory's a0000.txt entries as tappable rows. Tapping a row hands its
 * tag to mOnTitleCheck, which reads a file under _mDir, so mStartList must run before any row can
 * be tapped.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;

import ttm.totomi.Locomotive.RC.R;

class TLDQandAList implements JMMProc.RProcCallback {
	/**
	 * The engine supplies the activity, file loading and text scaling, and it receives control
	 * back on exit.
	 */
	private final TLEngine _mEngine;
	
	//按下選單後顯示的文字列表
	private JMMStringArray _mTitle=null;
	
	//目前顯示的路徑
	private String _mDir=null;
	
	//點選標題的監聽
	private final View.OnClickListener _mTitleListen=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the whole a0000.txt line that mStartList stored on the row, so its field
			// 0 still names the file to open.
			TLDQandAList.this.mOnTitleCheck(v.getTag().toString());
		}};
	
	public TLDQandAList(TLEngine inEngine) {
		_mEngine=inEngine;
	}
	
	@Override
	public void finalize() {}
	@Override
	public boolean RProcInit() { return true; }
	@Override
	public boolean RProcRun() { return true; }
	@Override
	public boolean RProcEnd() { return true; }
	@Override
	public boolean RProcExit() {
		// Exit is reported to the engine with code 0, and the engine decides which screen follows.
		_mEngine.TLDTestMenu_OnClick(0);
		return true;
	}
	@Override
	public boolean RProcReStart() { return true; }
	
	/**
	 * 顯示目前的選單
	 */
	private void mShowMenu() {
		final Activity ac=_mEngine.GetActivity();
		
		//只在第一次時載入選單
		if(_mTitle==null) {
			// The file is loaded only while the cache is null, so later menu opens reuse the same
			// lines.
			_mTitle=_mEngine.LoadUTF16CSV("EXPMENU.txt");
			_mTitle.RemoveEmpty();
		}
		// If every line was empty and removed, a toast is shown instead of an empty dialog.
		if(_mTitle.GetCount()>0) {
			final String []item=new String[_mTitle.GetCount()];
			int i;
			for(i=0; i<item.length; i++) {
				final String str=_mTitle.GetAt(i);
				// The slot defaults to an empty label, so a line lacking field 1 or 2 still takes
				// its place and list positions stay equal to _mTitle indexes.
				item[i]="";
				if(str!=null) {
					final String n1, n2;
					
					// Fields 1 and 2 of the tab-separated line are shown as two lines of the same
					// item.
					n1=JMM.strchr16(str, 1, '\t');
					n2=JMM.strchr16(str, 2, '\t');
					if((n1!=null) && (n2!=null))
						item[i]=String.format("%s\r\n%s", n1, n2);
				}
			}
			final DialogInterface.OnClickListener ListClick=new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The clicked position is used directly as an index into _mTitle, which works
					// because item was filled in the same order.
					TLDQandAList.this.mStartList(TLDQandAList.this._mTitle.GetAt(which));
				}
			};
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(ac);
			builder.setTitle("項目：");
			builder.setNegativeButton("取消", null);
			builder.setItems(item, ListClick);
			builder.show();
		} else {
			_mEngine.ShowToast("沒有任何項目");
		}
		
		return;
	}
	
	/**
	 * 顯示目前目錄的所有檔案資訊
	 * @param inStr
	 */
	private void mStartList(String inStr)  {
		final Activity ac=_mEngine.GetActivity();
		final LayoutInflater endInflater=LayoutInflater.from(ac);
		final LinearLayout rootView=ac.findViewById(R.id.qandalist_root);
		
		// The directory is kept in a field because mOnTitleCheck builds its file path from it
		// later.
		_mDir=JMM.strchr16(inStr,0,'\t');
		
		// For a directory field of "q1", this reads "q1/a0000.txt".
		final JMMStringArray buffer=_mEngine.LoadUTF16CSV(String.format("%s/a0000.txt", _mDir));
		buffer.RemoveEmpty();
		
		final TextView tv=ac.findViewById(R.id.qandalist_title);
		// The header shows field 1 of the chosen category line.
		tv.setText(JMM.strchr16(inStr,1,'\t'));
		tv.setTextSize(_mEngine.GetTextSize(20.0F));
		
		//先全部清除(Remove all)
		rootView.removeAllViews();
		
		// Old rows were removed above, so each pick replaces the list instead of appending to it.
		final int n=buffer.GetCount();
		for(int i=0; i<n; i++) {
			final String str=buffer.GetAt(i);
			final View view=endInflater.inflate(R.layout.qa_and_dalist_item, null );
			final TextView tv1=view.findViewById(R.id.qa_and_dalist_item_text);
			tv1.setTextColor(Color.WHITE);
			tv1.setText(JMM.strchr16(str,1,'\t'));
			tv1.setTextSize(_mEngine.GetTextSize(24.0F));
			
			view.setTag(str);
			view.setOnClickListener(_mTitleListen);
			rootView.addView(view);
		}
	}
	
	/**
	 * 顯示所選項目的內容
	 * @param inData
	 */
	private void mOnTitleCheck(String inData) {
		final Activity ac=_mEngine.GetActivity();
		
		//處理icon的圖示(Handle icon's Image)
		final LayoutInflater beginInflater=LayoutInflater.from(ac);
		final View beginView=beginInflater.inflate(R.layout.icontemview, null);
		
		//處理串列選單的框框(Handler Combox)
		final AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setView( beginView );
		builder.setNegativeButton("確定", null);
		
		final String str= JMM.strchr16(inData, 0, '\t');
		// The path joins the current directory with field 0 of the row, so a row whose field 0 is
		// "b.txt" in directory "q1" reads "q1/b.txt".
		final String text=_mEngine.LoadUTF16String(_mDir+'/'+str);
		
		//進行內容的設定(Text)
		TextView tv=beginView.findViewById(R.id.worditem_TextView_title);
		// The icontemview layout is looked up with null checks, so a missing text view or speak
		// button is skipped instead of failing.
		if(tv != null) {
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(_mEngine.GetTextSize(24.0F));
			tv.setText(text +"\r\n");
		}
		
		//處理語音(Speak)
		Button tv1=beginView.findViewById(R.id.button_speak);
		if(tv1 != null) {
			// The speak button is hidden because this dialog only shows text.
			tv1.setVisibility(View.GONE);
		}
		
		//顯示出來(Show it)
		builder.show();
	}
	
	public void Start() {
		_mEngine.SpeakStop(); //停止
		
		final Activity ac=_mEngine.GetActivity();
		// The layout must be set before any findViewById call, because each lookup searches the
		// current content view.
		ac.setContentView(R.layout.qa_and_dalist);
		
		TextView tv=ac.findViewById(R.id.qandalist_title);
		tv.setText("項目");
		tv.setTextSize(_mEngine.GetTextSize(20.0F));
		
		Button bn=ac.findViewById(R.id.topbar_exit);
		if(bn!=null) {
			bn.setTextSize(_mEngine.GetTextSize(14.0F));
			bn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The exit button takes the same path as the RProcExit callback.
					TLDQandAList.this.RProcExit(); //結束離開
				}});
		}
		
		Button bn1=ac.findViewById(R.id.qandalist_sel);
		if(bn1!=null) {
			bn1.setTextSize(_mEngine.GetTextSize(14.0F));
			bn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TLDQandAList.this.mShowMenu();
				}});
		}
		
		//顯示分類
		this.mShowMenu();
		
		//顯示廣告
		_mEngine.CreateAdMobView(R.id.adview);
	}
	

	/**
	 * 顯示問與答的專案畫面
	 */
	@SuppressWarnings("unused")
	private void mOldStart() {
		_mEngine.SpeakStop(); //停止
		
		LinearLayout listlayout=null;
		
		final Activity ac=_mEngine.GetActivity();
		ac.setContentView(R.layout.qa_and_dalist);
		
		TextView tv=ac.findViewById(R.id.qandalist_title);
		tv.setText("問與答");
		tv.setTextSize(_mEngine.GetTextSize(20.0F));
		
		Button bn=ac.findViewById(R.id.topbar_exit);
		if(bn!=null) {
			bn.setTextSize(_mEngine.GetTextSize(20.0F));
			bn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TLDQandAList.this.RProcExit(); //結束離開
				}});
		}
		
		listlayout=ac.findViewById(R.id.qandalist_root);
		// A null result is replaced with one placeholder row, so the screen is never blank.
		String []title=_mEngine.GetDatabase().GetQA();
		
		if(title==null) title=new String[]{ "沒有任何資料" };
		final int n=title.length;
		for(int i=0; i<n; i++) {
			tv=new TextView(ac);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(_mEngine.GetTextSize(20.0F));
			tv.setText(String.format("\r\n\r\n%s\r\n\r\n", title[i] ));
			listlayout.addView(tv);
			
			View vw=new View(ac);
			// Each entry is followed by a white divider that is 2 pixels high and fills the width.
			vw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			vw.setBackgroundColor(Color.WHITE);
			listlayout.addView(vw);
		}
		
		
		
		//顯示廣告
		_mEngine.CreateAdMobView(R.id.adview);
	}
}
