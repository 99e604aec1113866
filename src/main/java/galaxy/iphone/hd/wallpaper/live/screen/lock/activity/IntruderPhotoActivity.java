/*
 * Lists the photos in the directory given by WallpaperUtils.encodeSelfieDir in a grid, newest
 * first. Each photo's date and time are parsed from its file name. A long press enters
 * multi-select mode, where taps toggle a photo's selection flag and add or remove it from
 * selectedPhotos. The delete view asks for confirmation, then removes those files and their
 * entries. Outside multi-select, a tap opens IntruderPhotoDetailsActivity with the tapped
 * position. The adapter shares the photos list, so changes to it take effect after
 * notifyDataSetChanged.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TimeLineImageAdapter;
import unnamed.TimeLineImageAdapter.TimeLineItem;
import unnamed.ToastUtils;
import unnamed.WallpaperUtils;

public class IntruderPhotoActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private LinearLayout backLayout;
    private ImageView upIcon;
    private TextView titleView;
    private View deleteView;
    private boolean multiSelectMode;
    private GridView photoGrid;
    private TimeLineImageAdapter photoAdapter;
    private List<TimeLineItem> photos;
    private List<TimeLineItem> selectedPhotos;
    private String fileUriPrefix = "file://";

    private Handler handler = new Handler(this);


    /**
     * state is a visibility constant: 0 (VISIBLE) shows the delete view with the clear icon, 8
     * (GONE) hides it and shows the back icon.
     */
    private void setToolbarState(int state) {
        this.upIcon.setImageResource(state == 0 ? R.drawable.ic_gf_clear : R.drawable.ic_gf_back);
        findViewById(R.id.customized_selfie_multi_delete_ly).setVisibility(state);
    }


    /**
     * Requires fileUriPrefix to be complete, because each item path is built from it.
     */
    private void initPhotoList() {
        initViews();
        WallpaperUtils.initImageLoader(this);
        this.photoGrid = (GridView) findViewById(R.id.time_line_list);
        this.photoGrid.setOnItemClickListener(this);
        this.photoGrid.setOnItemLongClickListener(this);
        findViewById(R.id.customized_selfie_multi_delete_ly).setOnClickListener(this);
        this.photos = new ArrayList();
        this.selectedPhotos = new ArrayList();
        File dir = new File(WallpaperUtils.encodeSelfieDir(this));
        if (!dir.exists() || !dir.isDirectory()) {
            // Every missing directory level is created, including absent parents.
            dir.mkdirs();
        }
        // list() returns bare file names, not paths.
        String[] files = dir.list();
        for (String file : files) {
            HashMap<String, String> result = (HashMap) formFileName(this, file);
            this.photos.add(new TimeLineItem(this.fileUriPrefix + file, (String) result.get("date"), (String) result.get("time")));
        }
        // Sorts newest first: compare returns 1 when a is earlier than b, so later timestamps come
        // first. If either date fails to parse, the pair compares as 0.
        Collections.sort(this.photos, new Comparator<TimeLineItem>() {
            @Override
            public int compare(TimeLineItem infoa, TimeLineItem infob) {
                Date a = WallpaperUtils.DateUtils(infoa.getmDate() + " " + infoa.getmTime());
                Date b = WallpaperUtils.DateUtils(infob.getmDate() + " " + infob.getmTime());
                if (a == null) {
                    return 0;
                }
                if (b == null) {
                    return 0;
                }
                if (a.before(b)) {
                    return 1;
                }
                return -1;
            }
        });
        this.photoAdapter = new TimeLineImageAdapter(this.photos, this);
        this.photoGrid.setAdapter(this.photoAdapter);
    }


    /**
     * Clears both the per-item flags and selectedPhotos, and hides the delete view.
     */
    private void exitMultiSelect() {
        this.multiSelectMode = false;
        setToolbarState(8);
        for (int i = 0; i < this.photos.size(); i++) {
            ((TimeLineItem) this.photos.get(i)).setSelectedCheck(false);
        }
        this.photoAdapter.notifyDataSetChanged();
        this.selectedPhotos.clear();
    }


    private void deleteSelectedPhotos() {
        if (this.selectedPhotos == null || this.selectedPhotos.size() >= 1) {
            for (TimeLineItem item : this.selectedPhotos) {
                this.photos.remove(item);
                String path = item.getImagePath();
                path = path.substring(path.indexOf(WallpaperUtils.encodeSelfieDir(this)), path.length());
                File toDelete = new File(path);
                if (toDelete.exists() && toDelete.isFile()) {
                    toDelete.delete();
                }
            }
            this.photoAdapter.notifyDataSetChanged();
            exitMultiSelect();
        }
    }

    /**
     * Splits a name like "a=09-30.jpeg" into date "a" and time "9:30": ".jpeg" is removed, the
     * name is split on "=", "-" becomes ":", and one leading "0" is dropped. Without "=", the time
     * stays the localized unknown text.
     */
    public static Map<String, String> formFileName(Context ctx, String fileName) {
        Map<String, String> info = new HashMap();
        String[] dataInfo = fileName.replace(".jpeg", "").split("=");
        String date = ctx.getString(R.string.selfie_info_text_unknow);
        String time = ctx.getString(R.string.selfie_info_text_unknow);
        if (dataInfo[0] != null) {
            date = dataInfo[0];
        }
        if (dataInfo.length > 1 && dataInfo[1] != null) {
            time = dataInfo[1].replace("-", ":");
            if (time.startsWith("0")) {
                time = time.substring(1);
            }
        }
        info.put("date", date);
        info.put("time", time);
        return info;
    }


    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.onback_ly);
        upIcon = (ImageView) findViewById(R.id.customized_asUp);
        titleView = (TextView) findViewById(R.id.customized_title);
        deleteView = findViewById(R.id.customized_selfie_multi_delete_ly);
        upIcon.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);


    }

    public boolean handleMessage(Message message) {
        return false;
    }

    public void onBackPressed() {
        if (this.multiSelectMode) {
            exitMultiSelect();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customized_selfie_multi_delete_ly:
                if (this.selectedPhotos.size() > 0) {
                    String confirmationMessage;
                    // Chooses the singular message for one photo and the formatted plural message
                    // with the count otherwise.
                    if (this.selectedPhotos.size() == 1) {
                        confirmationMessage = getString(R.string.selfie_delete_dialog_message_single);
                    } else {
                        confirmationMessage = getString(R.string.selfie_delete_dialog_message_multi, new Object[]{Integer.valueOf(this.selectedPhotos.size())});
                    }
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.selfie_delete_dialog_title)).setMessage(confirmationMessage).setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            IntruderPhotoActivity.this.deleteSelectedPhotos();
                            IntruderPhotoActivity.this.setToolbarState(8);
                            // After deletion, the empty-state text is shown (0) only when no
                            // photos are left.
                            IntruderPhotoActivity.this.findViewById(R.id.noti_text).setVisibility(IntruderPhotoActivity.this.photos.size() == 0 ? 0 : 8);
                            dialog.dismiss();
                        }
                    }).create().show();
                    break;
                } else {
                    ToastUtils.showToast(this, getString(R.string.toast_delete_first));
                    return;
                }
            case R.id.onback_ly:
                onBackPressed();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_photo);
        this.fileUriPrefix += WallpaperUtils.encodeSelfieDir(this) + File.separator;
        initPhotoList();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's selected_flag view holds the selection state. Toggling it updates
        // selectedPhotos and the item's check flag so the adapter redraws it correctly.
        if (this.multiSelectMode) {
            View selectedFlag = view.findViewById(R.id.selected_flag);
            if (selectedFlag.getVisibility() == 0) {
                selectedFlag.setVisibility(8);
                this.selectedPhotos.remove(this.photos.get(position));
            } else {
                selectedFlag.setVisibility(0);
                this.selectedPhotos.add(this.photos.get(position));
            }
            this.photos.get(position).setSelectedCheck(selectedFlag.getVisibility() == 0);
            return;
        }

        // The position refers to the sorted list order.
        Intent i = new Intent(this, IntruderPhotoDetailsActivity.class);
        i.putExtra("position", position);
        startActivity(i);
    }

    /**
     * A long press always enters multi-select mode and shows the delete view.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.multiSelectMode = true;
        if (this.multiSelectMode) {
            setToolbarState(0);
        }
        return false;
    }

    protected void onResume() {
        super.onResume();
        // Refreshes the empty-state text each time the screen becomes visible.
        findViewById(R.id.noti_text).setVisibility(this.photos.size() == 0 ? 0 : 8);
    }
}
