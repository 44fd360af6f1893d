/*
 * Lets the user edit a previously published cargo listing and resubmit it. onCreate reads the
 * MyHuoSource passed in the Intent, fills the form from it, and downloads each existing listing
 * image with Glide. saveBitmap writes every downloaded image to a local file, so old and newly
 * picked images are all handled as local paths in showImageList. City, cargo type, description and
 * photo pickers return through onActivityResult and update the form and the city ids. The submit
 * button checks each field in turn, Base64-encodes the images, and sends the update through
 * PublishModel with the listing id.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.MyHuoSource;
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

/**
 * 编辑发布的货源
 */
public class EditMyHuoSourceActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout rlStart;
    private RelativeLayout rlArrive;
    private TextView tvStart;
    private TextView tvArrive;

    /**
     * Shared ImageLoader instance; showEditMessage uses it to preview the first existing image in
     * ivPai.
     */
    private ImageLoader loader;

    /**
     * Request codes for startActivityForResult; 1 and 2 are used inline for the start and arrival
     * city pickers, so these values must stay distinct from them.
     */
    private final int REQUEST_CODE_DESCRIBE = 3;
    private final int REQUEST_CODE_HUOTYPE = 4;

    private TextView tvContent;
    private Button btnSubmit;
    private EditText etGoodsName;
    private EditText etPhone;
    private TextView tvHuoType;
    private RelativeLayout rlHuotype;
    //装载量
    private EditText etLoad;
    //货主联系人
    private EditText etContact;

    //取货地址
    private EditText etPickupAddress;

    //送货地址
    private EditText etPickDownAddress;

    /**
     * Created fresh on every submit click rather than once in onCreate.
     */
    private PublishModel model;
    /**
     * City and area ids of the departure point, first copied from the listing so an unchanged city
     * can be resubmitted, then replaced by the city picker result.
     */
    private String startCid, startAid;
    /**
     * Same as the start ids but for the arrival point; submit refuses to proceed while either cid
     * is null.
     */
    private String arriveCid, arriveAid;
    private RelativeLayout rlDetail;
    /**
     * Absolute local paths of every image that will be uploaded, filled both by the downloads of
     * the listing's images (in slot order, once all have come) and by picker results; its order
     * decides which image goes to img1..img8.
     */
    private ArrayList<String> showImageList = new ArrayList<String>();

    private ImageView ivPai;
    private ImageView imgSelectPicTwo;
    /**
     * Always points at the most recent file created by saveBitmap.
     */
    private File currentFile;
    private final int REQUEST_CODE_SELECT = 5;
    private final int REQUEST_CODE_SELECT_TWO = 6;
    private TextView tvPicNumber;
    /**
     * Server id of the listing being edited; it is passed to updateMyGood and updateMyGoodNoimage
     * so the existing record is changed rather than a new one created.
     */
    private String id;
    /**
     * The listing being edited, read once in onCreate and used to prefill every form field.
     */
    MyHuoSource huo;
    /**
     * Remote image URLs of the existing listing, at most eight, used only to start the downloads
     * in onCreate.
     */
    private List<String> imgs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_huo_source);
        // The caller must supply the "huosource" extra; without it the next line calls a method on
        // null and throws.
        huo = (MyHuoSource) this.getIntent().getSerializableExtra("huosource");

        // Each of the eight image slots counts only when it is neither "0" nor empty, so the list
        // keeps the slot order imageResource, img2 … img8 with blank slots dropped.
        if (!"0".equals(huo.getImageResource()) && !"".equals(huo.getImageResource())) {
            imgs.add(huo.getImageResource());
        }
        if (!"0".equals(huo.getImg2()) && !"".equals(huo.getImg2())) {
            imgs.add(huo.getImg2());
        }
        if (!"0".equals(huo.getImg3()) && !"".equals(huo.getImg3())) {
            imgs.add(huo.getImg3());
        }
        if (!"0".equals(huo.getImg4()) && !"".equals(huo.getImg4())) {
            imgs.add(huo.getImg4());
        }
        if (!"0".equals(huo.getImg5()) && !"".equals(huo.getImg5())) {
            imgs.add(huo.getImg5());
        }
        if (!"0".equals(huo.getImg6()) && !"".equals(huo.getImg6())) {
            imgs.add(huo.getImg6());
        }
        if (!"0".equals(huo.getImg7()) && !"".equals(huo.getImg7())) {
            imgs.add(huo.getImg7());
        }
        if (!"0".equals(huo.getImg8()) && !"".equals(huo.getImg8())) {
            imgs.add(huo.getImg8());
        }

        final String[] saved = new String[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            final int slot = i;
            // Each load runs asynchronously and in any order, and its bitmap reaches saveBitmap
            // whenever that download finishes. Its local path is kept in its slot, and the paths
            // reach showImageList, in slot order, only when all have come and no picker result
            // has replaced the list; until then submit sends the update without images.
            Glide.with(this)
                    .load(imgs.get(i))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                            saveBitmap(bm);
                            saved[slot] = showImageList.remove(showImageList.size() - 1);
                            if (!Arrays.asList(saved).contains(null) && showImageList.isEmpty()) {
                                showImageList.addAll(Arrays.asList(saved));
                            }
                        }
                    });
        }
        // These ids are copied before the views exist because submit checks them even when the
        // user never opens a city picker.
        loader = ImageLoader.getInstance();
        startCid = huo.getStartCid();
        startAid = huo.getStartAid();
        arriveCid = huo.getArriveCid();
        arriveAid = huo.getArriveAid();
        id = huo.getId();
        // setViews must run first, because showEditMessage and setlisteners both dereference the
        // view fields it assigns.
        setViews();
        showEditMessage();
        setlisteners();
    }

    // 保存图片到本地
    public boolean saveBitmap(@NonNull Bitmap bmp) {
        // Returns true only when the bitmap was written and the stream closed without an
        // IOException.
        boolean isSuccess = false;
        // Files go into a fixed subfolder of the shared public Pictures directory, created on
        // first use.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = "新建文件夹";
        File appDir = new File(file, fileName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is the current time in milliseconds, so each call creates a new file rather
        // than overwriting an earlier one.
        fileName = System.currentTimeMillis() + ".png";
        currentFile = new File(appDir, fileName);
        // The path is recorded before writing, so it enters showImageList even if the write below
        // throws.
        showImageList.add(currentFile.getAbsolutePath());
        try {
            FileOutputStream fos = new FileOutputStream(currentFile);
            // Written with JPEG compression at quality 100; only the format passed here decides
            // the encoding, not the file extension.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            // Asks the media scanner to index the new file so it shows up in the device gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
        }

        return isSuccess;
    }

    private void setViews() {
        // Binds every widget the other methods rely on.
        ivBack = (ImageView) findViewById(R.id.imageView1);
        rlStart = (RelativeLayout) findViewById(R.id.rl2);
        rlArrive = (RelativeLayout) findViewById(R.id.rl3);
        tvStart = (TextView) findViewById(R.id.textView23);
        tvArrive = (TextView) findViewById(R.id.textView24);
        //拍照
        ivPai = (ImageView) findViewById(R.id.iv_pai);
        //重新选择照片
        imgSelectPicTwo = (ImageView) findViewById(R.id.parkmsg_select_two);
        tvPicNumber = (TextView) findViewById(R.id.parkmsg_picnumber);

        rlDetail = (RelativeLayout) findViewById(R.id.rl7);
        tvContent = (TextView) findViewById(R.id.etContent);
        btnSubmit = (Button) findViewById(R.id.button1);
        etGoodsName = (EditText) findViewById(R.id.textView3);
        etPhone = (EditText) findViewById(R.id.textView16);
        tvHuoType = (TextView) findViewById(R.id.textView43);
        rlHuotype = (RelativeLayout) findViewById(R.id.rl15);
        etLoad = (EditText) findViewById(R.id.textView26);
        etContact = (EditText) findViewById(R.id.textView20);

        //取货地址
        etPickupAddress = (EditText) findViewById(R.id.etQuhuoaddress);
        //送货地址
        etPickDownAddress = (EditText) findViewById(R.id.etSonghuoaddress);
    }

    private void showEditMessage() {
        // Only the first image slot is previewed here; the others appear only through the album
        // screen.
        loader.displayImage(huo.getImageResource(), ivPai, ImageLoaderControl.options);
        etGoodsName.setText(huo.getGoodName());
        tvStart.setText(huo.getStart());
        etPickupAddress.setText(huo.getQuHuoAddress());
        tvArrive.setText(huo.getArrive());
        etPickDownAddress.setText(huo.getSongHuoAddress());
        etLoad.setText(huo.getWeight());
        tvHuoType.setText(huo.getType());
        etPhone.setText(huo.getPhone());
        etContact.setText(huo.getContact());
        tvContent.setText(huo.getContent());
        // The picture count label stays hidden until a picker returns a non-empty selection in
        // onActivityResult.
        tvPicNumber.setVisibility(View.INVISIBLE);
    }

    private void setlisteners() {

        // One listener instance serves all clickable views and tells them apart by view id.
        MyListener listener = new MyListener();
        ivBack.setOnClickListener(listener);
        rlStart.setOnClickListener(listener);
        rlArrive.setOnClickListener(listener);
        rlHuotype.setOnClickListener(listener);
        rlDetail.setOnClickListener(listener);
        ivPai.setOnClickListener(listener);
        imgSelectPicTwo.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * Routes clicks to navigation, the pickers, or submission; every picker is started for a
     * result that onActivityResult handles under the same request code.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageView1:
                    EditMyHuoSourceActivity.this.finish();
                    break;
                case R.id.rl2:
                    Intent start = new Intent(EditMyHuoSourceActivity.this, CityActivity.class);
                    // Request code 1 marks the departure city; onActivityResult writes its result
                    // into startCid, startAid and tvStart.
                    startActivityForResult(start, 1);
                    break;
                case R.id.rl15:
                    Intent type = new Intent(EditMyHuoSourceActivity.this, HuoTypeActivity.class);
                    startActivityForResult(type, REQUEST_CODE_HUOTYPE);
                    break;
                case R.id.rl3:
                    Intent arrive = new Intent(EditMyHuoSourceActivity.this, CityActivity.class);
                    // Request code 2 marks the arrival city and fills arriveCid, arriveAid and
                    // tvArrive.
                    startActivityForResult(arrive, 2);
                    break;
                case R.id.rl7:
                    String descibecontent = tvContent.getText().toString();
                    Intent detail = new Intent(EditMyHuoSourceActivity.this, DescribeActivity.class);
                    // The current description is sent along so the editor opens prefilled with it.
                    detail.putExtra("content", descibecontent);
                    startActivityForResult(detail, REQUEST_CODE_DESCRIBE);
                    break;
                case R.id.button1:
                    model = new PublishModel();
                    // The logged-in user id comes from the "autoLogin" preferences and is an empty
                    // string when nothing is stored.
                    SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
                    String loginId = sp.getString("id", "");
                    // Fields are checked in form order and the first empty one shows a toast and
                    // stops the click; only the goods name is trimmed, so a value made only of
                    // spaces passes every other check.
                    String goodsName = etGoodsName.getText().toString().trim();
                    if (goodsName.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请给宝贝定个标题吧！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String huotype = tvHuoType.getText().toString();

                    if (huotype.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请选择货物类别!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String pickUpAddress = etPickupAddress.getText().toString();
                    if (pickUpAddress.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请输入取货地址", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String pickDownAddress = etPickDownAddress.getText().toString();
                    if (pickDownAddress.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请输入送货地址！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String load = etLoad.getText().toString();
                    if (load.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请输入货物重量!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String phone = etPhone.getText().toString();
                    if (phone.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请输入您的联系方式！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String contact = etContact.getText().toString();
                    if (contact.length() == 0) {
                        Toast.makeText(EditMyHuoSourceActivity.this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String decribe = tvContent.getText().toString();
                    // Both city ids must be non-null; they come from the listing or from a city
                    // picker.
                    if (arriveCid != null && startCid != null) {
                        // With at least one local image the full update with images is sent,
                        // otherwise the variant without image fields.
                        if (showImageList != null && showImageList.size() > 0) {
                            // This local list hides the imgs field and collects the Base64 strings
                            // for upload.
                            List<String> imgs = new ArrayList<String>();
                            for (int i = 0; i < showImageList.size(); i++) {
                                try {
                                    // Each path is reloaded through ImageUtils.revitionImageSize,
                                    // encoded as PNG, then Base64-encoded with the DEFAULT flag;
                                    // an image whose read throws IOException is skipped, so later
                                    // images move up one slot.
                                    Bitmap bitmap = ImageUtils.revitionImageSize(showImageList.get(i));
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    bos.flush();
                                    bos.close();
                                    byte[] bitmapByte = bos.toByteArray();
                                    String result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
                                    // The bitmap is released right after encoding to limit memory
                                    // across up to eight images.
                                    bitmap.recycle();
                                    imgs.add(result);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The n-th encoded string goes into slot n, e.g. three images fill
                            // img1, img2 and img3 and leave img4..img8 as PhotoFile holds them; a
                            // ninth or later string matches no case and is dropped.
                            PhotoFile file = new PhotoFile();
                            int i = 0;
                            for (String str : imgs) {
                                i++;
                                switch (i) {
                                    case 1:
                                        file.setImg1(str);
                                        break;
                                    case 2:
                                        file.setImg2(str);
                                        break;
                                    case 3:
                                        file.setImg3(str);
                                        break;
                                    case 4:
                                        file.setImg4(str);
                                        break;
                                    case 5:
                                        file.setImg5(str);
                                        break;
                                    case 6:
                                        file.setImg6(str);
                                        break;
                                    case 7:
                                        file.setImg7(str);
                                        break;
                                    case 8:
                                        file.setImg8(str);
                                        break;
                                }
                            }
                            String img1 = file.getImg1();
                            String img2 = file.getImg2();
                            String img3 = file.getImg3();
                            String img4 = file.getImg4();
                            String img5 = file.getImg5();
                            String img6 = file.getImg6();
                            String img7 = file.getImg7();
                            String img8 = file.getImg8();
                            // Disabled before the request so repeated taps cannot send the update
                            // twice.
                            btnSubmit.setClickable(false);

                            // Sends the listing id together with every form value and the eight
                            // image slots; city names come from the labels, which may have been
                            // changed by onActivityResult.
                            model.updateMyGood(id, loginId, goodsName, tvStart.getText().toString(), tvArrive.getText().toString(),
                                    startCid + "", startAid + "", pickUpAddress, arriveCid + "", arriveAid + "", pickDownAddress,
                                    load, contact, phone, decribe, img1 + "", img2 + "", img3 + "", img4 + "", img5 + "", img6 + "",
                                    img7 + "", img8 + "", huotype, new PublishModel.PublishGoodsCallback() {
                                        @SuppressLint("ShowToast")
                                        @Override
                                        public void onSuccess(String object) {
                                            // On success the server message is shown and the
                                            // screen closes.
                                            Toast.makeText(EditMyHuoSourceActivity.this, object, Toast.LENGTH_SHORT).show();
                                            EditMyHuoSourceActivity.this.finish();
                                        }

                                        @Override
                                        public void onError(Object object) {
                                            Toast.makeText(EditMyHuoSourceActivity.this, (CharSequence) object, Toast.LENGTH_SHORT).show();
                                            btnSubmit.setClickable(true);
                                        }
                                    });
                        } else {
                            // Same disabling as the image branch, before the request without
                            // images.
                            btnSubmit.setClickable(false);
                            // Same fields as updateMyGood but with no image parameters.
                            model.updateMyGoodNoimage(id, loginId, goodsName, tvStart.getText().toString(), tvArrive.getText().toString(),
                                    startCid + "", startAid + "", pickUpAddress, arriveCid + "", arriveAid + "", pickDownAddress,
                                    load, contact, phone, decribe, huotype, new PublishModel.PublishGoodsCallback() {
                                        @SuppressLint("ShowToast")
                                        @Override
                                        public void onSuccess(String object) {
                                            Toast.makeText(EditMyHuoSourceActivity.this, object, Toast.LENGTH_SHORT).show();
                                            EditMyHuoSourceActivity.this.finish();
                                        }

                                        @Override
                                        public void onError(Object object) {
                                            Toast.makeText(EditMyHuoSourceActivity.this, (CharSequence) object, Toast.LENGTH_SHORT).show();
                                            btnSubmit.setClickable(true);
                                        }
                                    });
                        }
                    } else {
                        // Reached when either city id is still null.
                        Toast.makeText(EditMyHuoSourceActivity.this, "请选择出发地或到达地!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_pai:
                    // With images already present this opens the album screen with the current
                    // paths; otherwise it opens the picture picker. Both results come back under
                    // REQUEST_CODE_SELECT.
                    if (showImageList != null && showImageList.size() > 0) {
                        Intent showIntenttwo = new Intent(EditMyHuoSourceActivity.this, AlbumActivity.class);
                        showIntenttwo.putExtra("show", showImageList);
                        startActivityForResult(showIntenttwo, REQUEST_CODE_SELECT);
                    } else {
                        Intent selectIntent = new Intent(EditMyHuoSourceActivity.this, SelectPictureActivity.class);
                        startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
                    }
                    break;
                case R.id.parkmsg_select_two:
                    // The second button does nothing until at least one image exists; its result
                    // uses REQUEST_CODE_SELECT_TWO but is handled the same way.
                    if (showImageList != null && showImageList.size() > 0) {
                        Intent showIntent = new Intent(EditMyHuoSourceActivity.this, AlbumActivity.class);
                        showIntent.putExtra("show", showImageList);
                        startActivityForResult(showIntent, REQUEST_CODE_SELECT_TWO);
                    }
                    break;
            }
        }
    }

    private void getShowPic() {
        showImageList = (ArrayList<String>) getIntent().getSerializableExtra("show");
        if (showImageList != null && showImageList.size() > 0) {
            try {
                ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
                tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each case first requires RESULT_OK, so a cancelled picker leaves the form unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String hotcity = data.getStringExtra("hotcity");

                    // The picker's aid and cid replace the ids taken from the listing, and submit
                    // sends these.
                    startAid = data.getStringExtra("aid");
                    startCid = data.getStringExtra("cid");
                    // When the returned name contains that character anywhere, its first character
                    // is dropped whatever it is, e.g. a four-character name becomes its last three
                    // characters.
                    if (hotcity.contains("全")) {
                        tvStart.setText(hotcity.substring(1, hotcity.length()));
                    } else {
                        tvStart.setText(hotcity);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String countryCity = data.getStringExtra("hotcity");

                    arriveAid = data.getStringExtra("aid");
                    arriveCid = data.getStringExtra("cid");
                    // Same name handling as the departure branch, applied to the arrival label.
                    if (countryCity.contains("全")) {
                        tvArrive.setText(countryCity.substring(1, countryCity.length()));
                    } else {
                        tvArrive.setText(countryCity);
                    }
                }
                break;
            case REQUEST_CODE_DESCRIBE:
                if (resultCode == RESULT_OK) {
                    String describes = data.getStringExtra("describe");
                    // The edited description replaces the label text, and submit reads it from
                    // there.
                    tvContent.setText(describes);
                }
                break;
            case REQUEST_CODE_HUOTYPE:
                if (resultCode == RESULT_OK) {
                    String type = data.getStringExtra("type");
                    // The chosen type becomes the label text that submit checks for emptiness.
                    tvHuoType.setText(type);
                }
                break;
            case REQUEST_CODE_SELECT:
                if (resultCode == RESULT_OK) {
                    // The returned list replaces showImageList entirely, including paths
                    // saveBitmap added for the listing's old images.
                    showImageList = (ArrayList<String>) data.getSerializableExtra("show");
                    if (showImageList != null && showImageList.size() > 0) {
                        try {
                            // The first returned image is downscaled into the preview, and the
                            // label shows how many images were chosen.
                            ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
                            tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
                            tvPicNumber.setVisibility(View.VISIBLE);
                            imgSelectPicTwo.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty or missing list hides the count label and the second button
                        // again.
                        tvPicNumber.setVisibility(View.INVISIBLE);
                        imgSelectPicTwo.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case REQUEST_CODE_SELECT_TWO:
                if (resultCode == RESULT_OK) {
                    // Handled the same way as REQUEST_CODE_SELECT: the list is replaced and the
                    // preview and count are refreshed.
                    showImageList = (ArrayList<String>) data.getSerializableExtra("show");
                    if (showImageList != null && showImageList.size() > 0) {
                        try {
                            ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
                            tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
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
        }
    }


}
