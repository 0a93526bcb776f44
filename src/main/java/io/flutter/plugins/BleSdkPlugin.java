/*
 * Bridges a Flutter app to a Bluetooth LE watch SDK. Each Dart call on the method channel is
 * dispatched by name in onMethodCall. Commands go to the watch through BluetoothHelper and
 * BleFactory send helpers. Other calls register callbacks on the SDK receive-data manager; these
 * turn device payloads into JSON with Gson or into plain values, put them in a ConstraintsMap, and
 * push them to Dart through the eventSink helper, which posts to the main looper. State shared
 * across calls includes the event sink, set while Dart listens, the manager assigned by bleInit,
 * and dialBinPath, which carries a generated watch-face file from sendModifyDial to sendDial and
 * the transfer step.
 */
package io.flutter.plugins;

import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.entity.K6_sleepData;
import ce.com.cenewbluesdk.entity.ModifyWatchInfo;
import ce.com.cenewbluesdk.entity.MyBleDevice;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FUNCTION_CONTROL;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_BP;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WATCH_FACE_START;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;
import ce.com.cenewbluesdk.proxy.interfaces.OnBlueScanCompleteListener;
import ce.com.cenewbluesdk.proxy.interfaces.OnCreateBinFileListener;
import ce.com.cenewbluesdk.proxy.interfaces.OnScanDevListener;
import ce.com.cenewbluesdk.proxy.sdkhelper.BluetoothHelper;

import com.example.coolwearble.entity.ConstraintsMap;
import com.example.coolwearble.entity.DevData;
import com.google.gson.Gson;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no public constructor; the single instance made by registerWith stays reachable through
 * the handlers it installs on the two channels.
 */
public class BleSdkPlugin implements MethodChannel.MethodCallHandler {
  /**
   * The Dart side must open its MethodChannel with this exact name, or its calls never reach
   * onMethodCall.
   */
  private static final String CHANNEL = "com.jsty.blesdk";

  private Context mContext;
   /**
    * Null until bleInit runs; every branch that registers a device-data listener dereferences it,
    * so bleInit must be called first.
    */
   private IK6AnalysiDevRcvDataManager k6AnalysiDevManager;
   Gson gson = new Gson();
   /**
    * Flutter expects EventSink calls on the platform main thread, while SDK callbacks can arrive
    * on other threads, so emissions are posted through this handler.
    */
   Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Starts true and is overwritten by each watch-face-start reply seen by the listnerIsTimeOut
    * listener.
    */
   private Boolean watchFaceStartInTime = true;
   /**
    * Empty until the bin-file callback in sendModifyDial stores a path; the transfer step checks
    * isEmpty before using it.
    */
   private String dialBinPath ="";
   /**
    * Remembers which manager connectStatus last registered on, so calling it again for the same
    * manager does not add a second listener.
    */
   private IK6AnalysiDevRcvDataManager connectStatusManager;
  //监听SDK事件流
  private EventChannel.EventSink eventSink = null;

  /**
   * The sink is non-null only between onListen and onCancel, which is why every emitting branch
   * tests it before building data.
   */
  private EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler() {
    @Override
    public void onListen(Object o, EventChannel.EventSink sink) {
      // Keeps the latest sink; a new listen replaces any earlier one.
      eventSink = sink;
    }
    @Override
    public void onCancel(Object o) {
      eventSink = null;
    }
  };

 /**
  * Wires the method channel to this instance and the "LISTEN_EVENT" event channel to
  * streamHandler, using one messenger for both.
  */
 private BleSdkPlugin(Context context,BinaryMessenger messenger){
   System.out.println("================BleSdkPlugin=================");
     this.mContext = context;
     final MethodChannel channel = new MethodChannel(messenger, CHANNEL);
     channel.setMethodCallHandler(this);
//  SDK通信初始化监听
     final EventChannel eventChannel = new EventChannel(messenger,"LISTEN_EVENT");
     eventChannel.setStreamHandler(streamHandler);
  }

/**
 * The activity itself serves as the Context kept in mContext and later passed to the SDK.
 */
public static void registerWith(FlutterActivity flutterActivity, BinaryMessenger messenger){
  System.out.println("================registerWith=================");
  new BleSdkPlugin(flutterActivity,messenger);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    // The order matters: the SDK is initialised and given the context before the manager is
    // fetched, and connectStatus needs that manager to be set.
    if (call.method.equals("bleInit")) {
      BluetoothHelper.getInstance().init();
      BluetoothHelper.getInstance().initProxy(mContext);
      k6AnalysiDevManager = BluetoothHelper.getInstance().getRcvDataManager();
      connectStatus();
      System.out.println("Android层：初始化蓝牙SDK");
      result.success("Android层：初始化蓝牙SDK");
    } else if (call.method.equals("scanningDeviceInit")) {
      // One map serves the whole scan session; each device-list callback overwrites its "scanData"
      // entry and emits it again.
      ConstraintsMap mapData = new ConstraintsMap();
      BluetoothHelper.getInstance().scanningDeviceInit(mContext, new OnScanDevListener() {
          @Override
          public void onFindDev(ScanResult scanResult) {

            }

          @Override
          public void onFindDevList(final ScanResult result, final List<MyBleDevice> myBle, MyBleDevice scannedDev) {
            if (eventSink != null) {

            List<DevData> datas = new ArrayList<DevData>();

            // Each device becomes a DevData with the manufacturer-info name as id, the advertised
            // name and the MAC address, then the list is serialised as one JSON array.
            for (MyBleDevice myBleDevice : myBle) {

                System.out.println(myBleDevice.getName());
                DevData data = new DevData();
                data.setDevId(myBleDevice.getmK6ManufacturerInfo().name);
                data.setDevName(myBleDevice.getName());
                data.setDevMac(myBleDevice.getmBluetoothDevice().getAddress());
                datas.add(data);
            }
            String scanData = gson.toJson(datas);
              mapData.putString("scanData",scanData);
              eventSink(mapData);

          }
          }
        });
       System.out.println("Android层：初始化扫描");
      result.success("Android层：初始化扫描");
    } else if (call.method.equals("startScan")) {
        // The reply is sent as soon as startScan returns; found devices reach Dart later through
        // the event channel, and only if scanningDeviceInit has set a scan listener.
        BluetoothHelper.getInstance().startScan();
       setScanCompleteListener(call, result);
      System.out.println("Android层：开始扫描");
      result.success("返回上层：开始扫描");
    } else if (call.method.equals("stopScan")) {

      BluetoothHelper.getInstance().stopScan();
      System.out.println("Android层：停止扫描");
      result.success("返回上层：停止扫描");

    } else if (call.method.equals("connectDev")) {
      // The MAC string is passed to the SDK without any check; the reply does not mean the
      // connection succeeded, which is reported later through connectStatus events.
      String devMac = call.argument("devMac");

      BluetoothHelper.getInstance().connectDev(devMac);
      System.out.println("Android层：连接设备");
      result.success("返回上层：连接设备");

    } else if (call.method.equals("disConnect")) {
      BluetoothHelper.getInstance().disConnect();
      // After disconnecting, the stored device address is overwritten with an empty string.
      BluetoothHelper.getInstance().getPersistent().setBlueAddress("");
      System.out.println("Android层：断开连接");
      result.success("返回上层：断开连接");
    } else if (call.method.equals("sendFindDevice")) {
        BluetoothHelper.getInstance().getSendBlueData().sendFindDevice();
      System.out.println("Android层：查找设备");
      result.success("返回上层：查找设备");
    } else if (call.method.equals("sendTimeFormat")) {
      // call.argument returns a boxed value, so an absent "timeFormat" unboxes to a
      // NullPointerException here; the same holds for every int and boolean argument read below.
      int timeFormat = call.argument("timeFormat");
      BluetoothHelper.getInstance().getSendBlueData().sendTimeFormat(timeFormat);
      System.out.println("Android层：时间格式");
      result.success("返回上层：时间格式");
    }else if (call.method.equals("sendconnectStatus")) {
      // Goes through the same guard as bleInit, so it adds a connection listener only when the
      // manager differs from the one already registered.
      connectStatus();
      result.success(null);
    }else if(call.method.equals("sendDateFormat")){
      int dateFormat = call.argument("dateFormat");
      BluetoothHelper.getInstance().getSendBlueData().sendDateFormat(dateFormat);
      System.out.println("Android层：日期格式");
      result.success("返回上层：日期格式");
    }else if(call.method.equals("sendUnitSetting")){
      int weight = call.argument("weight");
      int distance = call.argument("distance");
      int temperature = call.argument("temperature");
      // The three unit codes are forwarded in the order weight, distance, temperature exactly as
      // received.
      BluetoothHelper.getInstance().getSendBlueData().sendUnitSetting(weight, distance, temperature);
      System.out.println("Android层：单位设置");
      result.success("返回上层：单位设置");
    }else if(call.method.equals("sendDailyGoals")){
      int step = call.argument("step");
      int distance = call.argument("distance");
      int calories = call.argument("calories");
      int sleep = call.argument("sleep");
      int duration = call.argument("duration");

      System.out.println("每日目标:"+step);
        BluetoothHelper.getInstance().getSendBlueData()
              .sendDailyGoals(step,distance,calories,sleep,duration);
      System.out.println("Android层：每日目标");
      result.success("返回上层：每日目标");
    }else if(call.method.equals("sendPhotoSwitch")){
      boolean smartTake = call.argument("smartTake");
      // Goes through the BleFactory K6 proxy send helper rather than BluetoothHelper, passing the
      // boolean unchanged.
      BleFactory.getInstance().getK6Proxy().getSendHelper().sendPhotoSwitch(smartTake);
      System.out.println("Android层：智拍");
      result.success("返回上层：智拍");
    }else if(call.method.equals("callReceiver")){
        System.out.println("Android层：callReceiver");

    //监听手机状态广播
        class CallReceiver extends BroadcastReceiver{
            @Override
            public void onReceive(Context context, Intent intent) {
                String phoneNumber = intent.getStringExtra("incoming_number");
                System.out.println("Android层：phoneNumber"+phoneNumber);

            }

        }
        // Each call builds a new receiver and registers it for the phone-state broadcast on the
        // activity context.
        mContext.registerReceiver(new CallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"));
      result.success(null);

    }else if(call.method.equals("sendIncomingCall")){

      String name = call.argument("name");
      String phoneNumber = call.argument("phoneNumber");
      BluetoothHelper.getInstance().getSendBlueData().sendIncomingCall(name,phoneNumber);
      System.out.println("Android层：来电");
      result.success("返回上层：来电");
    }else if(call.method.equals("sendCall")){
      int callType =  call.argument("callType");
      BluetoothHelper.getInstance().getSendBlueData().sendCall(callType);
      System.out.println("Android层：接电话 或 挂断");
      result.success("返回上层：接电话 或 挂断");
    }else if(call.method.equals("sendPushMessage")){
      int msgValue = call.argument("msgValue");
      // msgValue is compared against the constants below; a value not listed here sends no message
      // but still reports success. The name and body text are fixed strings, not taken from the
      // caller.
      switch (msgValue){


        // Each case passes its own value as the type byte, so the watch receives the same code
        // Dart sent.
        case 0x02:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x02,"This is a SMS message");break;}
        case 0x03:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x03,"This is a QQ message");break;}
        case 0x04:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x04,"This is a WeChat message");break;}
        case 0x05:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x05,"This is a EMAIL message");break;}
        case 0x06:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x06,"This is a FACEBOOK message");break;}
        case 0x07:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x07,"This is a TWITTER message");break;}
        case 0x08:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x08,"This is a WHATSAPP message");break;}
        case 0x09:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x09,"This is a SKYPE message");break;}
        case 0x0A:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x0A,"This is a LINKED IN message");break;}
        case 0x0B:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x0B,"This is a LINE message");break;}
        case 0x10:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x10,"This is a other message");break;}
        case 0x11:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x11,"This is a KAKAO message");break;}
        case 0x12:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x12,"This is a instagram message");break;}
        case 0x13:{
          BluetoothHelper.getInstance().getSendBlueData().sendPushMessage("msgName",(byte)0x13,"This is a telegram message");break;}
      }
      System.out.println("Android层：发短信");
      result.success("返回上层：发短信");
    }else if(call.method.equals("sendScreen")){
      // Screen width and height come from SDK persistence and go out as a nested "screen" map;
      // with no listener nothing is sent, yet the call still succeeds.
      if (eventSink != null) {
        ConstraintsMap map = new ConstraintsMap();
        int width = BluetoothHelper.getInstance().getPersistent().getScreenWidth();
        int height = BluetoothHelper.getInstance().getPersistent().getScreenHigh();
        Map<String,Object> sizeMap=new HashMap();
        sizeMap.put("width",width);
        sizeMap.put("height",height);
        map.putMap("screen", sizeMap);
          System.out.println("裁剪框的宽高比例-->"+width+","+height);
        eventSink(map);
      }
      result.success(null);
    }else if(call.method.equals("listnerIsTimeOut")){
      // Registers for the watch's reply to a watch-face start request; together with
      // sendModifyDial and sendDial this forms the dial upload sequence: generate the bin, send
      // the start, then transfer on reply.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_K6_DATA_TYPE_WATCH_FACE_START", new K6BleDataResult<K6_DATA_TYPE_WATCH_FACE_START>() {
        @Override
        public boolean bleDataResult(K6_DATA_TYPE_WATCH_FACE_START data) {
          // A timed-out reply sets the flag false and blocks the transfer below.
          watchFaceStartInTime = !data.isTimeOut();
          //传输已生成的表盘bin文件
          if (watchFaceStartInTime && !dialBinPath.isEmpty()) {
            // The transfer uses whatever path sendModifyDial last stored, so a later generation
            // replaces the file that is sent.
            BluetoothHelper.getInstance().getTransfer().startFileTrans(dialBinPath);
          }
          System.out.println("Android层：监听表盘是否支持快速传输-->"+watchFaceStartInTime);
          return false;
        }
      });
      result.success(null);
    }else if(call.method.equals("sendModifyDial")){
        String filePath = call.argument("filePath");
        ModifyWatchInfo info = new ModifyWatchInfo();
        // A null filePath throws here; an empty one skips setting both paths, leaving info with
        // only the colour and time settings below.
        if (!filePath.isEmpty()){
             // Generated bins go to a "yuedong" folder under the app's private files directory,
             // resolved through the SDK's static context.
             String path = BleFactory.context.getFilesDir().getAbsolutePath() + File.separator + "yuedong";
            info.setSavePath(path);//最后生成bin文件保存路径
            info.setFilePath(filePath);
        }
        // The time colour and the three time values are fixed here and do not come from Dart.
        info.setColor(Color.WHITE);//时间颜色
        info.setTime_pos(0x00);
        info.setTime_up(0x01);
        info.setTime_down(0x08);

        // The bin path arrives asynchronously; until this callback runs, dialBinPath keeps its
        // earlier value, which is empty if no dial was generated yet.
        BluetoothHelper.getInstance().getTransfer().getModifyDial(info, 0, 2, new OnCreateBinFileListener() {
            @Override
            public void onCreateBinFile(String file) {
                //file 表盘bin文件路径
                dialBinPath = file;
            }
        });
      result.success(null);
    }else if(call.method.equals("listnerFileDownloadProcess")){
      System.out.println("监听传输表盘得进度");
      // One map per registration; every progress callback overwrites "progress" and emits the map
      // as it then stands.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_BLE_FILE_DOWNLOAD_PROGRESS", new K6BleDataResult<Integer>() {

        // This map lives as long as the listener, so each progress value replaces the last under
        // "progress".
        ConstraintsMap mapData = new ConstraintsMap();
        @Override
        public boolean bleDataResult(Integer integer) {
          if (eventSink != null) {
            mapData.putInt("progress",integer);
             eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);


    }else if(call.method.equals("sendDial")){
      // Sends the start request with the current dialBinPath; the file itself moves only after the
      // listnerIsTimeOut listener sees an in-time reply.
      BleFactory.getInstance().getK6Proxy().getSendHelper().sendWatchFaceStart(dialBinPath);
      result.success(null);
    }
    else if(call.method.equals("sendDialSwitch")){
      int dialValue = call.argument("dialValue");
      // The dial index goes to the watch unchanged.
      BluetoothHelper.getInstance().getSendBlueData().sendDialSwitch(dialValue);
      result.success(null);
    }else if(call.method.equals("sendHeartRate")){
      // The map is created once per registration and reused, so each heart-rate batch overwrites
      // the "heartRate" JSON before it is emitted.
      ConstraintsMap mapData = new ConstraintsMap();
      k6AnalysiDevManager.addBleDataResultListner("RCVD_SPORT_HEART_FOR_SHOW", new K6BleDataResult<ArrayList<K6_HeartStruct>>() {


        @Override
        public boolean bleDataResult(ArrayList<K6_HeartStruct> k6_heartStructs) {
          if (eventSink != null) {

            // The whole list is serialised as one JSON array string, so Dart must decode it
            // itself.
            String heartRate = gson.toJson(k6_heartStructs);
            mapData.putString("heartRate",heartRate);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendHeartRateSwitch")){
      System.out.println("Android层：心率检测开关状态");
//      心率检测开关状态
      int status = call.argument("status");
      //1:启动  0:关闭
      if(status==1){
        status = 1;
      }else {
        status = 0;
      }
      BluetoothHelper.getInstance().getSendBlueData().sendHeartRateSwitch(status);
      result.success("返回上层：心率检测开关状态");
    }
    else if(call.method.equals("sendSportHeartRate")){
//      运动心率
      ConstraintsMap mapData = new ConstraintsMap();
      // Sport heart data uses its own event key "sportHeartRate", kept apart from live and daily
      // heart data.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_Sport_Heart_k6", new K6BleDataResult<ArrayList<K6_HeartStruct>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_HeartStruct> k6_heartStructs) {

          if (eventSink != null) {
             String sportHeartRate = gson.toJson(k6_heartStructs);
            System.out.println("sendSportHeartRate="+sportHeartRate);
            mapData.putString("sportHeartRate",sportHeartRate);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);

    }
    else if(call.method.equals("sendDailyHeartRate")){
//      日常心率
      ConstraintsMap mapData = new ConstraintsMap();
      // Daily heart records are emitted as a JSON array under "dailyHeartRate", reusing one map
      // per registration.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_Daily_Heart_k6", new K6BleDataResult<ArrayList<K6_HeartStruct>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_HeartStruct> k6_heartStructs) {
          if (eventSink != null) {
            String dailyHeart = gson.toJson(k6_heartStructs);
            System.out.println("sendDailyHeart="+dailyHeart);
            mapData.putString("dailyHeartRate",dailyHeart);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendHeartAutoSwitch")){
      int status = call.argument("status");
      // Non-1 statuses collapse to 0 here as well, so only an explicit 1 turns automatic
      // measurement on.
      int autoHr = 0;
      if(status==1){
        autoHr = 1;
      }else {
        autoHr = 0;
      }
      // This second argument is always 24, whatever Dart sends.
      int hr24hStatus = 24;
      BluetoothHelper.getInstance().getSendBlueData().sendHeartAutoSwitch(autoHr,hr24hStatus);

      // The device's reply is read into dataMap as autoHROnoff and hr24hOnoff and emitted.
      BluetoothHelper.getInstance().getRcvDataManager().addBleDataResultListner("RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH",
              new K6BleDataResult<K6_DATA_TYPE_HEART_AUTO_SWITCH>() {
                @Override
                public boolean bleDataResult(K6_DATA_TYPE_HEART_AUTO_SWITCH data) {
                  ConstraintsMap map = new ConstraintsMap();

                  Map<String,Object> dataMap=new HashMap();
                  dataMap.put("autoHr",data.getAutoHROnoff());
                  dataMap.put("hr24h",data.getHr24hOnoff());
                  System.out.println("自动检测心率状态-->"+dataMap.toString());
                  map.putMap("heartAutoSwitch",dataMap);
                  if (eventSink != null) {
                    eventSink(map);
                  }
                  return false;
                }
              });
      result.success("返回上层：心率自动检测开关状态");
    }
    else if(call.method.equals("sendSleepData")){
//      睡眠数据
      k6AnalysiDevManager.addBleDataResultListner("RCVD_K6_SLEEP_DATA", new K6BleDataResult<K6_sleepData>() {
        @Override
        public boolean bleDataResult(K6_sleepData k6_sleepData) {
          if (eventSink != null) {
            ConstraintsMap map = new ConstraintsMap();
            String sleepData = gson.toJson(k6_sleepData);
            map.putString("sleepData",sleepData);
            eventSink(map);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendBloodOxygenSwitch")){
      int status = call.argument("status");
      // Only 1 enables blood-oxygen detection; any other number is sent as 0.
      int oxygenStatus = 0;
      if(status==1){
        oxygenStatus = 1;
      }else {
        oxygenStatus = 0;
      }
      BluetoothHelper.getInstance().getSendBlueData().sendBloodOxygenDetection(oxygenStatus);
      result.success("返回上层：血氧检测开关状态");
    }
    else if(call.method.equals("sendBloodOxygenData")){
//      血氧数据
      ConstraintsMap mapData = new ConstraintsMap();
      // Real-time oxygen readings arrive as a list and are forwarded as one JSON string under
      // "bloodOxygenData".
      k6AnalysiDevManager.addBleDataResultListner("RCVD_DATA_TYPE_REAL_O2", new K6BleDataResult<ArrayList<K6_DATA_TYPE_REAL_O2>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_DATA_TYPE_REAL_O2> k6_data_type_real_o2s) {
          if (eventSink != null) {
            String bloodOxygenData = gson.toJson(k6_data_type_real_o2s);
            mapData.putString("bloodOxygenData",bloodOxygenData);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);

    }
    else if(call.method.equals("sendBloodPressure")){
      ConstraintsMap mapData = new ConstraintsMap();
      // Blood-pressure readings follow the same pattern, keyed "bloodPressure".
      k6AnalysiDevManager.addBleDataResultListner("RCVD_DATA_TYPE_REAL_BP", new K6BleDataResult<ArrayList<K6_DATA_TYPE_REAL_BP>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_DATA_TYPE_REAL_BP> k6_data_type_real_bps) {

          if (eventSink != null) {
            String bloodPressure = gson.toJson(k6_data_type_real_bps);
            mapData.putString("bloodPressure",bloodPressure);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendSportStructs")){
      ConstraintsMap mapData = new ConstraintsMap();
      // Mixed sport records are keyed "sportStructs", separate from the plain sport list handled
      // in sendSports.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_MIX_SPORT_DATA_k6", new K6BleDataResult<ArrayList<K6_Mix_sport_Struct>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_Mix_sport_Struct> k6_mix_sport_structs) {
          if (eventSink != null) {
            String sportStructs = gson.toJson(k6_mix_sport_structs);
            mapData.putString("sportStructs",sportStructs);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendSports")){
       ConstraintsMap mapData = new ConstraintsMap();
      // Plain sport records are serialised under "sports".
      k6AnalysiDevManager.addBleDataResultListner("RCVD_SPORT_DATA_k6", new K6BleDataResult<ArrayList<K6_Sport>>() {
        @Override
        public boolean bleDataResult(ArrayList<K6_Sport> k6_sports) {
          if (eventSink != null) {

            String sports = gson.toJson(k6_sports);
            mapData.putString("sports",sports);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("getTargetStep")){
      // The target step count is read from SDK persistence and delivered through the event stream,
      // not through the call's result, which is always null.
      ConstraintsMap map = new ConstraintsMap();
      if (eventSink != null) {
        int targetStep = BluetoothHelper.getInstance().getPersistent().getTargetStep();
        map.putInt("targetStep",targetStep);
        eventSink(map);
      }
      result.success(null);
    }
    else if(call.method.equals("bleFunctionControl")){
//      功能控制数据
      k6AnalysiDevManager.addBleDataResultListner("RCVD_DATA_TYPE_FUNCTION_CONTROL", new K6BleDataResult<K6_DATA_TYPE_FUNCTION_CONTROL>() {
        @Override
        public boolean bleDataResult(K6_DATA_TYPE_FUNCTION_CONTROL data) {
              ///解析function控制数据 走这里
          System.out.println("血氧功能:"+ data.isHasO2());
          System.out.println("血压功能:"+ data.isHasBp());

          System.out.println("心率点击测量按钮:"+ data.isHr_measure_button());
          return false;
        }
      });
      result.success(null);
    }
    else if(call.method.equals("sendAppList")){
      // The stored push-app list is loaded through the SDK's static context and emitted as JSON
      // under "appList" only if Dart is listening.
      List<HashMap> pushAppList =  BluetoothHelper.getInstance().getPersistent().loadPushAppList(BleFactory.context);
      if (eventSink != null) {
      ConstraintsMap map = new ConstraintsMap();
       map.putString("appList",gson.toJson(pushAppList));
       eventSink(map);
              }
      result.success(null);
    }else if(call.method.equals("openAppPush")){
      List<HashMap> appList = call.argument("appList");

      System.out.println("appList-->"+appList);

       // The list from Dart is handed to SDK persistence as received, with no check of its
       // entries.
       BluetoothHelper.getInstance().getPersistent().setAppDevicePushMessage(appList);
      result.success(null);

    }else if(call.method.equals("sendDevInfo")){
      ConstraintsMap mapData = new ConstraintsMap();
      // Device information is serialised whole to JSON under "devInfo".
      k6AnalysiDevManager.addBleDataResultListner("RCVD_devInfo_k6", new K6BleDataResult<K6_DevInfoStruct>() {
        @Override
        public boolean bleDataResult(K6_DevInfoStruct k6_devInfoStruct) {
          if (eventSink != null) {
            String devInfo = gson.toJson(k6_devInfoStruct);
            mapData.putString("devInfo",devInfo);
            eventSink(mapData);
          }
          return false;
        }
      });
      result.success(null);
    }else if(call.method.equals("sendBattery")){
      ConstraintsMap mapData = new ConstraintsMap();
      // The battery value is sent as an int under "battery", overwriting the previous value in the
      // shared map.
      k6AnalysiDevManager.addBleDataResultListner("RCVD_battery_k6", new K6BleDataResult<Integer>() {
        @Override
        public boolean bleDataResult(Integer integer) {

          if (eventSink != null) {
           mapData.putInt("battery",integer);
           eventSink(mapData);
          }

          return false;
        }
      });
      result.success(null);
    }else if(call.method.equals("sendSittingRemind")){
      int startHour = call.argument("startHour");
      int startMin = call.argument("startMin");
      int endHour = call.argument("endHour");
      int endMin = call.argument("endMin");
      int repeat = call.argument("repeat");
      int isOpen = call.argument("isOpen");
      int isOpenLunch = call.argument("isOpenLunch");
      // All seven values go to the SDK in the order read, with no range checks on hours, minutes
      // or flags.
      BluetoothHelper.getInstance().getSendBlueData()
              .sendSittingRemind(startHour,startMin,endHour,endMin,repeat,isOpen,isOpenLunch);
      result.success(null);
    }
    else if(call.method.equals("sendHandRiseWitch")){
      int isOpen = call.argument("isOpen");
      // Only isOpen comes from Dart; the four leading values are fixed in the call.
      BluetoothHelper.getInstance().getSendBlueData().sendHandRiseWitch(8,0,22,0,isOpen);
      result.success(null);

    }
    else if(call.method.equals("sendNoDisturb")){
      int isOpen = call.argument("isOpen");
      // Same fixed leading values as the raise-to-wake call, with only isOpen taken from Dart.
      BluetoothHelper.getInstance().getSendBlueData().sendNoDisturb(8,0,22,0,isOpen);
      result.success(null);
    }
    else if(call.method.equals("sendDrinkRemind")){
      int startHour = call.argument("startHour");
      int startMin = call.argument("startMin");
      int endHour = call.argument("endHour");
      int endMin = call.argument("endMin");
      int interval = call.argument("interval");
      int isOpen = call.argument("isOpen");
      BluetoothHelper.getInstance().getSendBlueData()
              .sendDrinkRemind(startHour,startMin,endHour,endMin,interval,isOpen);
      result.success(null);
    }
    else if(call.method.equals("sendTargetRemind")){
      boolean openStatusFlag = call.argument("openStatus");
      // The boolean is converted to the 1 or 0 the SDK method takes.
      int openStatus = openStatusFlag?1:0;
      BluetoothHelper.getInstance().getSendBlueData()
              .sendTargetRemind(openStatus);
      result.success(null);
    }
    else if(call.method.equals("sendAlarm")){
      List<HashMap> alarmList = call.argument("alarmList");
      System.out.println("设置闹钟sendAlarm:"+alarmList);
      ArrayList<K6_SendAlarmInfoStruct> alarms = new ArrayList<>();
      // A null alarmList throws here, and each entry must have weekRepeat, hour, min, isOpen and
      // name, since a missing key fails at toString.
      for (HashMap hashMap : alarmList) {

        // Going through toString lets either a number or a numeric string work, so 7 and "7" both
        // give 7; a value such as 7.5 becomes "7.5" and throws NumberFormatException.
        Integer weekRepeat = Integer.valueOf(hashMap.get("weekRepeat").toString());
        Integer hour = Integer.valueOf(hashMap.get("hour").toString());
        Integer min = Integer.valueOf(hashMap.get("min").toString());
        Integer switchState = Integer.valueOf(hashMap.get("isOpen").toString());
        String alarmName  = hashMap.get("name").toString();
        System.out.println("name:"+alarmName);
        System.out.println("weekRepeat:"+weekRepeat);
        System.out.println("hour:"+hour);
        System.out.println("min:"+min);
        System.out.println("switchState:"+switchState);
        K6_SendAlarmInfoStruct alarmInfoStruct = new K6_SendAlarmInfoStruct(weekRepeat,
                hour,min,switchState,alarmName);
        alarms.add(alarmInfoStruct);
      }
      System.out.println("设置闹钟sendAlarm:"+alarms);
      // All alarms are sent in one call, in the order Dart listed them.
      BluetoothHelper.getInstance().getSendBlueData().sendAlarmInfo(alarms);
      result.success(null);
    }
    else {
      // Any name not matched above is reported back to Dart as not implemented.
      result.notImplemented();
    }
  }

  /**
   * Registered once on each SDK data manager, by bleInit or sendconnectStatus. States 1, 2 and 0
   * are forwarded as "connectStatus"; any other state still emits a map, but without that key.
   */
  private void connectStatus(){
   // Skips registration only when the stored manager is the same object; if bleInit later yields a
   // different manager, a new listener is added there. For example, after bleInit, a
   // sendconnectStatus call returns here at once.
   if (connectStatusManager != null && connectStatusManager == k6AnalysiDevManager) {
    return;
   }
   k6AnalysiDevManager.addBleDataResultListner("RCVD_BLUE_CONNECT_STATE_CHANGE", new K6BleDataResult<Integer>() {
    @Override
    public boolean bleDataResult(Integer state) {
     if (eventSink != null) {
      final ConstraintsMap mapData = new ConstraintsMap();
      // State 1 also tells the SDK pairing is finished before the event is queued.
      if(state == 1){
       BluetoothHelper.getInstance().devicePairFinish(1);
       mapData.putInt("connectStatus",1);
      }else if(state == 2){
       mapData.putInt("connectStatus",2);
      }else if (state == 0){
       mapData.putInt("connectStatus",0);
      }
      // The map is final so the posted runnable can capture it; the helper then posts once more,
      // so the event reaches Dart on a later main-loop pass.
      mainHandler.post(new Runnable() {
       @Override
       public void run() {
        eventSink(mapData);
       }
      });
     }
     return false;
    }
   });
   // Recorded only after a successful registration, so the guard above reflects the listener
   // actually added.
   connectStatusManager = k6AnalysiDevManager;
  }


   /**
    * Converts the map on the calling thread, so later changes to a reused ConstraintsMap do not
    * alter a snapshot already queued.
    */
   private void eventSink(final ConstraintsMap mapData){
    final Map<String, Object> data = mapData.toMap();
    mainHandler.post(new Runnable() {
     @Override
     public void run() {
      // Checked again at run time because Dart may cancel between the post and this runnable.
      if (eventSink != null) {
       eventSink.success(data);
      }
     }
    });
   }

  private void setScanCompleteListener(MethodCall call, MethodChannel.Result result) {
    BluetoothHelper.getInstance().setBlueScanComplete(new OnBlueScanCompleteListener() {
      @Override
      public void onBlueScanComplete() {

      }
    });
  }
}
