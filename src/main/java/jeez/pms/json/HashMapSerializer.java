package jeez.pms.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * DoRequest 的参数序列化：字符串、数字、布尔原样输出，其他值（如 SOAP 对象）按 toString() 输出为字符串
 */
public class HashMapSerializer implements JsonSerializer<HashMap<String, Object>> {

    @Override
    public JsonElement serialize(HashMap<String, Object> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> entry : src.entrySet()) {
            Object value = entry.getValue();
            JsonElement element;
            if (value == null) {
                element = JsonNull.INSTANCE;
            } else if (value instanceof Number) {
                element = new JsonPrimitive((Number) value);
            } else if (value instanceof Boolean) {
                element = new JsonPrimitive((Boolean) value);
            } else {
                element = new JsonPrimitive(value.toString());
            }
            json.add(entry.getKey(), element);
        }
        return json;
    }
}
