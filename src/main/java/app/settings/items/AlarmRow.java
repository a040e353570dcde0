/*
 * Holds two strings that the setters fill; getName returns the label and getInfo the time, each
 * null until set.
 */
package app.settings.items;

/**
 * One row of the alarm history: its label and its time text.
 */
public class AlarmRow {
    private String label;
    private String time;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return label;
    }

    public String getInfo() {
        return time;
    }
}
