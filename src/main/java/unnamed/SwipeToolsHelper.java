/*
 * Keeps the user's chosen quick-switch tools in one preference string under
 * swipe_select_tools_item. setDefaultItemToolsData fills that string from an XML resource,
 * getItemToolsSPData splits it back into ToolItem objects, and setItemToolsSPData and
 * deleteItemToolsSPData4Action rebuild it from a list. Reads and list writes both filter entries
 * through isAvailableToolsItem, so tools it rejects drop out. getToolTitle swaps stored titles for
 * resource titles where a key is known.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 快捷键配置工具类，获取各种工具的排列
 * 存储格式: title!key!!title!key!!...
 */


public 
class SwipeToolsHelper {
    /**
     * Compares act against key strings from resources and returns the matching title. The
     * swipe_mute title comes from SwipeToolManager's current state. Unknown keys and any exception
     * give an empty string, which makes the caller keep the stored title.
     */
    private static String getToolTitle(Context context, String act){
        try{
            String title = "";
            if (TextUtils.equals(act, context.getString(R.string.swipe_flash))){
                title = context.getResources().getString(R.string.swipe_flash_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_wifi))){
                title = context.getResources().getString(R.string.swipe_wifi_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_data))){
                title = context.getResources().getString(R.string.swipe_data_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_camere))){
                title = context.getResources().getString(R.string.swipe_camere_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_flightmode))){
                title = context.getResources().getString(R.string.swipe_flightmode_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_mute))){
                title = SwipeToolManager.getInstance(context).getTitleState(context);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_setting))){
                title = context.getResources().getString(R.string.swipe_setting_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_alarm))){
                title = context.getResources().getString(R.string.swipe_alarm_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_speeder))){
                title = context.getResources().getString(R.string.swipe_speeder_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_calendar))){
                title = context.getResources().getString(R.string.swipe_calendar_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_calculator))){
                title = context.getResources().getString(R.string.swipe_calculator_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_swipesetting))){
                title = context.getResources().getString(R.string.swipe_swipesetting_title);
            } else if (TextUtils.equals(act, context.getString(R.string.swipe_bluetooth))){
                title = context.getResources().getString(R.string.swipe_bluetooth_title);
            }
            return title;
        }catch (Exception e) {
            return "";
        }

    }

    /**
     * Skips events until the first START_TAG (2) or END_DOCUMENT (1). Reaching the document end
     * first, or finding a tag not named str, throws XmlPullParserException.
     */
    private static void expectStartTag(XmlPullParser xml, String str)
            throws IOException, XmlPullParserException {
        int i;
        while ((i = xml.next()) != 2 && i != 1) ;
        if (i != 2) {
            throw new XmlPullParserException("not start tag found");
        }
        if (!xml.getName().equals(str)) {
            throw new XmlPullParserException(
                    "Unexpected start tag: found " + xml.getName() +
                            ", expected " + str);
        }
    }
    /**
     * 获取存储的item数据
     */
    public static ArrayList<ToolItem> getItemToolsSPData(Context context) {
        String itemsAction = new PreferenceEditor(context).getStringOrNull("swipe_select_tools_item");
        String[] arr;
        ArrayList<ToolItem> list = new ArrayList<ToolItem>();
        // A missing or empty preference gives an empty list, never null.
        if ((null == itemsAction) || (itemsAction.equals(""))) {
            return list;
        }

        // For example, "a!x!!b!y!!" splits into "a!x" and "b!y", because split drops the trailing
        // empty piece. Each piece is then split on "!", leaving item[0] as the stored title and
        // item[1] as the key.
        arr = itemsAction.split("!!");
        for (int i = 0; i < arr.length; i++) {
            String[] item = arr[i].split("!");
            // Skipped entries are also lost when a caller saves the list read here, as
            // deleteItemToolsSPData4Action does.
            if (!isAvailableToolsItem(context,item[1])) continue;
            ToolItem toolItem = new ToolItem();
            toolItem.key = item[1];
            String titleStr = getToolTitle(context, toolItem.key);
            if ("".equals(titleStr)){
                toolItem.title = item[0];
            }else{
                toolItem.title = titleStr;
            }
            toolItem.type = 2;
            list.add(toolItem);
        }
        return list;

    }

    /**
     * Rules per key. swipe_flash, swipe_swipesetting and swipe_bluetooth ask DeviceFeatures. Wifi,
     * data, camere, flightmode, mute and setting give true. Alarm, speeder, calendar, calculator,
     * unknown keys and any exception give false.
     */
    public static boolean isAvailableToolsItem(Context context, String key){
        try{
            boolean action = false;
            if (TextUtils.equals(key, context.getString(R.string.swipe_flash))){
                action = DeviceFeatures.enableFlashLight();
            } else if (TextUtils.equals(key, context.getString(R.string.swipe_wifi))){
                action = true;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_data))){
                action = true;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_camere))){
                action = true;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_flightmode))){
                action = true;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_mute))){
                action = true;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_setting))){
                action = true;
            }
            else if (TextUtils.equals(key, context.getString(R.string.swipe_alarm))){
                action = false;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_speeder))){
                action = false;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_calendar))){
                action = false;
            } 
            else if (TextUtils.equals(key, context.getString(R.string.swipe_calculator))){
                action = false;
            }
            else if (TextUtils.equals(key, context.getString(R.string.swipe_swipesetting))){
                action = DeviceFeatures.enableSwipeSetting();
            }else if (TextUtils.equals(key, context.getString(R.string.swipe_bluetooth))){
                action = DeviceFeatures.enableBluetooth();
            }
            return action;
        }catch (Exception e) {
            return false;
        }

    }

    /**
     * Overwrites the stored tool list from the XML resource res, whose first element must be
     * favorites. Only quicksswitch elements that have an item_action attribute are appended, as
     * title!action!!, in document order.
     */
    public static void setDefaultItemToolsData(Context context,int res) {
        try {
            XmlResourceParser parser = context.getResources().getXml(res);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            expectStartTag(parser, "favorites");
            final int depth = parser.getDepth();
            int type;
            StringBuffer buffer = new StringBuffer();
            // The loop ends at the END_TAG back at the favorites depth, or at the document end, so
            // it walks every element nested inside favorites.
            while (((type = parser.next()) != XmlPullParser.END_TAG ||
                    parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                // Each start tag's attributes are read through the Favorite styleable.
                TypedArray intentAttributes = context.obtainStyledAttributes(attrs, R.styleable.Favorite);

                final String name = parser.getName();
                if (!name.equals("favorite")){
                    if (name.equals("quicksswitch")){
                        String type_item = intentAttributes.getString(R.styleable.Favorite_item_action);
                        String title = intentAttributes.getString(R.styleable.Favorite_item_title);
                        // A quicksswitch with no action is left out of the string.
                        if (type_item == null){
                            continue;
                        }
                        buffer.append(title + "!" + type_item + "!!");

                    }
                }
                intentAttributes.recycle();
            }
            new PreferenceEditor(context).put("swipe_select_tools_item",buffer.toString()).commit();

        } catch (Exception e) {
            // A parse or resource failure is only printed, and the preference keeps its old value,
            // because the write comes after the loop.
            e.printStackTrace();
        }

    }
    /**
     * Writes the list in order as title!key!! entries, skipping keys that isAvailableToolsItem
     * rejects, and commits over the old value. An empty list stores "", which getItemToolsSPData
     * reads back as an empty list.
     */
    public static void setItemToolsSPData(ArrayList<ToolItem> list,Context context){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            ToolItem t = list.get(i);
            if (!isAvailableToolsItem(context,t.key)) continue;
            String title = t.title.toString();
            String key = t.key;
            buffer.append(title + "!" + key + "!!");
        }
        new PreferenceEditor(context).put("swipe_select_tools_item",
                buffer.toString()).commit();
    }
    
    
    /**
     * Removes the first stored tool whose key equals name and saves the remainder. It returns 1 on
     * removal and -1 when nothing matched. For example, keys [a,b,c] with name b find position 1,
     * save [a,c] and return 1.
     */
    public static int deleteItemToolsSPData4Action(Context context,
            String name) {
        int i, position = -1;
        ArrayList<ToolItem> itemsList = getItemToolsSPData(context);
        if (itemsList.size() > 0) {
            for (i = 0; i < itemsList.size(); i++) {
                String tmp = itemsList.get(i).key;
                if (tmp.equals(name)) {

                    position = i;
                    break;
                } else {
                    position = -1;
                }
            }
        }
        if (position != -1) {
            itemsList.remove(position);

            setItemToolsSPData(itemsList, context);
            position = 1;
        }
        return position;
    }

    public static void deleteItemToolsSPData() {

    }
}
