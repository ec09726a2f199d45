/*
 * Shows the 应用 tab: a grid of six feature tiles plus three fixed shortcut rows, each of which
 * opens an activity. The tiles come from the parallel arrays imgs and imgsName, which getData
 * pairs into maps for a SimpleAdapter, and the tapped position picks the target activity. The
 * layout is inflated and wired once, and later onCreateView calls return the cached view. The
 * share path runs from toShare to showShare, which configures OnekeyShare with this fragment as
 * the result callback. The ShareSDK callbacks post their results through UIHandler to
 * handleMessage, which shows toasts.
 */
package cn.norlerio.duomidou.module_im.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_card_pay.activity.PayActivity;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_im.activity.OpenDoorActivity;
import cn.norlerio.duomidou.module_im.activity.PositionForSignActivity;
import cn.norlerio.duomidou.module_im.adapter.InternalAdapter;
import cn.norlerio.duomidou.module_im.base.TTBaseFragment;
import cn.norlerio.duomidou.module_pass_card.activity.CaptureActivity;
import cn.norlerio.duomidou.module_pass_card.activity.NfcReadCardActivity;
import cn.norlerio.duomidou.module_setting.activity.CheckRecordListActivity;
import cn.norlerio.duomidou.module_setting.activity.MeetingRecordListActivity;
import cn.norlerio.duomidou.module_sinvoice.activity.SinvoiceSendAndReceiveActivity;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @remark 应用
 */

public class InternalFragment extends TTBaseFragment implements PlatformActionListener, Handler.Callback, View.OnClickListener {


    /**
     * Message codes for share results; the listener callbacks send them and handleMessage switches
     * on them, so each value must stay distinct.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    /**
     * Cached root view, so that the layout is inflated and its listeners attached only on the
     * first onCreateView.
     */
    private View curView = null;
    private final int REQUEST_CODE = 1;
    private GridView gview;
    private InternalAdapter mAdapter;
    LinearLayout rb_douyidou, rb_scan, rb_near, rb_apply_nfc;
    private ArrayList<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    /**
     * Parallel to imgsName: getData puts entry i of each array into one tile. getData loops on
     * imgs.length, so imgsName must be at least as long, or it throws
     * ArrayIndexOutOfBoundsException. The array order also fixes which activity onItemClick opens
     * for each position.
     */
    private Integer[] imgs = {
            R.drawable.ico_sign_in,
            R.drawable.ico_doudoufu,
            R.drawable.ico_doudoumen,
            R.drawable.ico_huiyi,
            R.drawable.ico_kaoqin,
            R.drawable.ico_weizhi
    };
    private String[] imgsName = {
            "签到",
            "抖抖付",
            "抖抖门",
            "会议",
            "考勤",
            "位置"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (null != curView) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        // A non-null root is passed, so inflate attaches the layout to topContentView and returns
        // that root. curView is therefore the container, and the later findViewById calls search
        // inside it.
        curView = inflater.inflate(R.layout.tt_fragment_internal, topContentView);
        initRes();
        return curView;
    }
    @Override
    protected void initHandler() {

    }

    /**
     * Must run after curView is set, because initGridview looks up all of its views in curView.
     */
    private void initRes() {
        setTopTitle("应用");
        topTitleTxt.setTextColor(getResources().getColor(R.color.colorWhite));
        setTopBar(R.color.toolbar_bg2);
        initGridview();
    }
    private
    void initGridview(){
        this.gview = (GridView) curView.findViewById(R.id.gview);
        rb_scan = (LinearLayout) curView.findViewById(R.id.rb_scan);
        rb_scan.setOnClickListener(this);
        rb_apply_nfc = (LinearLayout) curView.findViewById(R.id.rb_apply_nfc);
        rb_apply_nfc.setOnClickListener(this);

        rb_douyidou = (LinearLayout) curView.findViewById(R.id.rb_douyidou);
        rb_douyidou.setOnClickListener(this);
        // A fresh list is created before getData appends to it, so the grid holds exactly one tile
        // per entry of imgs.
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        //配置适配器

        String[] from = {"image", "text"};
        // SimpleAdapter binds the "image" key to R.id.image and the "text" key to R.id.text in
        // apply_item. The Integer drawable ids are set as image resources.
        sim_adapter = new SimpleAdapter(getActivity(), data_list, R.layout.apply_item, from,
                new int[]{R.id.image, R.id.text});
        gview.setAdapter(sim_adapter);
        //点击处理事件
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //parent : 为发生单击动作时的AdapterView
            //v : 表示在AdapterView中被单击的组件
            //position : 表示在并被单击组件在当前AdapterView中的位置
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position is the tile's index in data_list, so it follows the array order. For
                // example, 0 (签到) opens MeetingSignActivity, 3 (会议) opens
                // MeetingRecordListActivity and 5 (位置) opens PositionForSignActivity. Reordering
                // the arrays requires reordering these cases.
                switch (position) {
                    case 0: {
                        startActivity(new Intent(getActivity(), MeetingSignActivity.class));
                        break;
                    }
                    case 1: {
                        startActivity(new Intent(getActivity(), PayActivity.class));
                        break;
                    }
                    case 2: {
                    	
                        startActivity(new Intent(getActivity(), OpenDoorActivity.class));
                        break;
                    }
                    case 3: {
                        startActivity(new Intent(getActivity(), MeetingRecordListActivity.class));
                        break;
                    }
                    case 4: {
                        startActivity(new Intent(getActivity(), CheckRecordListActivity.class));
                        break;
                    }
                    case 5: {
                        startActivity(new Intent(getActivity(), PositionForSignActivity.class));
                        break;
                    }
                    case 6: {
                        ToastUtils.show(getActivity(), "正在开发中。。", Toast.LENGTH_SHORT);
                        break;
                    }
                    case 7: {
                        ToastUtils.show(getActivity(),"正在开发中。。",Toast.LENGTH_SHORT);
                        break;
                    }
                    case 8: {
                        ToastUtils.show(getActivity(),"正在开发中。。",Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds a Holo light dialog from tt_custom_dialog that shows only the permission_msg title.
     * The edit field is hidden, and OK just dismisses the dialog.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.tt_custom_dialog, null);

        EditText inputServer = (EditText) dialog_view.findViewById(R.id.dialog_edit_content);
        inputServer.setVisibility(View.GONE);

        ((TextView) dialog_view.findViewById(R.id.dialog_title)).setText(R.string.permission_msg);
        builder.setView(dialog_view);
        builder.setPositiveButton(getString(R.string.tt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Appends one map per icon to data_list and returns that same list. A second call without a
     * new list would add every tile twice.
     */
    public List<Map<String, Object>> getData() {

        for (int i = 0; i < imgs.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imgs[i]);
            map.put("text", imgsName[i]);
            data_list.add(map);
        }

        return data_list;
    }

    // 分享用的图标路径，文件不存在时由启动图标生成
    private String getIcoLuncherPath(Context context) {
        // The icon file sits at the root of external storage, under a fixed name.
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_icon.png";
        File file = new File(file_path);
        // The file is written only when it is missing, so an existing file is reused as it is. If
        // writing fails, the stack trace is printed and the same path is still returned.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file_path;
    }

    private void toShare() {
        String text = "";
        String tiltle = getString(R.string.share_title);
        String url = "http://www.share-site.example/";
        // share_text is a format string, and "您的朋友，" fills its first placeholder.
        text = String.format(getString(R.string.share_text), "您的朋友，");
        String imagePath = getIcoLuncherPath(getActivity());
        showShare(tiltle, text, url, imagePath);
    }

    private void showShare(String title, final String text, final String url, final String imagePath) {
        // The SDK is initialised before the OnekeyShare panel is built and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setUrl(url);
        // This fragment receives onComplete, onError and onCancel for the share.
        oks.setCallback(this);
        //去掉微信朋友圈和微信收藏
        oks.addHiddenPlatform(WechatMoments.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        //分享打开列表显示的图标
        oks.setImagePath(imagePath);
        //分享回调方法
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            // Runs per platform just before sending. Wechat, WechatMoments and WechatFavorite keep
            // the image path. Every other platform drops the image and gets the URL appended
            // directly to the text, with no separator, so a text "abc" becomes "abc" followed by
            // the URL.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微信收藏和微信朋友圈设置图片，否者分享不了
                if (platform.getName().equals(WechatFavorite.NAME) ||
                        platform.getName().equals(WechatMoments.NAME) ||
                        platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setImagePath(imagePath);
                } else {
                    paramsToShare.setImagePath(null);
                    paramsToShare.setText(text + url);

                }

            }
        });
        oks.show(getActivity());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only share actions are reported. UIHandler delivers the message to handleMessage so that
        // the toast is shown from the UI thread.
        if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if ((action == Platform.ACTION_SHARE) &&
                (!platform.getName().equals("ShortMessage")))  {
        }
    }

    @Override
    public void onError(Platform platform, int action,Throwable t) {
        if (action == Platform.ACTION_SHARE) {
            // msg.obj is set only when the WeChat client is missing. For any other error obj stays
            // null, and handleMessage then shows nothing.
            Message msg = new Message();
            msg.what = SHARE_ERROR;
            if(t instanceof WechatClientNotExistException) {
                //说明没安装此APP
                msg.obj=getString(R.string.share_failure) + "," + getString(R.string.share_failure_wechat_not_exist);
            }
            UIHandler.sendMessage(msg,this);
        }
    }
    @Override
    public boolean handleMessage(Message msg) {

        // Each result code maps to one toast, and codes not listed here are ignored.
        switch (msg.what) {
            case SHARE_SUCCESS: {
                CommonUtils.showToast(R.string.share_success, getActivity());
                break;
            }
            case SHARE_CANCEL:{
                CommonUtils.showToast(R.string.share_cancel, getActivity());
                break;
            }
            case SHARE_ERROR:{
                if(msg.obj!=null) {
                    CommonUtils.showToast(msg.obj.toString(), getActivity());
                }
                break;
            }
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id for the three shortcut rows, which initGridview registers with
        // this fragment as their listener.
        switch (view.getId()) {
            case R.id.rb_douyidou:// 抖易抖
                startActivity(new Intent(getActivity(), SinvoiceSendAndReceiveActivity.class));
                break;
            case R.id.rb_apply_nfc:// NFC
                startActivity(new Intent(getActivity(), NfcReadCardActivity.class));
                break;
            case R.id.rb_scan:// 扫一扫
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }
}
