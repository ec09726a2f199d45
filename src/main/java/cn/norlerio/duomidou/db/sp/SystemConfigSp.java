/*
 * Stores string settings in a private SharedPreferences file, keyed by the name of a
 * SysCfgDimension constant. The shared instance needs init before any get or set, since both use
 * the preferences directly.
 */
package cn.norlerio.duomidou.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统配置，如IM登录服务器的地址
 */
public class SystemConfigSp {
    private static final String FILE_NAME = "system_config";
    private static SystemConfigSp systemConfigSp = null;
    private SharedPreferences sharedPreferences;

    /**
     * Each constant's name() is its storage key, so renaming a constant leaves values saved under
     * the old name unreachable.
     */
    public enum SysCfgDimension {
        LOGINSERVER,
    }

    public static synchronized SystemConfigSp instance() {
        if (systemConfigSp == null) {
            systemConfigSp = new SystemConfigSp();
        }
        return systemConfigSp;
    }

    public void init(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStrConfig(SysCfgDimension dimension) {
        // Returns null when nothing has been saved for this dimension.
        return sharedPreferences.getString(dimension.name(), null);
    }

    public void setStrConfig(SysCfgDimension dimension, String value) {
        sharedPreferences.edit().putString(dimension.name(), value).commit();
    }
}
