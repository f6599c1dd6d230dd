package jeez.pms.bus;

/**
 * Carries an integer page state and an optional data type name. The one-argument constructor
 * leaves the name null.
 */
public class PageStateMessageEvent {
    public int pageState;
    public String dataTypeName;

    public PageStateMessageEvent(int pageState) {
        this.pageState = pageState;
    }

    public PageStateMessageEvent(int pageState, String dataTypeName) {
        this.pageState = pageState;
        this.dataTypeName = dataTypeName;
    }
}
