/*
 * Plain holder of getters and setters that does no checks or parsing. Each value is whatever
 * string a caller stored, and a field never set stays null (id stays 0).
 */
package constants;

/**
 * One saved mode as Savemode_Database reads and writes it. The settings are kept as the texts the
 * table stores ("ON"/"OFF", "Auto", "20%", "30 Secs", ...); checkeditbtn and radioChk are the
 * table's edit-check and radio columns ("true"/"false").
 */
public class SavemodeItm {

    /**
     * 0 until setId is called.
     */
    private int id;
    private String name, wifi, brightness, timeout, sync, hepticfeedback, sound, bluetooth, airplane;
    /**
     * These are text, not booleans, so a reader compares the string with "true" rather than
     * reading a flag.
     */
    private String checkeditbtn, radioChk;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * A stored label such as "Auto" or "20%", not the 0-255 level that Utils.brightness1 takes, so
     * it must be converted before it is applied.
     */
    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    /**
     * A label such as "30 Secs", whereas Utils.timeOut takes milliseconds.
     */
    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getHepticfeedback() {
        return hepticfeedback;
    }

    public void setHepticfeedback(String hepticfeedback) {
        this.hepticfeedback = hepticfeedback;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getAirplane() {
        return airplane;
    }

    public void setAirplane(String airplane) {
        this.airplane = airplane;
    }

    /**
     * checkeditbtn has a setter but no getter in this class.
     */
    public void setCheckeditbtn(String checkeditbtn) {
        this.checkeditbtn = checkeditbtn;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getRadioChk() {
        return radioChk;
    }

    public void setRadioChk(String radioChk) {
        this.radioChk = radioChk;
    }
}
