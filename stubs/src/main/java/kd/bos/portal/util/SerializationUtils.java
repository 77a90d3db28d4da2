// Stand-in for the host platform's portal serialization utilities (JSON by fastjson).
package kd.bos.portal.util;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {

    private SerializationUtils() {
    }

    public static Object fromJsonString(String json, Class<?> type) {
        return JSON.parseObject(json, type);
    }
}
