/*
 * Serves as the NFC menu screen. It loads its layout into the base activity's detail area, hides
 * every top bar control except the title, and wires up three buttons. Send opens the business card
 * list with TYPE_FROM_PASSCARD_ACTIVITY as its "Type" extra, Read opens NfcReadCardActivity, and
 * Pay only shows a short toast.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_business_card.activity.UAllBusinessCardsActivity;

public class NfcPassCardActivity extends BaseActivity {
    ImageButton btn_nfc_send, btn_nfc_read,btn_nfc_pay;
    /**
     * Passed as the "Type" extra when the send button opens the card list.
     */
    public static final String TYPE_FROM_PASSCARD_ACTIVITY = "TYPE_FROM_PASSCARD_ACTIVITY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent and handed to setDetailView instead of setContentView.
        View v = inflater.inflate(R.layout.activity_nfc_main, null);
        setDetailView(v);
        getTopBarTitleView().setText("智能NFC");
        getTopBarTitleView().setVisibility(View.VISIBLE);
        // All four side controls of the top bar are hidden, leaving only the title visible.
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setVisibility(View.GONE);
        getTopBarRightImgBtn().setVisibility(View.GONE);

        //发送
        btn_nfc_send = (ImageButton) findViewById(R.id.btn_nfc_send);
        btn_nfc_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NfcPassCardActivity.this, UAllBusinessCardsActivity.class).putExtra("Type",TYPE_FROM_PASSCARD_ACTIVITY));
            }
        });

        //读取
        btn_nfc_read = (ImageButton) findViewById(R.id.btn_nfc_read);
        btn_nfc_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(NfcPassCardActivity.this,NfcReadCardActivity.class));
            }
        });
        //支付
        btn_nfc_pay = (ImageButton) findViewById(R.id.btn_nfc_pay);
        btn_nfc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NfcPassCardActivity.this,"支付功能正在开发中。。。",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
