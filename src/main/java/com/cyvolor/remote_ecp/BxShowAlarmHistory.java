/*
 * Shows twenty numbered alarm-history rows in a ListView, each with a time built from stored data.
 * onCreate builds an AlarmHistoryPage, whose constructor wires the back and update buttons and
 * binds the list; onInit binds it again. The update button opens a confirm dialog through
 * logSystemInfo, whose positive action clears the stored data, rebinds the list and hides the
 * button. Each bind rebuilds every row and replaces the activity's adapter and listView fields.
 */
package com.cyvolor.remote_ecp;

import adapter.AdapterException;
import adapter.SessionException;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.schedule.RemoteSettings;
import app.settings.items.AlarmRow;
import app.settings.items.Helper;
import app.settings.items.StudentAdapter;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BxShowAlarmHistory extends BaseActivity {
	private StudentAdapter adapter;
	private ListView listView;
	private Button updateButton;
	class AlarmHistoryPage extends BaseScreen
	{
		LinearLayout backButton = null;
		MmcFontTextView titleText = null;
		MyButton updateButton = null;
		BxShowAlarmHistory getOuter() {
			return BxShowAlarmHistory.this;
		}
		/**
		 * 生成要填充到 ListView 的内容列表。
		 *
		 * @return List<AlarmRow>
		 */
		private List<AlarmRow> buildAlarmRows() {
			// Each path ends with exactly twenty rows, including the catch, which pads up to
			// twenty from however many rows were already added.
			List<AlarmRow> alarmRowList = new ArrayList<>();
			try{
				String allData = readStoredData();
				// Missing or empty stored data gives twenty numbered rows with blank times.
				if(allData==null || allData.length()==0) {
					//默认告警历史20条
					for (int i = 0; i < 20; i++) {
						AlarmRow alarmRow = new AlarmRow();
						int seed = u1.a();
						// Numbers 1 to 9 get a leading space so they line up with 10 to 20; i=0
						// gives " 1", i=9 gives "10".
						String alarm = (i < 9 ? " " : "") + (i + 1) + u1.b((seed*5%seed==0)?"*%":Helper.xorChars(25,"\ud824\ude07"),4);
						alarmRow.setLabel(alarm);
						alarmRow.setTime("");
						alarmRowList.add(alarmRow);
					}
				}else{
					int seed = u1.a();
					// Entry i of the split string becomes row i+1; entries past the twentieth are
					// ignored and missing ones become rows without a time.
					String[] misdateArray=allData.split(u1.b((seed*2%seed==0)?"mlk":u1.b("cgde<;8:qm;;&lv!! k&p/.f|z\u007f{337`0aa1",84),-62));
					for (int i = 0; i < 20; i++) {
						AlarmRow alarmRow = new AlarmRow();
						String alarm="",Time="";
						if(misdateArray.length>i && misdateArray[i].length()>0) {
							// Each entry is parsed as epoch milliseconds; a non-numeric entry
							// makes Long.valueOf throw NumberFormatException, so the catch below
							// fills the remaining rows with blank times.
							String amonth=DateUtils.formatDateTime(activity, Long.valueOf(misdateArray[i]), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
							// Commas from the locale's date format are removed before the text
							// goes through RemoteSettings.stripAmPm.
							if(amonth.contains(","))
							{
								amonth=amonth.replace(",","");
							}
							int rowSeed = u1.a();
							alarm = (i < 9 ? " " : "") + (i + 1) + u1.b((rowSeed*3%rowSeed==0)?"~q":Helper.xorChars(27,"]so>}e`ww}%jn~ly+{dzg0z{}p{sdk#"),112);
							Time=RemoteSettings.stripAmPm(amonth);
						}else
						{
							int rowSeed = u1.a();
							alarm = (i < 9 ? " " : "") + (i + 1)+u1.b((rowSeed*3%rowSeed==0)?"-$":u1.b("\f89#?n 32'!&02w17z~/s",73),35);
						}
						alarmRow.setLabel(alarm );
						alarmRow.setTime( Time );
						alarmRowList.add(alarmRow);
					}
				}
			}
			catch (Exception ex)
			{

				int missedalarmsize = 20;
				// Starting at the current size keeps rows built before the failure, e.g. a bad
				// sixth entry keeps rows 1-5 and adds rows 6-20 without times.
				for (int i = alarmRowList.size(); i < missedalarmsize; i++) {
					AlarmRow alarmRow = new AlarmRow();
					int seed = u1.a();
					String alarm = (i < 9 ? " " : "") + (i + 1)
					+u1.b((seed*5%seed!=0)?Helper.xorChars(104,".-\u007f-vtx-fkj`6cloa?jao<g::5a6f?4ak=02nnl"):"}t",371);
					alarmRow.setLabel(alarm );
					alarmRow.setTime("");
					alarmRowList.add(alarmRow);
				}
			}
			return alarmRowList;
		}
		public AlarmHistoryPage(BaseActivity activity) {
			super(activity, R.layout.bxshowalarmhistory);
			View v = view;
			ConstraintLayout topLayout =v.findViewById(R.id.historytoplayout);
			backButton=(LinearLayout) topLayout.findViewById(R.id.btn_back);
			MyButton back_arrow=	topLayout.findViewById(R.id.navback);
			back_arrow.setDrawableResource(R.drawable.ic_back_btn);
			backButton.setOnClickListener(new BackClickListener(this,BxShowAlarmHistory.this));
			titleText = (MmcFontTextView) topLayout.findViewById(R.id.text_title);
			String settheftstr=BxShowAlarmHistory.this.getResources().getString(R.string.setthefthistory);
			titleText.setText(settheftstr);
			updateButton=(MyButton) topLayout.findViewById(R.id.btn_update_title);
			updateButton.clearCustomBackground();
			String updatestr=BxShowAlarmHistory.this.getResources().getString(R.string.titleupdate1);
			updateButton.setText(updatestr);
			updateButton.setEnabled(true);
			updateButton.setStateResources(R.color.transparent, BxShowAlarmHistory.this.getResources().getColor(R.color.clearbtnred),R.color.transparent, BxShowAlarmHistory.this.getResources().getColor(R.color.clearbtnred));
			// Routes the click to the activity's logSystemInfo, which asks for confirmation before
			// anything is cleared; an AdapterException is ignored.
			updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						BxShowAlarmHistory.this.logSystemInfo();
					} catch (AdapterException e) {
					}
				}
			});
			bindAdapter();
		}
		@Override
		public void onInit()
		{
			bindAdapter();
		}
		public void reloadAlarms() {
			try {
				// Clearing the stored data first makes the rebind take the empty-data branch; if
				// saveFile throws SessionException, the rebind is skipped and the list stays as it
				// was.
				saveFile("");
				bindAdapter();
			}catch(SessionException ex)  {}
		}
		public void bindAdapter() {
			// A new adapter is made on every call, so the rows always reflect the stored data at
			// bind time.
			BxShowAlarmHistory.this.adapter = new StudentAdapter(buildAlarmRows(), BxShowAlarmHistory.this);
			getOuter().listView = (ListView) view.findViewById(R.id.ListView2);
			BxShowAlarmHistory.this.listView.setAdapter(BxShowAlarmHistory.this.adapter);
		}
	}
	@Override
	public void logSystemInfo()
	{
		try {
			CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.buildConfirmDialog(0, R.string.setthefthistoryinfo, false);
			dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
				@Override
				public void onAction() {
					// The null check covers the case where no page is current; a non-null page of
					// another type would fail the cast.
					AlarmHistoryPage currAlarmHist = (AlarmHistoryPage)currentPage;
					if(currAlarmHist!=null) {
						currAlarmHist.reloadAlarms();
						if(currAlarmHist.updateButton!=null)
						{
							// The button stays hidden after a clear, since nothing in this class
							// makes it visible again.
							currAlarmHist.updateButton.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
			dialog.show();
		} catch (SessionException ex) {}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button bar is hidden before the page is built and attached as the activity's
		// content.
		hideButtonBar();
		AlarmHistoryPage page = new AlarmHistoryPage(this);
		attachContent(page);
		byte vericode=RemoteSettings.keyRows[0][0];
	}

	static class BackClickListener implements View.OnClickListener {
		final BxShowAlarmHistory.AlarmHistoryPage page;
		final BxShowAlarmHistory history;
		BackClickListener(BxShowAlarmHistory.AlarmHistoryPage page,BxShowAlarmHistory history) {
			this.page = page;
			this.history = history;
		}
		@Override
		public void onClick(View arg0) {
			// Back goes through the activity's onBackPressed, then the restore and slide-right-out
			// animations are applied to the transition.
			page.getOuter().onBackPressed();
			page.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
		}
	}
}
