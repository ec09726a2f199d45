/*
 * Static helpers for the chat module. They map a login result to a string resource and start the
 * chat, profile and member-picking screens with the extras each expects.
 */
package cn.norlerio.duomidou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.activity.ChatActivity;
import cn.norlerio.duomidou.module_im.service.event.LoginEvent;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleGroupActivity;
import cn.norlerio.duomidou.module_setting.activity.PersonalDataDetailActivity;

/**
 * IM相关的界面跳转与提示
 */
public class IMUIHelper {
    /** 选择群成员的请求码，选中的名字以"datas"回到调用界面 */
    public static final int REQUEST_SELECT_GROUP_MEMBER = 204;

    /**
     * 登录结果对应的提示文字
     */
    public static int getLoginErrorTip(LoginEvent event) {
        // LOGIN_OK and LOCAL_LOGIN_SUCCESS also map to texts, so the result is not always an
        // error. Any other value falls back to login_failed.
        switch (event) {
            case LOGIN_OK:
                return R.string.login_ok;
            case LOCAL_LOGIN_SUCCESS:
                return R.string.local_login_ok;
            case LOGIN_AUTH_FAILED:
                return R.string.login_error_auth;
            case LOGIN_INNER_FAILED:
                return R.string.login_error_inner;
            default:
                return R.string.login_failed;
        }
    }

    /**
     * 打开与会话key（如"1_11"）对应联系人的聊天
     */
    public static void openChatActivity(Context ctx, String sessionKey) {
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra(ChatActivity.KEY_SESSION_KEY, sessionKey);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity context does not.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * 我的资料
     */
    public static void openMyProfileActivity(Context ctx, int peerId, String imagePath) {
        Intent intent = new Intent(ctx, PersonalDataDetailActivity.class);
        // The profile screen receives the image path under the key "imagePath".
        intent.putExtra("imagePath", imagePath);
        ctx.startActivity(intent);
    }

    /**
     * 多选联系人作为群成员，结果回到调用的Activity
     */
    public static void openGroupMemberSelectActivity(Context ctx, String sessionKey) {
        ((Activity) ctx).startActivityForResult(new Intent(ctx, ScheduleGroupActivity.class), REQUEST_SELECT_GROUP_MEMBER);
    }
}
