/*
 * Hosts the five-tab main screen and, for a signed-in user, starts chat login, location tracing
 * and a pending notice dialog. fragmentList and btnarray share the same index order (home,
 * publish, message, information, my), and currentFragmentIndex marks the visible fragment. The tab
 * listener, changeFragment and onResume all swap fragments by hiding the current one and showing
 * another in fragment_container. Only the first fragment is added in onCreate; the others are
 * added on first visit and afterwards only hidden and shown, so they keep their views. Two back
 * presses within two seconds exit through MyApplication.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.britevel.lu.Fragment.HomeFragment;
import com.britevel.lu.Fragment.InforMationFragment;
import com.britevel.lu.Fragment.MessageFragment;
import com.britevel.lu.Fragment.MyFragment;
import com.britevel.lu.Fragment.PublishFragment;
import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.Service.TraceService;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.NetWorkUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class MainFragmentActivity extends BaseActivity {

	HomeFragment homeFragment;
	PublishFragment publishFragment;
	MessageFragment messageFragment;
	/**
	 * Static so getMyFragment can give other code the instance built by the most recent onCreate;
	 * it stays null until onCreate first runs.
	 */
	static MyFragment myFragment;
	InforMationFragment inforMationFragment;
	int clickButtonIndex;
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	int currentFragmentIndex = 0;
	/**
	 * Index i in btnarray is the tab button for fragment i in fragmentList.
	 */
	Button[] btnarray = new Button[5];
	FragmentManager fragmentManager = getSupportFragmentManager();
	protected Toast mToast;
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 means the first press
	 * always shows the hint.
	 */
	long mExitTime = 0;
	private HomeModel model;
	private Dialog dialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is caught and printed, so a failure midway leaves the
		// activity open with whatever was built so far.
		try {
			setContentView(R.layout.main_fragment);
			NetWorkUtil.checkNetworkState(MainFragmentActivity.this);
			homeFragment = new HomeFragment();
			publishFragment = new PublishFragment();
			messageFragment = new MessageFragment();
			myFragment = new MyFragment();
			model=new HomeModel();
			inforMationFragment=new InforMationFragment();
			fragmentList.add(homeFragment);
			fragmentList.add(publishFragment);
			fragmentList.add(messageFragment);
			fragmentList.add(inforMationFragment);
			fragmentList.add(myFragment);
		
			

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Fragment fragment = fragmentList.get(currentFragmentIndex);
			fragmentTransaction.add(R.id.fragment_container, fragment);

			fragmentTransaction.show(fragment);
			fragmentTransaction.commit();
			SharedPreferences sp = getSharedPreferences("autoLogin",
					Context.MODE_PRIVATE);
			final String id = sp.getString("id", "");
			// An empty id means no stored login, so chat login, tracing and the notice check are
			// all skipped.
			if (!"".equals(id)) {
				loginChat(id);
				// 加载所有会话到内存
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				//手机定位
				Intent intent = new Intent();
				intent.putExtra("imei",id );
				intent.setClass(getApplicationContext(), TraceService.class);
				startService(intent);
				// When the server has a notice, onSuccess shows it in a custom dialog. Either
				// button dismisses the dialog and asks the server to delete that messageId for
				// this user; the outcome of the delete is ignored.
				model.pushRenZhengMessage(id, new HomeModel.pushCallback() {
					
					@Override
					public void onSuccess(final String success,final String messageId) {
						dialog = new AlertDialog.Builder(MainFragmentActivity.this, R.style.dialog).show();
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_renzheng); 
						TextView textView = (TextView) window.findViewById(R.id.textView2);
						textView.setText(success);
						final Button btnConfirm=(Button) window.findViewById(R.id.button2);
						// Only button2 is relabelled here; button1 keeps its layout text, yet both
						// buttons take the same action.
						btnConfirm.setText("确定");
						window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								model.deletepushRenZheng(id, messageId, new MyModel.messageCallback() {
									
									@Override
									public void onSuccess(String success) {
										
										
									}
									
									@Override
									public void onError(String error) {
										
										
									}
								});
							    
							}
						});
						
		window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();	
								model.deletepushRenZheng(id, messageId, new MyModel.messageCallback() {

									@Override
									public void onSuccess(String success) {

									}

									@Override
									public void onError(String error) {


									}
								});
							}
						});
					}
					
					@Override
					public void onFaild(String error) {
						
						
					}
				});
			}
			btnarray[0] = (Button) findViewById(R.id.rb_tab_menu_shouye);
			btnarray[1] = (Button) findViewById(R.id.rb_tab_menu_release);
			btnarray[2] = (Button) findViewById(R.id.rb_tab_menu_message);
			btnarray[3] = (Button) findViewById(R.id.rb_tab_menu_information);
			btnarray[4] = (Button) findViewById(R.id.rb_tab_menu_my);
			btnarray[currentFragmentIndex].setSelected(true);
			MyListener myListener = new MyListener();
			for (int i = 0; i < btnarray.length; i++) {
				btnarray[i].setOnClickListener(myListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	

	/** 注册并登录环信: the login waits for the account to be created (LoginActivity signs in here too). */
	public static void loginChat(final String id) {
		// Runs on a new thread. createAccount returns or throws before login starts, and any
		// HyphenateException is caught, so login is tried either way.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMClient.getInstance().createAccount(id, "IM_PASSWORD_PLACEHOLDER");
					Log.d("注册环信", "Regist: onSuccess");
				} catch (final HyphenateException e) {
					e.getErrorCode();
				}
				//去登陆环信
				EMClient.getInstance().login(id, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {

					@Override
					public void onSuccess() {
						Log.d("登陆环信", "login: onSuccess");
						// 加载所有会话到内存
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager()
								.loadAllConversations();

					}

					@Override
					public void onProgress(int progress, String status) {
						Log.d("登陆环信", "login: onProgress");
					}

					@Override
					public void onError(int code, String message) {
						Log.d("登陆环信", "login: onError: " + code);
						// A failed login is retried once through ResumeLogin, whose own onError
						// only logs, so each loginChat call makes at most two login attempts.
						ResumeLogin(id);

					}
				});
			}
		}).start();
	}

	protected static void ResumeLogin(String id) {
	
		EMClient.getInstance().login(id, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
			
			
			@Override
			public void onSuccess() {
				Log.d("登陆环信", "login: onSuccess");
				// 加载所有会话到内存
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager()
						.loadAllConversations();

			}

			@Override
			public void onProgress(int progress, String status) {
				Log.d("登陆环信", "login: onProgress");
			}

			@Override
			public void onError(int code, String message) {
				Log.d("登陆环信", "login: onError: " + code);
			

			}
		});
		
	}

	/**
	 * Hides the fragment at index 4 and shows the one at index 2, adding it first if it was never
	 * added. It then moves the selected state from button 4 to button 2 and records 2 as current.
	 */
	public void changeFragment(int i) {
		currentFragmentIndex=4;
		
		// 从上一次点击的位置，切换到这一次点中的位置
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		// 隐藏上一次点击的Fragment
		trx.hide(fragmentList.get(currentFragmentIndex));
		clickButtonIndex= 2;
		// 拿到当前点击的Fragment
		Fragment to = fragmentList.get(clickButtonIndex);
		if (!to.isAdded()) { // 判断当前点击的Fragment是否已经被加载进来了 如果没有被加载进来 ----> 把当前点击的Fragment添加到内存
			trx.add(R.id.fragment_container, to);
		}
		// 把to(这一次当前点击的Fragment)显示在屏幕上
		trx.show(to);
		// 提交
		trx.commit();

		btnarray[currentFragmentIndex].setSelected(false);
		btnarray[clickButtonIndex].setSelected(true);
		// 把当前点击的索引赋值给当前Fragment的索引
		currentFragmentIndex = clickButtonIndex;
	}
	
	
	
	
	

	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				// Each tab id maps to its position in fragmentList and btnarray.
				case R.id.rb_tab_menu_shouye:
					clickButtonIndex = 0;
					break;
				case R.id.rb_tab_menu_release:

					clickButtonIndex = 1;
					break;
				case R.id.rb_tab_menu_message:

					clickButtonIndex = 2;
					break;
				case R.id.rb_tab_menu_information:

					clickButtonIndex = 3;
					break;
				case R.id.rb_tab_menu_my:

					clickButtonIndex = 4;

					break;



				default:
					break;
				}
				// Example: on home (0), tapping message sets clickButtonIndex to 2, hides home,
				// adds message if it is new, shows it, unselects button 0, selects button 2, and
				// currentFragmentIndex becomes 2. Tapping message again then does nothing.
				if (currentFragmentIndex != clickButtonIndex) // 判断当前点击的Fragment的索引和当前Fragment的索引是否一致
				{
					// 从上一次点击的位置，切换到这一次点中的位置
					FragmentTransaction trx = getSupportFragmentManager()
							.beginTransaction();
					// 隐藏上一次点击的Fragment
					trx.hide(fragmentList.get(currentFragmentIndex));

					// 拿到当前点击的Fragment
					Fragment to = fragmentList.get(clickButtonIndex);
					if (!to.isAdded()) { // 判断当前点击的Fragment是否已经被加载进来了 如果没有被加载进来 ----> 把当前点击的Fragment添加到内存
						trx.add(R.id.fragment_container, to);
					}
					// 把to(这一次当前点击的Fragment)显示在屏幕上
					trx.show(to);
					// 提交
					trx.commit();

					btnarray[currentFragmentIndex].setSelected(false);
					btnarray[clickButtonIndex].setSelected(true);
					// 把当前点击的索引赋值给当前Fragment的索引
					currentFragmentIndex = clickButtonIndex;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * outState is left empty by not calling super, so the support FragmentManager's state is not
	 * saved. After recreation, onCreate adds fresh fragments instead of restored ones.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The first back press, or any press more than 2000 ms after the last hint, shows the hint and
	 * stores the time; a press within 2000 ms calls finish on MyApplication.getContext(). Example:
	 * presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the hint twice.
	 * Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast("在按一次退出程序", 0, 0);
				mExitTime = System.currentTimeMillis();

			} else {

				MyApplication.getContext().finish();
			}
			flag = true;
			return flag;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		// Cancels the hint toast so it does not stay on screen after the activity stops.
		cancelToast();
		super.onStop();
	}
	/**
	 * A positive fragment extra opens the publish tab once. The extra is removed so later resumes
	 * skip this step, home is hidden, publishFragment is added, and index 1 becomes current. A
	 * missing extra (-1) or 0 leaves the tabs as they are.
	 */
	@Override
	protected void onResume() {
		int index = getIntent().getIntExtra("fragment", -1);
		if(index > 0){
			getIntent().removeExtra("fragment");
			btnarray[0].setSelected(false);
			btnarray[1].setSelected(true);
			fragmentManager.beginTransaction().hide(homeFragment)
					.add(R.id.fragment_container, publishFragment).commit();
			currentFragmentIndex = 1;

		}
		super.onResume();
	}
	public static MyFragment getMyFragment() {
		return myFragment;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so it can complete flows it started from this
		// screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reuses one Toast, so rapid calls replace the text instead of queuing several toasts.
	 */
	public void showToast(String text, int offx, int offy) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}

		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
