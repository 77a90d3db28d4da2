// Stand-in for the host platform's JSON utility (fastjson).
package kd.bos.ai.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {

    private JsonUtil() {
    }

    public static String encodeToString(Object object) {
        return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
    }
}
