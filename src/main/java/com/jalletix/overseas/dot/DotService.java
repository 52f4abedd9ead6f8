/*
 * Uploads the stored event rows to a stats server in batches and then waits on an alarm before
 * checking again. A start command (after 3 s) or a DotEvent from DotRequestManager.save calls
 * startDotWork, which fetches a web token first if it has none and otherwise sends every stored
 * row as one JSON array. The network callbacks run on OkHttp threads and pass their results as
 * messages to mHandler on the main thread, which deletes the sent rows on success, raises upload
 * counts on failure and calls startDotWork again until the table is empty. At that point it arms
 * an alarm that wakes AlarmReceiver ten minutes later.
 */
package com.jalletix.overseas.dot;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalletix.baselibrary.http.HttpUtils;
import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.bean.DotResultModel;
import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.models.event.DotEvent;
import com.jalletix.overseas.models.request.StartClientRequest;
import com.jalletix.overseas.models.request.StartGameRequest;
import com.jalletix.overseas.utils.MD5Util;
import com.jalletix.overseas.utils.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service: 定时上传保存的打点数据
 */
public class DotService extends Service {

    private LocalBinder mBinder = new LocalBinder();

    /**
     * Empty means no token yet; nothing here clears it once it is set, so after the first success
     * every startDotWork goes straight to uploading.
     */
    private String mToken="";

    /**
     * Counts failed token attempts; requestWebToken sends nothing once it reaches 10, so there are
     * at most ten attempts (counts 0 to 9) per reset.
     */
    private int mRetryCount=0;

    private Gson mGson=new Gson();

    /**
     * Set by onUserEvent and consumed when the table is found empty: if set, that check clears it
     * instead of scheduling the alarm.
     */
    private boolean mPendingUserUpload=false;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("DotService>>>:onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.log("DotService>>>:onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Registering here and unregistering in onDestroy keeps one subscription per service instance;
     * without it the DotEvents posted by save never reach onUserEvent.
     */
    @Override
    public void onCreate() {
        LogUtils.log("DotService>>>:onCreate");
        super.onCreate();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("DotService>>>:onStartCommand");
        // The Handler is created on the main thread, where onStartCommand runs, so the first drain
        // starts 3000 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDotWork();
            }
        }, 3000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.log("DotService>>>:onDestroy");
        //注销事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Running on the main thread puts this on the same thread as mHandler, so the fields it
     * touches need no locking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DotEvent dotEvent) {
        mPendingUserUpload=true;
        startDotWork();
    }

    public class LocalBinder extends Binder {

    }

    /**
     * With no network nothing happens and no alarm is set, so the next try comes only from another
     * start command or DotEvent; the count is reset before each fresh token fetch.
     */
    public void startDotWork(){
        LogUtils.log("DotService>>>:startDotWork");
        //1、判断网络是否可用
        if (NetWorkUtils.isNetworkConnected(this)){
            if ("".equals(mToken)){
                mRetryCount=0;
                requestWebToken();
            }else{
                uploadDotInfo();
            }
        }
    }

    //上报相关统计数据
    private void uploadDotInfo(){
        LogUtils.log("DotService>>>:seedDotInfo");
        //1、从数据库取数据
        List<DotRequestTable> dotRequestTables =DotRequestManager.getInstance().loadAll();
        if (dotRequestTables!=null && dotRequestTables.size()>0){
            List objList=new ArrayList();
            for (int i=0;i<dotRequestTables.size();i++){
                DotRequestTable requestTable=dotRequestTables.get(i);
                String deviceId=requestTable.getImei();
                // Event types are matched exactly; rows of any other type are left out of the JSON
                // but stay in the list handed to the handler, so a successful answer deletes them
                // too.
                if (requestTable.getEventType().equals("gameStart")){
                    //游戏启动
                    StartGameRequest request=new StartGameRequest();
                    StartGameRequest.DataBean dataBean=new StartGameRequest.DataBean();
                    dataBean.setDeviceId(deviceId);//设备编号
                    dataBean.setMac(requestTable.getMac());//Mac地址
                    dataBean.setGameId(requestTable.getGameId());//游戏编号
                    dataBean.setAppName(requestTable.getAppName());//App名称
                    dataBean.setAppVersion(requestTable.getVersionName());//App版本
                    // Appending "" turns the stored time into its decimal string form.
                    dataBean.setOpTime(requestTable.getTime()+"");//打点时间
                    request.setData(dataBean);
                    objList.add(request);
                }else if (requestTable.getEventType().equals("startClient")){
                    //客户端启动
                    StartClientRequest request=new StartClientRequest();
                    StartClientRequest.DataBean dataBean=new StartClientRequest.DataBean();
                    dataBean.setDeviceId(deviceId);//设备编号
                    dataBean.setMac(requestTable.getMac());//Mac地址
                    dataBean.setAppName(requestTable.getAppName());//App名称
                    dataBean.setAppVersion(requestTable.getVersionName());//App版本
                    dataBean.setOpTime(requestTable.getTime()+"");//打点时间
                    request.setData(dataBean);
                    objList.add(request);
                }

            }
            //数据转成json格式
            String jsonStr=mGson.toJson(objList);
            LogUtils.log("DotService>>>:jsonStr:"+jsonStr);
            //2、上传
            HttpUtils.postJson("https://stats.example/api","YOUR_APP_ID", DeviceUtils.getDeviceId(this),mToken,jsonStr, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message codes used with mHandler: 1 token reply, 2 token network failure, 3
                    // upload network failure, 4 upload reply.
                    Message message=new Message();
                    message.what=3;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here, off the main thread; a non-success HTTP status still
                    // arrives here and is judged only by the errorCode in the body.
                    String result=response.body().string();
                    LogUtils.log("DotService>>>:response:"+result);
                    Message message=new Message();
                    message.what=4;
                    //the rows sent go along, so only they are deleted on success
                    message.obj=Pair.create(result,dotRequestTables);
                    mHandler.sendMessage(message);
                }
            });
        }else{
            //没有数据需要上报
            LogUtils.log("DotService>>>:upload all");
            // Only a drain that was not started by a DotEvent re-arms the alarm.
            if (!mPendingUserUpload){
                scheduleAlarm();
            }else{
                //reset
                mPendingUserUpload=false;
            }
        }
    }

    //启动定时器，10分钟后判断一次，看客户端是否有打开
    private void scheduleAlarm() {
        LogUtils.log("DotService>>>:setTimer");
        //get the AlarmManager instance
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        //schedule once, 10 minutes from now
        long schedule = SystemClock.elapsedRealtime() + 10 * 60 * 1000;/*第一次alarm设定时间*/


        Intent intent = new Intent(this, AlarmReceiver.class);

        int flags = 0;
        // The same intent with request code 0 yields the same PendingIntent each time, so a new
        // call replaces a pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);

        //schedule the alarm
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,schedule,pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, schedule, pendingIntent);
        }
    }

    private void requestWebToken(){
        LogUtils.log("DotService>>>:getWebToken>>reGetNum:"+mRetryCount);
        // After ten failures the fetch stops, and only a startDotWork call that finds no token
        // resets the count.
        if (mRetryCount<10){
            String deviceId= DeviceUtils.getDeviceId(this);
            String appId="YOUR_APP_ID";
            String secret="YOUR_APP_SECRET";
            // The auth value is the MD5 of app id, device id and secret joined with underscores,
            // as computed by MD5Util.
            String url="https://stats.example/api/auth?auth="
                    +MD5Util.stringToMD5(appId+"_"+deviceId+"_"+secret);
            HttpUtils.getWithHeaders(url,appId,deviceId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message=new Message();
                    message.what=2;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result=response.body().string();
                    // the response carries the web token, so its body is not logged
                    LogUtils.log("DotService>>>:response received");
                    Message message=new Message();
                    message.what=1;
                    message.obj=result;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    //获取到正常结果
                    String result=(String)msg.obj;
                    DotResultModel resultModel=parseResult(result);
                    // Success needs a parsable body with errorCode 0; any other body is retried
                    // after 3 s like a network failure.
                    if (resultModel!=null && resultModel.getErrorCode()==0){
                        mRetryCount=0;
                        mToken=resultModel.getData().getToken();
                        //开始上报数据
                        startDotWork();
                    }else{
                        //获取Web token失败,也需要重新获取
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The count is raised before the request, e.g. after the attempt
                                // at count 9 fails it becomes 10 and requestWebToken sends
                                // nothing.
                                mRetryCount++;
                                requestWebToken();
                            }
                        }, 3000);
                    }
                    break;
                case 2:
                    //获取token失败
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRetryCount++;
                            requestWebToken();
                        }
                    }, 3000);
                    break;
                case 3:
                    //打点上传失败
                    incrementUploadNum();
                    break;
                case 4:
                    //打点上传
                    Pair<String,List<DotRequestTable>> sent=(Pair<String,List<DotRequestTable>>)msg.obj;
                    String value=sent.first;
                    DotResultModel model=parseResult(value);
                    if (model!=null && model.getErrorCode()==0){
                        //删除本地保存的数据
                        for (DotRequestTable uploaded:sent.second){
                            // Deleting by id leaves rows saved after the load untouched, so they
                            // go out in the next round.
                            DotRequestManager.getInstance().deleteById(uploaded.getId());
                        }
                        //继续下一次上传
                        startDotWork();
                    }else{
                        //上传失败,增加上传次数
                        incrementUploadNum();
                        //继续下一次上传
                        startDotWork();
                    }
                    break;
            }
        }
    };//end handler

    // The server's answer; null for an empty or non-JSON body, which counts as a failure.
    private DotResultModel parseResult(String body){
        try {
            return mGson.fromJson(body,DotResultModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Works on every stored row, not only the ones just sent. A row whose count is above 5 is
     * deleted, else raised by one, e.g. 5 becomes 6 and the next failure deletes it; the update is
     * written straight through the DAO.
     */
    private void incrementUploadNum(){
        List<DotRequestTable> dotRequestTables =DotRequestManager.getInstance().loadAll();
        if (dotRequestTables!=null && dotRequestTables.size()>0){
            for (int i=0;i<dotRequestTables.size();i++){
                DotRequestTable dotRequestTable=dotRequestTables.get(i);
                if (dotRequestTable.getUploadNum()>5){
                    //上传次数大于5次，放弃这条数据
                    DotRequestManager.getInstance().deleteById(dotRequestTable.getId());
                }else{
                    //上传次数加一
                    dotRequestTable.setUploadNum(dotRequestTable.getUploadNum()+1);
                    MyApplication.getInstance().getDotRequestTableDao().update(dotRequestTable);
                }
            }
        }
    }
}
