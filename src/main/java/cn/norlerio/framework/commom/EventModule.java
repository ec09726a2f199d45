/*
 * Runs a subclass's doBiz work on the shared ThreadPool as soon as the object is constructed, and
 * delivers the resulting EventMessage to one of three callbacks on the thread that constructed it.
 * The Handler field is initialized before the constructor body runs, so it exists before the task
 * is queued. It binds to the constructing thread's Looper, so construction must happen on a thread
 * with a Looper, typically the main one. A thrown Throwable becomes a message with status
 * customException for BaseException and failure otherwise. The private methods write a stack trace
 * or text to timestamped log files on external storage.
 */
package cn.norlerio.framework.commom;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.norlerio.framework.exception.BaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 事件模块对象，提供多线程异步回调消息。
 * 
 */
public abstract class EventModule {
    
    /** 该类的日志标签 */
    private final String TAG = "EventModule";

    // 文件名 时间
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 定义消息处理钩子
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // obj always holds an EventMessage with a non-null status, because run returns without
            // sending when either is null.
            EventMessage customMsg = (EventMessage) message.obj;

            switch (customMsg.getStatus()) {
                case success:
                    onSuccess(customMsg);
                    break;
                case failure:
                    onFailure(customMsg);
                    break;
                case customException:
                    onCustomException(customMsg);
                    break;
                default:
                    onSuccess(customMsg);
            }
        }

    };

    /**
     * 构造事件模块对象的时候，即开始执行异步业务。
     * 
     */
    public EventModule() {
        ThreadPool.asyncExecution(new Runnable() {

            @Override
            public void run() {
                // When doBiz throws, its return value is never assigned, so the catch always
                // builds a fresh message to carry the Throwable.
                EventMessage os = null;
                try {
                    //子类中进入到动作事件
                    os = doBiz();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (null == os) {
                        os = new EventMessage();
                    }
                    os.setException(e);
                    if (e instanceof BaseException) {
                        os.setStatus(EventModuleStatus.customException);
                    } else {
                        os.setStatus(EventModuleStatus.failure);
                    }
                }

                // A null result, or a result whose status doBiz left unset, sends nothing, so none
                // of the callbacks fires.
                if (null == os || null == os.getStatus()) {
                    return;
                }

                // sendMessage queues the message on the Handler's thread, so the callbacks run
                // there rather than on the pool thread.
                Message msg = new Message();
                msg.obj = os;
                handler.sendMessage(msg);
            }
        });
    }

    protected abstract EventMessage doBiz() throws Throwable;

    /**
     * 业务逻辑执行成功回调。
     * 
     * @param message
     *            业务逻辑执行成功的消息对象。
     */
    protected abstract void onSuccess(EventMessage message);

    /**
     * 业务逻辑发生异常回调。
     * 
     * @param message
     *            发生异常的消息对象。
     */
    protected abstract void onCustomException(EventMessage message);

    /**
     * 业务逻辑执行失败回调。
     * 
     * @param message
     *            业务逻辑执行失败的消息对象。
     */
    protected abstract void onFailure(EventMessage message);

    /**
     * 保存错误信息到文件中
     * 
     * @param ex 异常信息
     * @return 返回文件名称
     */
    private String saveCrashInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed after the top trace, following getCause until it
        // returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        return writeInfo2File(sb.toString(), "Crash");
    }

    /**
     * 向文件中写入信息
     * 
     * @param exceptionStr
     * @return 文件名称，失败时为null
     */
    private String writeInfo2File(String exceptionStr, String filePath) {
        try {
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            String fileName = null;
            // A filePath of exactly "Crash" gives a name starting with crash-, and any other value
            // gives event-. The millisecond timestamp follows the formatted time so that names
            // written within the same second still differ.
            if (filePath.equals("Crash")) {
                fileName = "crash-" + time + "-" + timestamp + ".log";
            } else
                fileName = "event-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The directory is the external storage root, then jupiter, then filePath; mkdirs
                // creates any missing levels.
                String path = Environment.getExternalStorageDirectory() + "/jupiter/"+filePath+"/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(exceptionStr.getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }
}
