package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.BaseActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view.PinnedHeaderListView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view.ScanCircleCenterView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view.ScanCircleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import unnamed.BatterySaverAdapter;
import unnamed.ContentHolder;
import unnamed.CountInfo;
import unnamed.GroupInfo;
import unnamed.IgnoredSysPkgs;
import unnamed.ItemContainer;
import unnamed.ItemDetail;
import unnamed.LabelHolder;
import unnamed.LockScreenUtils;
import unnamed.PreferenceProvider;
import unnamed.WhiteListListener;
import de.greenrobot.event.EventBus;

/**
 * Battery saver: scans for the user's apps that may be running in the background and the
 * switches that use power (Wi-Fi, Bluetooth, a long screen timeout, high brightness, auto sync,
 * mobile data), lists them in two sections, and on "Optimize" stops the apps and turns the
 * checked switches off, then shows SaveResultActivity. Apps on the white list (kept under
 * "white_list") are left out; an app can be added to it, or skipped this once, from its cell.
 */
public class AutoSavingActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, WhiteListListener {
    private static final int MSG_SCAN_DONE = 1;
    private static final int MSG_OPTIMIZE_DONE = 2;

    /**
     * Brightness the saver sets, out of 255.
     */
    private static final int SAVER_BRIGHTNESS = 76;
    private static final int SAVER_SCREEN_TIMEOUT = 15000;

    private ScanCircleView scanCircle;
    private ScanCircleCenterView scanCenter;
    private TextView scanStateText;
    private PinnedHeaderListView listView;
    private View optimizeButton;

    private List<ItemDetail> apps = new ArrayList<>();
    private List<GroupInfo> options = new ArrayList<>();
    private List<ItemContainer> sections = new ArrayList<>();
    private BatterySaverAdapter adapter;
    private Handler handler = new Handler(this);
    private boolean optimizing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_saving);
        findViewById(R.id.iv_back).setOnClickListener(this);
        scanCircle = (ScanCircleView) findViewById(R.id.scan_circle);
        scanCenter = (ScanCircleCenterView) findViewById(R.id.scan_center);
        scanStateText = (TextView) findViewById(R.id.tv_scan_state);
        listView = (PinnedHeaderListView) findViewById(R.id.lv_saver);
        optimizeButton = findViewById(R.id.btn_optimize);
        optimizeButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
        FlurryAgent.logEvent("auto_saver_open");

        scanCircle.startAnima();
        startScan();
    }

    private void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = MSG_SCAN_DONE;
                message.obj = scanApps();
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The user's own apps that have been started and not force-stopped since, without system
     * apps, this app, the apps that must never be stopped, and the white list; sorted by name.
     */
    private List<ItemDetail> scanApps() {
        Set<String> skipped = new HashSet<>(IgnoredSysPkgs.getMustIgnoreSysPkg());
        skipped.add(getPackageName());
        skipped.addAll(readWhiteList());
        PackageManager pm = getPackageManager();
        List<ItemDetail> result = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0
                    || skipped.contains(info.packageName) || pm.getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }
            ItemDetail item = new ItemDetail();
            item.title = info.packageName;
            item.name = String.valueOf(info.loadLabel(pm));
            result.add(item);
        }
        Collections.sort(result, new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail a, ItemDetail b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return result;
    }

    private Set<String> readWhiteList() {
        Set<String> whiteList = new HashSet<>();
        String stored = PreferenceProvider.getStatShared(this).getString("white_list", "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    whiteList.add(array.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return whiteList;
    }

    /**
     * Offers only the switches that are now using power; each starts checked. The counts match
     * the rows of BatterySaverAdapter: 1 Wi-Fi, 2 Bluetooth, 3 timeout, 4 brightness, 5 auto
     * sync, 6 mobile data.
     */
    private void collectOptions() {
        options.clear();
        for (int option = 1; option <= 6; option++) {
            if (isUsingPower(option)) {
                addOption(option);
            }
        }
    }

    /**
     * A switch whose state cannot be read (the system refuses it) is not offered.
     */
    private boolean isUsingPower(int option) {
        try {
            switch (option) {
                case 1:
                    return LockScreenUtils.getWifiState(this) == WifiManager.WIFI_STATE_ENABLED;
                case 2:
                    return LockScreenUtils.getBluetoothStatus();
                case 3:
                    return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) > SAVER_SCREEN_TIMEOUT;
                case 4:
                    return !LockScreenUtils.isAutoBrightness(this) && LockScreenUtils.getCurrentLightness(this) > SAVER_BRIGHTNESS;
                case 5:
                    return ContentResolver.getMasterSyncAutomatically();
                case 6:
                    return LockScreenUtils.getMobileDataState(this, null);
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addOption(int count) {
        GroupInfo option = new GroupInfo();
        option.count = count;
        option.checked = true;
        options.add(option);
    }

    private void showResult() {
        sections.clear();
        ItemContainer appSection = new ItemContainer();
        CountInfo appCount = new CountInfo();
        appCount.value = 0;
        appSection.setContent(appCount);
        GroupInfo appGroup = new GroupInfo();
        appGroup.children = apps;
        ContentHolder<GroupInfo> appRow = new ContentHolder<>();
        appRow.setContent(appGroup);
        appSection.add(appRow);
        sections.add(appSection);

        if (!options.isEmpty()) {
            ItemContainer optionSection = new ItemContainer();
            CountInfo optionCount = new CountInfo();
            optionCount.value = 1;
            optionSection.setContent(optionCount);
            for (GroupInfo option : options) {
                ContentHolder<GroupInfo> row = new ContentHolder<>();
                row.setContent(option);
                optionSection.add(row);
            }
            sections.add(optionSection);
        }
        adapter = new BatterySaverAdapter(this, sections, this);
        listView.setAdapter(adapter);
        scanStateText.setVisibility(View.GONE);
        findViewById(R.id.scan_layout).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        optimizeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the listed apps and turns the checked switches off on a worker thread, while the
     * centre circle fills; the result page follows when both are done.
     */
    private void optimize() {
        if (optimizing) {
            return;
        }
        optimizing = true;
        FlurryAgent.logEvent("auto_saver_optimize");
        listView.setVisibility(View.GONE);
        optimizeButton.setVisibility(View.GONE);
        findViewById(R.id.scan_layout).setVisibility(View.VISIBLE);
        scanCircle.setVisibility(View.GONE);
        scanCenter.setVisibility(View.VISIBLE);
        scanStateText.setVisibility(View.VISIBLE);
        scanStateText.setText(R.string.saving_process);

        final List<String> packages = new ArrayList<>();
        for (ItemDetail app : apps) {
            packages.add(app.title);
        }
        final List<Integer> switches = new ArrayList<>();
        for (GroupInfo option : options) {
            if (option.checked) {
                switches.add(option.count);
            }
        }
        final boolean[] done = new boolean[2];
        scanCenter.setCircleChangeListener(new ScanCircleCenterView.CircleChangeListener() {
            @Override
            public void onCircleIsFull() {
                // The ring now opens outward; the result waits for its end.
            }

            @Override
            public void onFinish() {
                finishStep(done, 0);
            }
        });
        scanCenter.startChange();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (String pkg : packages) {
                    try {
                        am.killBackgroundProcesses(pkg);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                for (int option : switches) {
                    turnOff(option);
                }
                finishStep(done, 1);
            }
        }).start();
    }

    /**
     * The animation thread and the work thread each mark their step; the second one to finish
     * sends the result message.
     */
    private void finishStep(boolean[] done, int step) {
        synchronized (done) {
            done[step] = true;
            if (done[0] && done[1]) {
                handler.sendEmptyMessage(MSG_OPTIMIZE_DONE);
            }
        }
    }

    private void turnOff(int option) {
        try {
            switch (option) {
                case 1:
                    LockScreenUtils.setWifiData(this, false);
                    break;
                case 2:
                    LockScreenUtils.setBluetooth(false);
                    break;
                case 3:
                    if (canWriteSettings()) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, SAVER_SCREEN_TIMEOUT);
                    }
                    break;
                case 4:
                    if (canWriteSettings()) {
                        LockScreenUtils.setLightness(this, SAVER_BRIGHTNESS);
                    }
                    break;
                case 5:
                    ContentResolver.setMasterSyncAutomatically(false);
                    break;
                case 6:
                    LockScreenUtils.setMobileData(this, false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A switch the system does not let this app change is left as it is.
            e.printStackTrace();
        }
    }

    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case MSG_SCAN_DONE:
                scanCircle.stopAnima();
                apps.clear();
                apps.addAll((List<ItemDetail>) msg.obj);
                collectOptions();
                showResult();
                return true;
            case MSG_OPTIMIZE_DONE:
                // The saved time cannot be measured, so a negative time tells the result page
                // to show no time figures.
                Intent intent = new Intent(this, SaveResultActivity.class);
                intent.putExtra("save_time", -1L);
                startActivity(intent);
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * An app was put on the white list from its cell; the cell's grid has already dropped it, so
     * only the section count is redrawn.
     */
    @Override
    public void onWhiteListAdd(String pkgName) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An app left the white list: it may be listed again, so the apps are scanned anew.
     */
    @Override
    public void onWhiteListDelete(String pkgName) {
        startScan();
    }

    /**
     * The app is left alone this time only.
     */
    @Override
    public void ignoreOnce(String pkgName) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).title.equals(pkgName)) {
                apps.remove(i);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted by the app's dialog for both "add to white list" and "ignore this time"; either way
     * the app is not stopped now.
     */
    public void onEventMainThread(LabelHolder holder) {
        ignoreOnce(holder.label);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_optimize:
                optimize();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        scanCircle.stopAnima();
        super.onDestroy();
    }
}
