/*
 * Lets the user edit an existing moving-service listing, passed in as a serialized MyCarSource,
 * and send the changes back through PublishModel. onCreate collects the listing's non-empty image
 * URLs, downloads each one with Glide and writes it to the public Pictures folder through
 * saveBitmap, so showImageList holds local paths that can be re-encoded on submit. Start and
 * arrival areas come back over EventBus from PublishMoveCityAreaActivity. Type, description and
 * pictures come back through onActivityResult, keyed by request code. The submit handler checks
 * the form, Base64-encodes up to eight pictures into img1..img8 and calls updateMyCarSourceMove.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so the two must
 * stay paired.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.PublishMoveCityAreaActivity;
import com.britevel.lu.R;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.ImageUtils;
import com.britevel.lu.util.PhotoFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMoveActivity extends BaseActivity {

	//头部
	private ImageView ivBack;
	//正文
	private RelativeLayout rlMoveType;
	private TextView tvType;
	
	private TextView tvCar;
	private RelativeLayout rlCartype;
	private RelativeLayout rlCarLong;
	private TextView tvCarLong;
	private RelativeLayout rlStart;
	private TextView tvStart;
	private RelativeLayout rlArrive;
	private TextView tvArrive;
	private TextView tvPicNumber;
	private ImageView ivPai;
	private EditText etTitle;
	private EditText etPhone;
	private EditText etContact;
	private EditText etAddress;
	private ImageView imgSelectPicTwo;
	private RelativeLayout rlDetail;
	private TextView tvContent;
	
	//提交
	private Button btnSubmit;
	/**
	 * Universal Image Loader singleton, set in onCreate before showEditMessage uses it for the
	 * first picture preview.
	 */
	private ImageLoader loader;
	/**
	 * Listing being edited, read once from the "carsource" extra; it is dereferenced at once
	 * without a null check, so the activity must be started with that extra.
	 */
	private MyCarSource source;
	/**
	 * Start area ids sent on submit; seeded from source, then replaced by a REQUEST_CODE_CHUFA
	 * result or by an onShowMoveCity event with time 1 whose type is not 2.
	 */
	private String startAid;
	private String startCid;
	private String img8;
	/**
	 * Set only by onShowMoveCity for events of type 2; default to empty strings.
	 */
	private String startTid = "";
	private String arriveTid = "";
	
	/**
	 * Forwarded unchanged as the "locationcity" extra whenever the area picker is opened.
	 */
	private String locationCity;
	private String arriveCid;
	private String arriveAid;


	/**
	 * Local file paths of the pictures to upload; the listing's downloaded pictures enter it in
	 * slot order once all have come, and a picker result replaces it wholesale. Submit encodes
	 * every entry in order.
	 */
	private ArrayList<String> showImageList = new ArrayList<String>();
	/**
	 * Listing id passed to updateMyCarSourceMove to name the record being changed.
	 */
	private String id;
	/**
	 * Base64 picture strings filled on submit from showImageList; any still null are sent as empty
	 * strings.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	/**
	 * Last file written by saveBitmap; each call overwrites it.
	 */
	private File currentFile;
	
	/**
	 * Options for the car type dialog; the clicked grid position indexes this array directly.
	 */
	private String[] carTypes = { "厢式车", "平板车", "高低板车", "高栏车", "中栏车", "低栏车", "罐式车", "冷藏车",
			"保温车", "危险品车", "铁笼车", "集装箱车", "自卸货车", "其他车型" };
	/**
	 * Options for the car length dialog, indexed by grid position in the same way.
	 */
	private String[] carLongs = { "4.2米", "4.8米", "5.2米", "5.8米", "6.2米", "6.5米", "6.8米",
			"7.2米", "8米", "9.6米", "12米", "13米", "13.5米", "15米", "16.5米", "17.5米", "18.5米", "20米",
			"22米", "24米" };
	/**
	 * Shared by both dialogs and rebuilt each time either one opens.
	 */
	private ArrayAdapter<String> gridViewAdapter;
	//  选择车型
	private GridView gvCarTypes;
	//  选择车长
	private GridView gvCarLongs;
	/**
	 * Request codes for startActivityForResult; the type picker and the arrival-address case use
	 * the literals 1 and 2 instead.
	 */
	private final int REQUEST_CODE_DESCRIBE = 3;
	private final int REQUEST_CODE_CHUFA = 4;
	private final int REQUEST_CODE_SELECT_TWO = 6;
	private final int REQUEST_CODE_SELECT = 5;
	PublishModel model;
	/**
	 * Remote image URLs taken from source in onCreate; the submit handler declares its own local
	 * list of the same name.
	 */
	private List<String> imgs = new ArrayList<>();
	/**
	 * Local paths of the downloaded pictures, by the slot of their URL in imgs; null until that
	 * download has come.
	 */
	private String[] saved;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_move);
		
		
		source = (MyCarSource) getIntent().getSerializableExtra("carsource");
		// A slot is kept only when it is neither "0" nor empty, so "0" marks an unused slot.
		// Example: main image "a", img2 "0", img3 "b" gives imgs [a, b].
		if (!"0".equals(source.getImageResource())&&!"".equals(source.getImageResource())) {
			imgs.add(source.getImageResource());
		}
		if (!"0".equals(source.getImg2())&&!"".equals(source.getImg2())) {
			imgs.add(source.getImg2());
		}
		if (!"0".equals(source.getImg3())&&!"".equals(source.getImg3())) {
			imgs.add(source.getImg3());
		}
		if (!"0".equals(source.getImg4())&&!"".equals(source.getImg4())) {
			imgs.add(source.getImg4());
		}
		if (!"0".equals(source.getImg5())&&!"".equals(source.getImg5())) {
			imgs.add(source.getImg5());
		}
		if (!"0".equals(source.getImg6())&&!"".equals(source.getImg6())) {
			imgs.add(source.getImg6());
		}
		if (!"0".equals(source.getImg7())&&!"".equals(source.getImg7())) {
			imgs.add(source.getImg7());
		}
		if (!"0".equals(source.getImg8())&&!"".equals(source.getImg8())) {
			imgs.add(source.getImg8());
		}
		// Each download completes asynchronously and in any order, so its path is kept in its
		// slot, and the paths reach showImageList, in slot order, only when all have come and no
		// picker result has replaced the list.
		saved = new String[imgs.size()];
		for (int i =0; i<imgs.size();i++) {
			final int slot = i;
			// Each URL is decoded to a Bitmap and passed to saveBitmap, which adds the saved
			// file's path to showImageList; it is taken back from there into its slot.
			Glide.with(this).load(imgs.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
				
				@Override
				public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> arg1) {
					saveBitmap(bm);
					saved[slot] = showImageList.remove(showImageList.size() - 1);
					if (!Arrays.asList(saved).contains(null) && showImageList.isEmpty()) {
						showImageList.addAll(Arrays.asList(saved));
					}
				}
			});
		}
		id = source.getId();
		loader = ImageLoader.getInstance();
		startCid = source.getStartCid();
		startAid = source.getStartAid();
		arriveCid = source.getArriveCid();
		arriveAid = source.getArriveAid();
		locationCity = source.getLocationCity();
		// setViews must run before showEditMessage and setListeners, because both dereference the
		// view fields it assigns.
		setViews();
		// Registration lets onShowMoveCity receive area picks; the area picker is started with
		// plain startActivity and returns nothing through onActivityResult.
		EventBus.getDefault().register(this);
		showEditMessage();
		
		
		
		setListeners();
	}
	
	
	
	
	//保存bitmap到本地
    public boolean saveBitmap(@NonNull Bitmap bmp) {
        // Becomes true only when the stream opens and the compress, flush and close calls all
        // finish without an IOException.
        boolean isSuccess = false;

        //指定路径
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        //指定文件夹名
        String dirName = "新建文件夹";
        //在该路径下创建文件夹
        File appDir = new File(file, dirName);
        //文件夹不存在就创建
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

       
        //文件名以.png结尾
        String fileName = System.currentTimeMillis() + ".png";

        // Each call makes a new file in the folder, named by the current time in milliseconds,
        // e.g. 1500000000000.png.
        currentFile = new File(appDir, fileName);
        showImageList.add(currentFile.getAbsolutePath());
        try {
            FileOutputStream fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
      

        //如果保存成功将图片插入到系统图库中
        if (isSuccess) {
            // Runs only after a successful write; the media scanner broadcast adds the new file to
            // the system gallery.
            EditMoveActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(currentFile.getPath()))));
        }

        return isSuccess;
    }


	private void setViews() {
		// The layout ids say little about meaning, so these lookups are the only link between each
		// field and its widget.
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvContent = (TextView) findViewById(R.id.etContent);
		rlDetail = (RelativeLayout) findViewById(R.id.rl7);
		rlCartype = (RelativeLayout) findViewById(R.id.rl8);
		tvCar = (TextView) findViewById(R.id.textView26);
		rlArrive = (RelativeLayout) findViewById(R.id.rl11);
		tvType = (TextView) findViewById(R.id.textView36);
		tvStart = (TextView) findViewById(R.id.textView24);
		tvArrive = (TextView) findViewById(R.id.etSonghuoaddress);
		rlStart = (RelativeLayout) findViewById(R.id.rl3);
		tvCarLong = (TextView) findViewById(R.id.textView38);
		etAddress = (EditText) findViewById(R.id.editText1);
		etPhone = (EditText) findViewById(R.id.textView16);
		etContact = (EditText) findViewById(R.id.textView20);
		imgSelectPicTwo = (ImageView) findViewById(R.id.parkmsg_select_two);
		tvContent = (TextView) findViewById(R.id.etContent);
		rlCarLong = (RelativeLayout) findViewById(R.id.rl15);
		rlMoveType = (RelativeLayout) findViewById(R.id.rl16);
		etTitle = (EditText) findViewById(R.id.textView12);
		tvPicNumber = (TextView) findViewById(R.id.parkmsg_picnumber);
		ivPai = (ImageView) findViewById(R.id.iv_pai);
		btnSubmit = (Button) findViewById(R.id.button1);
	}
	private void showEditMessage(){
		// The preview shows only the listing's first image; FIT_XY stretches it to fill the
		// ImageView.
		loader.displayImage(source.getImageResource(),ivPai,ImageLoaderControl.options);
		ivPai.setScaleType(ImageView.ScaleType.FIT_XY);
		tvStart.setText(source.getstart());
		tvArrive.setText(source.getArrive());
		etTitle.setText(source.getTitle());
		tvCar.setText(source.getCarType());
		tvCarLong.setText(source.getCarLong());
		etPhone.setText(source.getPhone());
		etContact.setText(source.getContact());
		tvContent.setText(source.getContent());
		tvType.setText(source.getTypeName());
		etAddress.setText(source.getAddress());
		// The picture count stays hidden until a picker returns a non-empty list.
		tvPicNumber.setVisibility(View.INVISIBLE);
    }

	private void setListeners() {
		// One listener instance serves every clickable view and dispatches on the view id.
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		rlDetail.setOnClickListener(listener);
		ivPai.setOnClickListener(listener);
		rlCartype.setOnClickListener(listener);
		rlCarLong.setOnClickListener(listener);
		rlStart.setOnClickListener(listener);
		imgSelectPicTwo.setOnClickListener(listener);
		rlMoveType.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
		rlArrive.setOnClickListener(listener);

	}

	/**
	 * 获取选好了的图片集合
	 */
	private void getShowPic() {
		// Replaces showImageList with the "show" extra of the launching intent; if that extra is
		// missing, the list becomes null.
		showImageList = (ArrayList<String>) getIntent().getSerializableExtra(
				"show");
		if (showImageList != null && showImageList.size() > 0) {
			try {
				ivPai.setImageBitmap(ImageUtils
						.revitionImageSize(showImageList.get(0)));
				tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
                // Once pictures are shown, the preview stops taking clicks.
                ivPai.setClickable(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			tvPicNumber.setVisibility(View.INVISIBLE);
			imgSelectPicTwo.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Every branch acts only on RESULT_OK, so a cancelled child screen leaves the form and ids
		// as they were.
		switch (requestCode) {
		
		case 1://类型
			if (resultCode==RESULT_OK) {
				String type = data.getStringExtra("type");
				tvType.setText(type);
			}
			break;
		case 2://收货地址
			if (resultCode==RESULT_OK) {
				// The arrival picker returns the display name as "hotcity", along with "aid" and
				// "cid", which overwrite the arrival ids used on submit.
				String countryCity = data.getStringExtra("hotcity");
				arriveAid = data.getStringExtra("aid");
				arriveCid  = data.getStringExtra("cid");
				tvArrive.setText(countryCity);
			}
			break;
			//描述的回调
		case REQUEST_CODE_DESCRIBE:
			if (resultCode==RESULT_OK) {
				String describes = data.getStringExtra("describe");
				tvContent.setText(describes);
			}
			break;
		case REQUEST_CODE_CHUFA://出发地的回调
			if (resultCode==RESULT_OK) {
				// Same extras as the arrival case, but they overwrite the start ids.
				String hotcity = data.getStringExtra("hotcity");
			    startAid = data.getStringExtra("aid");
			    startCid  = data.getStringExtra("cid");
				tvStart.setText(hotcity);
			}
			break;
			//选择图片的回调
		case REQUEST_CODE_SELECT:
			// The returned list replaces showImageList entirely, including any paths saved from
			// the listing's downloaded images. The first path is shown as the preview and the
			// count is updated.
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data
						.getSerializableExtra("show");
				if (showImageList != null && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils
								.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择" + showImageList.size()
								+ "张图片");
						tvPicNumber.setVisibility(View.VISIBLE);
						imgSelectPicTwo.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// An empty or missing list hides both the count and the second picker button.
					tvPicNumber.setVisibility(View.INVISIBLE);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
			
		case REQUEST_CODE_SELECT_TWO://第二次选择图片的回调
			// Handled exactly like REQUEST_CODE_SELECT; the code only marks which button launched
			// the picker.
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data
						.getSerializableExtra("show");
				if (showImageList != null && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils
								.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择" + showImageList.size()
								+ "张图片");
						tvPicNumber.setVisibility(View.VISIBLE);
						imgSelectPicTwo.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					tvPicNumber.setVisibility(View.INVISIBLE);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
     * 选择出发地或者目的地的回调，并将地址展示出来
     * @param city
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMoveCity(Publishmovetowncity city){
    	
        // time 1 means the start field, since rl3 opens the picker with time 1; any other value
        // updates the arrival field.
        int time = city.getTime();
        if(time == 1){
            if(city.getType() == 2){
                // A leading "全" is dropped only when present, e.g. "全上海" shows as "上海"; for
                // type 2 the id goes to startTid, for other types to startAid.
                tvStart.setText(city.getArea().startsWith("全") ? city.getArea().substring(1) : city.getArea());
                startTid = city.getAid();
            }else {
            	// An empty area string makes substring(0, 1) throw
            	// StringIndexOutOfBoundsException.
            	if (city.getArea().substring(0, 1).equals("全")) {
            		tvStart.setText(city.getArea().substring(1,city.getArea().length()));
				}else {
                tvStart.setText(city.getArea());
				}
            	startAid = city.getAid();
            }
        }else {
        	// Mirrors the start branch, but writes tvArrive, arriveTid and arriveAid.
        	if(city.getType() == 2){
                tvArrive.setText(city.getArea().startsWith("全") ? city.getArea().substring(1) : city.getArea());
                arriveTid = city.getAid();
            }else{
            	if (city.getArea().substring(0, 1).equals("全")) {
            		tvArrive.setText(city.getArea().substring(1,city.getArea().length()));
				}else {
                tvArrive.setText(city.getArea());
				}
            	arriveAid = city.getAid();
            }
        }
    }
	@Override
	protected void onDestroy() {
		// Unregistering here keeps EventBus from holding the destroyed activity and calling
		// onShowMoveCity on it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 内部类，负责监听
	 * 
	 */
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Screens whose result matters use startActivityForResult; the area pickers report
			// through EventBus instead.
			switch (v.getId()) {
			case R.id.iv_back://返回界面
				EditMoveActivity.this.finish();
				break;
			case R.id.rl16://类型的弹框选择
				Intent move = new Intent(EditMoveActivity.this,
						MoveTypeActivity.class);
				// Request code 1 comes back with a "type" extra, which is shown in tvType.
				startActivityForResult(move, 1);
				break;
			case R.id.rl8: {
				// 选择车型的按钮
				final AlertDialog dialog = new AlertDialog.Builder(
						EditMoveActivity.this).create();
				// The dialog is shown before its window content is replaced, so the custom grid
				// layout set below takes the place of the AlertDialog's default content.
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				// 添加dialog的自定义布局文件
				View dialogView = View.inflate(EditMoveActivity.this,
						R.layout.dialog_car_type, null);
				window.setContentView(dialogView);

				// Looked up through the dialog, because gridView1 lives in the inflated dialog
				// layout and not in the activity's own layout.
				gvCarTypes = (GridView) dialog.findViewById(R.id.gridView1);

				// 把车型做为展示数据传递给适配器
				gridViewAdapter = new ArrayAdapter<String>(
						EditMoveActivity.this, R.layout.button_item, carTypes);
				// 把适配器传给GridView控件进行显示
				gvCarTypes.setAdapter(gridViewAdapter);
				// 为GridView绑定条目点击事件
				gvCarTypes
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The position indexes carTypes, since the adapter was built from
								// that same array.
								String s = carTypes[position];

								dialog.dismiss();
								tvCar.setText(s);
							}
						});

			}
				break;

			case R.id.rl15:
				final AlertDialog dialogLong = new AlertDialog.Builder(
						EditMoveActivity.this).create();
				dialogLong.show();
				Window windowLong = dialogLong.getWindow();
				View dialogViewLong = View.inflate(EditMoveActivity.this,
						R.layout.dialog_car_long, null);
				windowLong.setContentView(dialogViewLong);

				gvCarLongs = (GridView) dialogLong.findViewById(R.id.gridView1);

				// 把车长的数组传递给适配器
				gridViewAdapter = new ArrayAdapter<String>(
						EditMoveActivity.this, R.layout.button_item, carLongs);
				// 把适配器放入GridView控件中
				gvCarLongs.setAdapter(gridViewAdapter);
				gvCarLongs
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Same index mapping as the car type dialog, using carLongs.
								String s = carLongs[position];
								dialogLong.dismiss();
								tvCarLong.setText(s);
							}
						});
				break;
			case R.id.rl3:
				Intent start = new Intent(EditMoveActivity.this,
						PublishMoveCityAreaActivity.class);
				// time 1 makes onShowMoveCity write the pick into the start field.
				start.putExtra("time", 1);
				start.putExtra("locationcity", locationCity);
				startActivity(start);
				break;
			case R.id.rl11:
				Intent arrive = new Intent(EditMoveActivity.this,
						PublishMoveCityAreaActivity.class);
				// time 2 sends the pick to the arrival branch of onShowMoveCity.
				arrive.putExtra("time", 2);
				arrive.putExtra("locationcity", locationCity);
				startActivity(arrive);
				break;
			case R.id.rl7://物品描述
				String descibecontent = tvContent.getText().toString();
				Intent detail = new Intent(EditMoveActivity.this,
						DescribeActivity.class);
				// The current description is passed as "content" for editing; the new text comes
				// back on REQUEST_CODE_DESCRIBE.
				detail.putExtra("content", descibecontent);
				startActivityForResult(detail, REQUEST_CODE_DESCRIBE);
				break;

			case R.id.button1://发布按钮
				model = new  PublishModel();
				
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				// The user id comes from the "autoLogin" preferences; it is an empty string when
				// no "id" is stored.
				String loginid = sp.getString("id", "");
				
				
				// Each path is decoded, re-encoded as PNG at quality 100 and turned into Base64. A
				// path that throws IOException is skipped, so later pictures move up a slot.
				// Example: paths a, b, c with b failing give img1 = a and img2 = c.
				if (showImageList != null && showImageList.size() > 0) {

	                List<String> imgs = new ArrayList<>();

	                ByteArrayOutputStream bos;
					
	                for (int i = 0; i < showImageList.size(); i++) {
						
						try {
							Bitmap bitmap = ImageUtils.revitionImageSize(showImageList.get(i));
							 bos = new ByteArrayOutputStream();
							 bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			                    bos.flush();
				                    bos.close();
				                    byte[] bitmapByte = bos.toByteArray();
				                    String result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
				                    // Safe to recycle here, because the bitmap's bytes are already
				                    // copied into the Base64 string.
				                    bitmap.recycle();
				                    imgs.add(result);
						} catch (IOException e) {
							e.printStackTrace();
						}
	                }

	                PhotoFile file = new PhotoFile();

	                // The pre-increment numbers entries from 1, matching case 1 to setImg1. A
	                // ninth or later entry matches no case and is dropped.
	                int i = 0;
	                for (String encoded : imgs) {
	                    switch (++i) {
	                        case 1:
	                            file.setImg1(encoded);
	                            break;
	                        case 2:
	                            file.setImg2(encoded);
	                            break;
	                        case 3:
	                            file.setImg3(encoded);
	                            break;
	                        case 4:
	                            file.setImg4(encoded);
	                            break;
	                        case 5:
	                            file.setImg5(encoded);
	                            break;
	                        case 6:
	                            file.setImg6(encoded);
	                            break;
	                        case 7:
	                            file.setImg7(encoded);
	                            break;
	                        case 8:
	                            file.setImg8(encoded);
	                            break;
	                    }
	                }
	                // Copied into fields so that the null-to-empty defaults below cover both the
	                // encoded slots and the unused ones.
	                img1 = file.getImg1();
	                img2 = file.getImg2();
	                img3 = file.getImg3();
	                img4 = file.getImg4();
	                img5 = file.getImg5();
	                img6 = file.getImg6();
	                img7 = file.getImg7();
	                img8 = file.getImg8();
				}

				// The checks run in order: start, title, phone, contact. The first empty one shows
				// a toast and returns before any request is sent.
				if (tvStart.getText().length() == 0) {
					// 请选择出发地或到达地

					Toast.makeText(EditMoveActivity.this, "请选择出发地或到达地!", Toast.LENGTH_SHORT).show();
					return;
				}
				//类型
				final String typeName = tvType.getText().toString();
				String carTitle = etTitle.getText().toString().trim();
				if (carTitle.length() == 0) {
					//请给宝贝定个标题吧！
					Toast.makeText(EditMoveActivity.this, "请给宝贝定个标题吧！", Toast.LENGTH_SHORT).show();
					return;
				}
				String carType = tvCar.getText().toString().trim();
				String carLong = tvCarLong.getText().toString().trim();
				String phone = etPhone.getText().toString().trim();
				if (phone.length() == 0) {
					//请输入您的收货电话
					Toast.makeText(EditMoveActivity.this, "请输入您的收货电话！", Toast.LENGTH_SHORT).show();
					return;
				}
				String contact = etContact.getText().toString().trim();
				if (contact.length() == 0) {
					//请输入联系人姓名！
					Toast.makeText(EditMoveActivity.this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				String describe = tvContent.getText().toString().trim();
				String address = etAddress.getText().toString();


				// A null slot becomes an empty string, so all eight picture arguments are always
				// non-null.
				if(img1==null){
					img1="";
				}

				if(img2==null){
					img2="";
				}

				if(img8==null){
					img8="";
				}

				if(img3==null){
					img3="";
				}

				if(img4==null){
					img4="";
				}

				if(img5==null){
					img5="";
				}

				if(img6==null){
					img6="";
				}

				if(img7==null){
					img7="";
				}

				if(img8==null){
					img8="";
				}

				// The update replaces every picture, so it waits until the listing's pictures have
				// all come down, unless the user has picked pictures instead.
				if (showImageList != null && showImageList.isEmpty() && Arrays.asList(saved).contains(null)) {
					Toast.makeText(EditMoveActivity.this, "图片加载中，请稍后再提交", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled before the request so a second tap cannot send another update;
				// onSuccess then closes the activity.
				btnSubmit.setClickable(false);
				model.updateMyCarSourceMove(1, id, loginid, typeName, tvStart.getText().toString(), tvArrive.getText().toString(),
						carTitle, startCid, startAid+"", arriveCid, arriveAid+"", phone, contact, carType, carLong,
						address, describe, img1, img2, img3, img4, img5, img6, img7, img8,
						
						new PublishModel.PublishGoodsCallback() {
							
							@Override
							public void onSuccess(String success) {
								Toast.makeText(EditMoveActivity.this, success, Toast.LENGTH_SHORT).show();
								EditMoveActivity.this.finish();
							}
							
							@Override
							public void onError(Object error) {
								// The error is cast to CharSequence, so a non-text error object
								// would throw ClassCastException here.
								Toast.makeText(EditMoveActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
								btnSubmit.setClickable(true);
							}

						});
				break;
			case R.id.iv_pai://选择图片的按钮
				// When pictures already exist, AlbumActivity opens with the current list;
				// otherwise SelectPictureActivity opens. Both return on REQUEST_CODE_SELECT.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntenttwo = new Intent(EditMoveActivity.this,
							AlbumActivity.class);
					showIntenttwo.putExtra("show", showImageList);
					startActivityForResult(showIntenttwo,
							REQUEST_CODE_SELECT);
				} else {
					Intent selectIntent = new Intent(EditMoveActivity.this,
							SelectPictureActivity.class);
					startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
				}
				break;
			case R.id.parkmsg_select_two:
				// Does nothing until the list has at least one picture; onActivityResult keeps
				// this button hidden in that state.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntent = new Intent(EditMoveActivity.this,
							AlbumActivity.class);
					showIntent.putExtra("show", showImageList);
					startActivityForResult(showIntent,
							REQUEST_CODE_SELECT_TWO);
				}
				break;
			default:
				break;
			}
		}
	}

}
