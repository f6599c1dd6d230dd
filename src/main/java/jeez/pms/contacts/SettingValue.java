package jeez.pms.contacts;

/**
 * One key string whose stored text matches its constant name exactly.
 */
public interface SettingValue {
    String SP_SHOW_NOTIFICATION_DIALOG = "SP_SHOW_NOTIFICATION_DIALOG";
}
