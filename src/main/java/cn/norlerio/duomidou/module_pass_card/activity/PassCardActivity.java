/*
 * Builds a Person from the intent extras, shows its name and address, and draws a QR code of
 * CodeUtils.personToJson(person) into the image view. Missing extras stay null in the Person. The
 * top bar's right button is hidden on this screen.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.duomidou.module_pass_card.utils.zxing.encoding.EncodingHandler;
import cn.norlerio.duomidou.module_setting.model.Person;
import cn.norlerio.duomidou.module_setting.utils.CodeUtils;

/**
 * 传名片: shows the card handed in the extras (name, companyName, jobTitle, telephone, email, address)
 * as a QR code whose text is the card's JSON, as MyCodeActivity shows the user's own; scanning it
 * (CaptureActivity) saves the card.
 */
public class PassCardActivity extends FrameWorkBaseActivity {

    private TextView code_name;
    private TextView code_address;
    private ImageView code_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_pass_card, null);
        setDetailView(v);
        getTopBarTitleView().setText("名片二维码");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        code_name = (TextView) findViewById(R.id.code_name);
        code_address = (TextView) findViewById(R.id.code_address);
        code_image = (ImageView) findViewById(R.id.code_image);

        Intent intent = getIntent();
        Person person = new Person();
        // The extra keys differ from Person's names: companyName goes to compName, jobTitle to
        // profession, telephone to tel, and address to compAdr.
        person.setName(intent.getStringExtra("name"));
        person.setCompName(intent.getStringExtra("companyName"));
        person.setProfession(intent.getStringExtra("jobTitle"));
        person.setTel(intent.getStringExtra("telephone"));
        person.setEmail(intent.getStringExtra("email"));
        person.setCompAdr(intent.getStringExtra("address"));
        code_name.setText(person.getName());
        code_address.setText(person.getCompAdr());
        try {
            // The code is 280 pixels square. If encoding throws, the error is only logged and the
            // image view keeps whatever it held.
            code_image.setImageBitmap(EncodingHandler.createQRCode(CodeUtils.personToJson(person), 280));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
