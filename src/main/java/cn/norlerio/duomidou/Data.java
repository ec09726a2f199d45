/*
 * Holds a static, process-wide login flag: false until setlogstatus changes it.
 */
package cn.norlerio.duomidou;

public class Data {

    public static boolean haslogin = false;

    public static void setlogstatus(boolean start)
    {
        haslogin = start;
    }

    public static boolean getlogstatus()
    {
        return haslogin;
    }


}
