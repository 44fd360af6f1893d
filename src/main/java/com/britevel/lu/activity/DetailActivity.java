/*
 * Shows one message (title, time and body) with links to the previous and next messages, and lets
 * the user collect it. onCreate reads the "message" string extra and asks MessageDetailPresenter
 * to load it. This activity is the presenter's view, and its loadDetail fills the screen and
 * stores the neighbours' ids. Tapping a neighbour link finishes this screen and starts a fresh one
 * for that id. The collect icon sends this message's id with type 3 to HomeModel for the logged-in
 * user.
 */
package com.britevel.lu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtomessageDetai.Last_one;
import com.britevel.lu.entity.dtomessageDetai.List;
import com.britevel.lu.entity.dtomessageDetai.MessageDetail;
import com.britevel.lu.entity.dtomessageDetai.Next_one;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.presenter.IMessageDetailPresenter;
import com.britevel.lu.presenter.impl.MessageDetailPresenter;
import com.britevel.lu.view.IMessageDetailView;

public class DetailActivity extends BaseActivity implements
		IMessageDetailView {

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvPrevious;
	private TextView tvNext;
	private String id;
	/**
	 * Created during field initialisation with this activity as its IMessageDetailView; loadDetail
	 * is that interface's method here.
	 */
	private IMessageDetailPresenter presenter = new MessageDetailPresenter(this);
	private MessageDetail detail;
	private TextView tvPreviousLabel;
	private TextView tvNextLabel;
	/**
	 * Neighbour ids kept as strings and handed unchanged to refresh; each stays null until
	 * loadDetail finds that neighbour.
	 */
	private String previousId;
	private String nextId;
	private String currentTitle;
	private String currentTime;
	private String currentContent;
	private String currentPrevious;
	private String currentNext;
	/**
	 * Parsed form of id, used both for loading and as the info id when collecting; it stays 0 if
	 * parsing never completes.
	 */
	private int messageId;
	private ImageView ivShare;
	private ImageView ivshoucang;
	private HomeModel model = new HomeModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure here, including a missing or non-numeric "message" extra, is only logged;
		// the views and listeners are set before the extra is read, so the screen can still be left.
		try {
			setContentView(R.layout.activity_detail);
			setViews();
			setListener();

			id = this.getIntent().getStringExtra("message");
			messageId = Integer.parseInt(id);
			presenter.loadMessageDetail(messageId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivshoucang = (ImageView) findViewById(R.id.imageView1);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.textView3);
		tvContent = (TextView) findViewById(R.id.textView4);
		tvPrevious = (TextView) findViewById(R.id.textView5);
		tvNext = (TextView) findViewById(R.id.textView6);
		tvPreviousLabel = (TextView) findViewById(R.id.tv_previous);
		tvNextLabel = (TextView) findViewById(R.id.tv_next);
		ivShare = (ImageView) findViewById(R.id.ivShare);
	}

	private void setListener() {
		MyOnClickListener listener = new MyOnClickListener();
		ivBack.setOnClickListener(listener);
		tvPrevious.setOnClickListener(listener);
		tvNext.setOnClickListener(listener);
		ivshoucang.setOnClickListener(listener);
		ivShare.setOnClickListener(listener);
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:

				DetailActivity.this.finish();
				break;

			case R.id.imageView1:

				SharedPreferences sp = getSharedPreferences("autoLogin",
						Context.MODE_PRIVATE);
				String storedId = sp.getString("id", "");
				if (storedId == "") {
					Toast.makeText(DetailActivity.this, "请先登录账号!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The collected item is stored with type 3, which CollectActivity maps back to
					// this activity with info_id as the "message" extra, so the saved entry
					// reopens this message. Messages from HomeModel are shown as-is in toasts.
					int loginId = Integer.parseInt(storedId);
					model.setCollect(loginId, messageId, 3,
							new HomeModel.MessageCalback() {

								@Override
								public void onSuccess(String success) {
									Toast.makeText(DetailActivity.this,
											success, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFaild(String error) {
									Toast.makeText(DetailActivity.this, error,
											Toast.LENGTH_SHORT).show();
								}
							});
				}
				break;

			case R.id.textView5:

				// Both links go through refresh, which restarts this activity with the stored
				// neighbour id.
				refresh(previousId);
				Log.i("previousid===========", ""+previousId);

				break;

			case R.id.textView6:

				refresh(nextId);
				Log.i("previousid===========", ""+nextId);
				break;
			case R.id.ivShare:
				Toast.makeText(DetailActivity.this, "开发中,敬请期待!",
						Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}

	}

	@Override
	public void loadDetail(MessageDetail mess) {
		detail = mess;
		// The message itself is at getContent().getList(), and its neighbours come from the same
		// content object. Title, time and body are kept in fields as well as shown.
		List currentDetail = detail.getContent().getList();
		currentTitle = currentDetail.getTitle();
		currentTime = currentDetail.getCreate_time();
		currentContent = currentDetail.getContent();
		tvTitle.setText(currentTitle);
		tvTime.setText(currentTime);
		tvContent.setText(currentContent);
		Last_one last = detail.getContent().getLast_one();
		Next_one next = detail.getContent().getNext_one();
		// A missing neighbour hides its row: the label (tvPreviousLabel/tvNextLabel) and the link beside it.
		if (last != null) {
			// previousId and nextId are only set in these branches, so a missing neighbour leaves
			// them null on a freshly started screen.
			currentPrevious = last.getTitle();
			tvPrevious.setText(currentPrevious);
			previousId = last.getId();

		} else {
			((View) tvPreviousLabel.getParent()).setVisibility(View.GONE);
		}
		if (next != null) {
			currentNext = next.getTitle();
			tvNext.setText(currentNext);
			nextId = next.getId();

		} else {
			((View) tvNextLabel.getParent()).setVisibility(View.GONE);
		}

	}

	public void refresh(String id) {
		// Finishing before starting the new instance keeps the back stack flat. For example,
		// opening A from the collect list, then tapping next to reach B and pressing back returns
		// to the collect list, not to A.
		finish();
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("message", id);
		startActivity(intent);
	}

}
