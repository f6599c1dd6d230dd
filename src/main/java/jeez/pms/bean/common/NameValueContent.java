package jeez.pms.bean.common;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A list of name/value choices, each an Item directly under the root. The list is empty, not
 * null, when the answer holds no Item.
 */
@Root(name = "NameValueContent", strict = false)
public class NameValueContent {
    @ElementList(entry = "Item", inline = true, required = false)
    private List<Item> Items = new ArrayList<>();

    public List<Item> getItems() {
        return Items;
    }

    @Root(name = "Item", strict = false)
    public static class Item {
        @Element(name = "Name", required = false)
        private String Name;
        @Element(name = "Value", required = false)
        private String Value;

        public Item() {
        }

        public Item(String name, String value) {
            Name = name;
            Value = value;
        }

        public String getName() {
            return Name;
        }

        public String getValue() {
            return Value;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setValue(String value) {
            Value = value;
        }
    }
}
