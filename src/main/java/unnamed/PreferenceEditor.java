/*
 * Wraps one named SharedPreferences file and batches writes through a single lazily created
 * Editor. put() stages typed values on that editor, and commit() writes them synchronously and
 * then drops the editor, so the next put starts a fresh batch. As with any SharedPreferences
 * editor, staged values are not visible to getStringOrNull until commit() runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceEditor {
    private SharedPreferences.Editor editor;
    private Context context;
    private SharedPreferences preferences;

    public PreferenceEditor(Context context) {
        this.context = context;
        this.preferences = context.getApplicationContext().getSharedPreferences("com.lionmobi.ezlocker2_lock_preferences", 4);
    }


    /**
     * The same editor is reused across put calls until commit() clears it, so several puts are
     * written as one batch.
     */
    SharedPreferences.Editor getEditor() {
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        return this.editor;
    }

    public void commit() {
        getEditor().commit();
        this.editor = null;
    }

    /**
     * The contains check turns a missing key into null. A key that holds a non-String value makes
     * getString throw ClassCastException.
     */
    public String getStringOrNull(String key) {
        if (this.preferences.contains(key)) {
            return this.preferences.getString(key, null);
        }
        return null;
    }


    /**
     * Accepts only String, Integer, Boolean, Float and Long values. Any other value, including
     * null, throws IllegalArgumentException, as does a null or empty key. It returns the shared
     * editor, and nothing is saved until commit() is called.
     */
    public SharedPreferences.Editor put(String key, Object value) {
        if (key == null || key.length() < 1) {
            throw new IllegalArgumentException("No resource matched key resource id");
        }
        SharedPreferences.Editor editor = getEditor();
        SharedPreferences.Editor editor2;
        String str;
        if (value instanceof String) {
            editor2 = editor;
            str = key;
            editor2.putString(str, (String) value);
        } else if (value instanceof Integer) {
            editor2 = editor;
            str = key;
            editor2.putInt(str, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor2 = editor;
            str = key;
            editor2.putBoolean(str, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor2 = editor;
            str = key;
            editor2.putFloat(str, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            throw new IllegalArgumentException("Unknown data type");
        }
        return editor;
    }

}
