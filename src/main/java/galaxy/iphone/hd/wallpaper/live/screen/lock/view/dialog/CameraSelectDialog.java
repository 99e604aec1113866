/*
 * Lets the user pick which installed app handles image capture, and remembers the choice. onCreate
 * loads every activity that answers ACTION_IMAGE_CAPTURE into cameraList, selects the first one,
 * and shows them as icons in a grid. Tapping a cell moves selectedCamera and redraws the grid so
 * the mark follows. OK stores the choice in the settings preferences under "default_camera",
 * closes the dialog and launches that activity. Cancel notifies the optional CancelCallback and
 * closes.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;

import unnamed.WallpaperUtils;
import unnamed.PreferenceProvider;

public class CameraSelectDialog extends Dialog implements AdapterView.OnItemClickListener{

    private Context mContext;

    private GridView gridView;
    private CameraSelectAdapter adapter;
    private List<ResolveInfo> cameraList;
    /**
     * Shared by the click handlers and the adapter. It is null only when no capture activity was
     * found.
     */
    private ResolveInfo selectedCamera;
    private View ok_btn;
    private View dialog_cancel;
    private CancelCallback cancelCallback;

    public CameraSelectDialog(Context context){
        super(context, R.style.ProcessCleanDialog);
        this.mContext = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Called from onCreate before the adapter is attached, so getCount sees the list. An empty
     * result leaves selectedCamera null, and OK then shows a prompt instead of launching anything.
     */
    public void initData(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = mContext.getPackageManager();
        cameraList = pm.queryIntentActivities(intent, 0);
        if(cameraList != null && cameraList.size() > 0)
            selectedCamera = cameraList.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_select);

        ok_btn = findViewById(R.id.ok_btn);
        dialog_cancel = findViewById(R.id.dialog_cancel);

        initData();
        gridView = (GridView) findViewById(R.id.all_cameras);
        adapter = new CameraSelectAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedCamera == null)
                    Toast.makeText(mContext, mContext.getString(R.string.select_default_camera), Toast.LENGTH_LONG).show();
                else {
                    String sPackage = selectedCamera.activityInfo.packageName;
                    String sName = selectedCamera.activityInfo.name;
                    SharedPreferences pre = PreferenceProvider.getSettingShared(mContext);
                    // The value is "package;class"; for example, package p with activity class c
                    // is stored as "p;c". commit writes it synchronously before the activity is
                    // started.
                    pre.edit().putString("default_camera",sPackage + ";" + sName).commit();
                    CameraSelectDialog.this.dismiss();
                    Intent intent = new Intent();
                    // The intent names the stored component explicitly and carries no action or
                    // extras.
                    intent.setComponent(new ComponentName(sPackage,sName));
                    mContext.startActivity(intent);
                    Toast.makeText(mContext, mContext.getString(R.string.camera_opening), Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes whether or not one is set.
                if(cancelCallback != null)
                cancelCallback.onCancel();
                CameraSelectDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position always falls within cameraList, because the adapter's count is that list's
        // size.
        selectedCamera = cameraList.get(position);
        // Rebuilds every cell so the selection mark moves to the new choice.
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws one cell per entry in cameraList. getItem and getItemId return null and 0, because the
     * click handler reads cameraList by position instead.
     */
    public class CameraSelectAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return cameraList == null ? 0 : cameraList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_camera,null);
            String sPackage = cameraList.get(position).activityInfo.packageName;
            ImageView logo = (ImageView) view.findViewById(R.id.camera_logo);
            logo.setImageDrawable(WallpaperUtils.getPackageIcon(mContext, sPackage));
            ImageView statu = (ImageView) view.findViewById(R.id.select_status);
            // Cells are matched by package name only, so if one app offers two capture activities,
            // both cells show the mark.
            if(selectedCamera != null && sPackage.equals(selectedCamera.activityInfo.packageName)) {
                statu.setVisibility(View.VISIBLE);
            }
            else {
                statu.setVisibility(View.INVISIBLE);
            }
            // Switches the OK button's background once a selection exists. Nothing in the dialog
            // sets selectedCamera back to null, so the background is never reset.
            if(selectedCamera != null)
                ok_btn.setBackgroundResource(R.drawable.camera_select_ok_btn_bg);
            return view;
        }
    }

    public void setCancelCallback(CancelCallback callback){
        cancelCallback = callback;
    }

    public interface CancelCallback{
        void onCancel();
    }
}
