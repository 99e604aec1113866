/*
 * Holds a tool list in memory; setAllSwipeTools creates it on first use, then replaces its
 * contents with the given items.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 *  快捷键数据存储管理类
 *
 */
public 
class SwipeToolsStore  {

    
    
    public  ArrayList<ToolItem> tools;

    public SwipeToolsStore(Context context) {


    }
    
    public void setAllSwipeTools(ArrayList<ToolItem> list ){
        if (tools == null){
            tools = new ArrayList<ToolItem>();
            
        }
        tools.clear();
        tools.addAll(list);
    }

}
