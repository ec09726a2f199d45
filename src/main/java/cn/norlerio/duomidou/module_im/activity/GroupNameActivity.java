/*
 * Lets the user type a name and returns it to the calling activity. The finish button puts the
 * text in the "name" extra with result code 111 and closes; the back view closes without setting a
 * result, so the caller sees a cancellation.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.activity.CardGroupActivity;
import cn.norlerio.duomidou.module_im.widget.CustomEditView;

public class GroupNameActivity extends Activity{
    private Button endBtn;
    private String name;
    private CustomEditView editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_name);

        editText = (CustomEditView)findViewById(R.id.group_name_edit);
        endBtn = (Button)findViewById(R.id.btn_contacts_menu);
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = editText.getText().toString();
                // The CardGroupActivity target is only carried inside the returned intent;
                // setResult does not start it.
                Intent intent = new Intent(getApplicationContext(), CardGroupActivity.class);
                intent.putExtra("name", name);
                setResult(111, intent);
                finish();
            }
        });
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
