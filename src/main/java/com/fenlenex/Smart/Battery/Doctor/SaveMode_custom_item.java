package com.fenlenex.Smart.Battery.Doctor;

/**
 * A row of the custom-mode screen: the setting's title and its value text ("ON"/"OFF", a
 * brightness or a timeout). Every caller passes true for the last argument, which nothing reads.
 */
public class SaveMode_custom_item {

    private String title;
    private String value;
    private boolean chk;

    public SaveMode_custom_item(String title, String value, boolean chk) {
        this.title = title;
        this.value = value;
        this.chk = chk;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
