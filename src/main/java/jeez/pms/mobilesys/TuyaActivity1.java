package jeez.pms.mobilesys;

/**
 * The signature pad as the photo views and the signature list open it: the same screen as
 * TuYaActivity, returning the saved picture under "tuyaurl" with result code 1.
 */
public class TuyaActivity1 extends TuYaActivity {
}
