/*
 * Holds two static lookup tables that map a placement key to an ordered list of ad unit identifier
 * strings, filled once by the static initializer when the class loads. The primary map has four
 * keys: SCREEN_LOCK_AD, SAVE_RESULT, WALLPAPER_PREVIEW_AD and OUT_AD. The secondary map has only
 * SCREEN_LOCK_AD and OUT_AD, each with a longer list. Both maps and all their lists are mutable,
 * public and shared, so any caller can change them for the whole process.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUnitIds {

    /**
     * Primary table keyed by placement name; each list keeps insertion order, so index 0 is the
     * first identifier added.
     */
    public static final Map<String, List<String>> primaryAdUnits = new HashMap<>();
    /**
     * Final but left unassigned here, so the static block must assign it exactly once; the
     * compiler rejects the class otherwise.
     */
    public static final Map<String, List<String>> secondaryAdUnits;

    static {
        // Ten screen-lock identifiers, numbered 1 to 10 in list order.
        List<String> slAdIds = new ArrayList<>();
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_1");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_2");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_3");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_4");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_5");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_6");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_7");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_8");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_9");
        slAdIds.add("YOUR_SCREEN_LOCK_AD_UNIT_ID_10");
        primaryAdUnits.put("SCREEN_LOCK_AD", slAdIds);

        // The save-result and preview placements each get a single-element list, so only index 0
        // is valid for them.
        List<String> srAdIds = new ArrayList<>();
        srAdIds.add("YOUR_SAVE_RESULT_AD_UNIT_ID");
        primaryAdUnits.put("SAVE_RESULT", srAdIds);

        List<String> previewAdIds = new ArrayList<>();
        previewAdIds.add("YOUR_WALLPAPER_PREVIEW_AD_UNIT_ID");
        primaryAdUnits.put("WALLPAPER_PREVIEW_AD", previewAdIds);

        // Ten exit identifiers in the same numbered order as the screen-lock list.
        List<String> exitAppAdIds = new ArrayList<>();
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_1");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_2");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_3");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_4");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_5");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_6");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_7");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_8");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_9");
        exitAppAdIds.add("YOUR_OUT_AD_UNIT_ID_10");
        primaryAdUnits.put("OUT_AD", exitAppAdIds);

        // secondary
        secondaryAdUnits = new HashMap<>();
        // The secondary map holds 21 screen-lock identifiers versus 10 in the primary map, so an
        // index valid in one list need not be valid in the other.
        List<String> secondarySlAdIds = new ArrayList<>();
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_1");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_2");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_3");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_4");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_5");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_6");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_7");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_8");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_9");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_10");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_11");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_12");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_13");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_14");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_15");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_16");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_17");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_18");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_19");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_20");
        secondarySlAdIds.add("YOUR_SECONDARY_SCREEN_LOCK_AD_UNIT_ID_21");
        // Only SCREEN_LOCK_AD and OUT_AD exist in the secondary map; a HashMap get for SAVE_RESULT
        // or WALLPAPER_PREVIEW_AD here returns null.
        secondaryAdUnits.put("SCREEN_LOCK_AD", secondarySlAdIds);

        // Twenty-one exit identifiers, matching the secondary screen-lock list in length.
        List<String> secondaryExitAppAdIds = new ArrayList<>();
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_1");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_2");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_3");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_4");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_5");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_6");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_7");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_8");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_9");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_10");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_11");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_12");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_13");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_14");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_15");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_16");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_17");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_18");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_19");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_20");
        secondaryExitAppAdIds.add("YOUR_SECONDARY_OUT_AD_UNIT_ID_21");
        secondaryAdUnits.put("OUT_AD", secondaryExitAppAdIds);
    }
}
