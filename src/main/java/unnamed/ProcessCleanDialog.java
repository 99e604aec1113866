/*
 * Shows one app's icon and name in a dialog with three actions: add, ignore and OK. Add appends
 * the app's package title to a JSON array kept under white_list in the stat SharedPreferences. It
 * then posts a LabelHolder on the default EventBus and notifies the OnItemDeletedListener. Ignore
 * only posts the event, and OK only closes the dialog. The listener is read at click time, so it
 * may be set after show() as long as it is set before add is tapped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import org.json.JSONArray;
import de.greenrobot.event.EventBus;

public class ProcessCleanDialog extends Dialog
{

    private ItemDetail app = null;
    private Context context = null;

    private ImageView iconView;
    private TextView titleView;
    private View addLayout;
    private View ignoreLayout;

    OnItemDeletedListener listener = null;

    public ProcessCleanDialog(Context context, ItemDetail app)
    {
        super(context, R.style.ProcessCleanDialog);
        // Clears the window background so only the layout's own drawables show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        this.app = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_dialog);
        iconView = (ImageView) findViewById(R.id.battery_saver_dialog_title_image);
        titleView = (TextView) findViewById(R.id.battery_saver_dialog_title_text);

        addLayout = findViewById(R.id.battery_saver_dialog_add_layout);
        ignoreLayout = findViewById(R.id.battery_saver_dialog_ignore_for_this_layout);

        // Falls back to the platform default app icon when no icon is found for the package title.
        Drawable icon = WallpaperUtils.getPackageIcon(context, app.title);
        if (icon != null)
        {
            iconView.setImageDrawable(icon);
        }
        else
        {
            iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        titleView.setText(app.name);
        addLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
                String pklabel = app.title;
                try
                {
                    SharedPreferences shared = PreferenceProvider.getStatShared(context);
                    // A missing or empty value starts a new array; otherwise the stored array is
                    // parsed and the title appended, e.g. ["a.b"] becomes ["a.b","c.d"]. The title
                    // is appended even if it is already in the array.
                    String whiteList = shared.getString("white_list", "");
                    JSONArray whiteListArray = null;
                    if (!TextUtils.isEmpty(whiteList))
                    {
                        whiteListArray = new JSONArray(whiteList);
                    }
                    else
                    {
                        whiteListArray = new JSONArray();
                    }
                    whiteListArray.put(app.title);
                    // commit writes synchronously, on the thread handling the click.
                    shared.edit().putString("white_list", whiteListArray.toString()).commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new LabelHolder(pklabel));
                if (listener != null)
                {
                    listener.delItem(app);
                }

            };
        });
        ignoreLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new LabelHolder(app.title));

                dismiss();
            };
        });

        View ok = findViewById(R.id.ok_layout);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

    }

    public void setListener(OnItemDeletedListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemDeletedListener
    {
        void delItem(ItemDetail item);
    }

}
