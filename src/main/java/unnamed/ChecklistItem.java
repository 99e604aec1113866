package unnamed;

/**
 * One entry of the reminder list: a title, its text and whether the step is already done.
 */
public class ChecklistItem {
    private String title;
    private String content;
    private boolean checked;

    public ChecklistItem(String title, String content, boolean checked) {
        this.title = title;
        this.content = content;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
