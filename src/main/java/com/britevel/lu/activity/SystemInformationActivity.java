/*
 * Shows the logged-in user's system messages in a list and lets a long press delete one. onCreate
 * binds the views, reads the login id from the "autoLogin" preferences and asks HomeModel for the
 * messages; the callback stores them in the evaluates field and attaches the adapter. A long press
 * opens a one-item dialog, and choosing it asks the model to delete that message by login id and
 * message id. The shared list and adapter change only when the server reports success, and the
 * back image closes the page.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.adapter.EvaluateAdapter;
import com.britevel.lu.entity.Evaluate;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.MyModel;

import java.util.List;

/**
 * 系统消息页面
 */
public class SystemInformationActivity extends BaseActivity {

	private ListView lvSystemMessage;
	private ImageView ivBack;
	private LinearLayout ll;
	private TextView tvEdit;
	/**
	 * Set only by the load callback; the adapter is built on this list, and the delete callback
	 * removes rows from it.
	 */
	private List<Evaluate> evaluates;
	private EvaluateAdapter adapter;
	private HomeModel model;
	/**
	 * Used both to load the list and to delete a message, so both requests go out under the same
	 * login.
	 */
	private String id;//登录id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_system_information);
		setViews();
		model=new HomeModel();
		// When no login has been saved the default empty string is still passed to the model
		// unchanged.
		id=getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", "");
		model.onloadSysteminfoList(id, new HomeModel.loadEvaluateinfoListCallback() {
			
			@Override
			public void getEvaluateinfo(List<Evaluate> evaluates) {
				SystemInformationActivity.this.evaluates=evaluates;
				setAdapter();
			}
		});
		
		setListeners();
	}

	/**
	 * 加载控件
	 */
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		lvSystemMessage = (ListView) findViewById(R.id.lv_area);
		ll = (LinearLayout) findViewById(R.id.ll1);
		tvEdit = (TextView) findViewById(R.id.textView2);
	}

	private void setAdapter() {
		// The adapter is created once on the current list; any later call reattaches the existing
		// adapter instead of building another.
		if (adapter == null) {
			adapter = new EvaluateAdapter(evaluates, this);
			lvSystemMessage.setAdapter(adapter);
		} else {
			lvSystemMessage.setAdapter(adapter);
		}

	}

	/**
	 * 加载Listener
	 */
	private void setListeners() {
		MyListeners listener = new MyListeners();
		ivBack.setOnClickListener(listener);
		lvSystemMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// With a single entry the chosen index is always 0, so the dialog handler does not
			// check it.
			private CharSequence[] items = {"删除该消息" };

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long rowId) {
				// The row is taken when the long press happens; an earlier delete's reply may move
				// the rows before the dialog item is chosen.
				final Evaluate evaluate=evaluates.get(position);
				AlertDialog dlg = new AlertDialog.Builder(SystemInformationActivity.this).setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								//删除该条系统消息
								model.deleteSysteminformation(id, evaluate.getId(), new MyModel.messageCallback() {
									
									@Override
									public void onSuccess(String success) {
										// The row is removed locally only after the server reports
										// success, and the same row is removed, wherever it now is.
										evaluates.remove(evaluate);
										adapter.notifyDataSetChanged();
										Toast.makeText(SystemInformationActivity.this, success, Toast.LENGTH_SHORT).show();
									}
									
									@Override
									public void onError(String error) {
										// On failure the list is left untouched and only the error
										// text is shown.
										Toast.makeText(SystemInformationActivity.this, error, Toast.LENGTH_SHORT).show();
									}

								});
							}
						}).create();
				dlg.show();
				// Touching outside dismisses the dialog without any delete request.
				dlg.setCanceledOnTouchOutside(true);
				// Returning false leaves the long press unconsumed, so the list view's default
				// long-press handling still runs.
				return false;
			}
		});
	}

	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Only forwards to the base class; no context menu entries are added here.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
}
