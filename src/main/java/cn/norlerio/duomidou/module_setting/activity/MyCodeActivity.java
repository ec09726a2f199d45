/*
 * Builds the my-code screen from the stored user's photo and name (read through PersonalDao), the
 * address passed in the launching intent's "address" extra, and a code image that CodeUtils
 * generates from the user record and that address. onCreate must run initViews before it builds
 * the code image, because initViews is where code_image and the other views are looked up. The top
 * bar's text back button only finishes the activity.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.utils.CodeUtils;
import cn.norlerio.duomidou.module_setting.utils.PhotoUtils;

/**
 * 我的多米码页面
 */
public class MyCodeActivity extends BaseActivity {

    private ImageView code_photo;
    private TextView code_name;
    private TextView code_address;
    private ImageView code_image;
    private Bitmap photo;
    private String address = "";
    private PersonalDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = PersonalDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_my_code, null);
        setDetailView(v);
        // The extra replaces the field's initial value. If the extra is absent, getStringExtra
        // returns null, and that null is what gets displayed and passed to CodeUtils.
        this.address = getIntent().getStringExtra("address");
        initViews();

        CustomEntity entity = dao.getUserInfo();
        // With a stored user, the image comes from createCode2 using the whole entity. Without
        // one, createCode gets an empty first argument and the address.
        if(entity!=null){
            code_image.setImageBitmap(CodeUtils.createCode2(entity,address));
        } else {
            code_image.setImageBitmap(CodeUtils.createCode("", address));
        }

    }


    private void initViews() {
        //返回
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        getTopBarTitleView().setText(R.string.my_code);

        getTopBarRightImgBtn().setVisibility(View.GONE);

        code_photo = (ImageView) findViewById(R.id.code_photo);
        CustomEntity user = dao.getUserInfo();
        // reserve1 is read as the photo file path; with no stored user the path is null.
        String imagePath = user == null ? null : user.getReserve1();
        photo = BitmapFactory.decodeFile(imagePath);
        // When the file is missing or cannot be decoded, the bundled default_photo is used
        // instead. Both branches pass the bitmap through PhotoUtils.toBitmap with the same
        // argument.
        if (null == photo) {
            photo = BitmapFactory.decodeResource(getResources(), R.drawable.default_photo);
            code_photo.setImageBitmap(PhotoUtils.toBitmap(this, photo, 2));
        } else {
            code_photo.setImageBitmap(PhotoUtils.toBitmap(this, photo, 2));
        }
        code_name = (TextView) findViewById(R.id.code_name);
        code_name.setText(user == null ? "" : user.getReserve2());
        code_address = (TextView) findViewById(R.id.code_address);
        code_address.setText(address);
        code_image = (ImageView) findViewById(R.id.code_image);
    }
}
