/*
 * Application parameters read once from a JSON resource when the object is constructed; the
 * no-argument constructor takes the resource name from a context parameter and falls back to a
 * fixed name.
 */
package kd.wtc.wtes.business.support;

import java.util.Map;

import kd.bos.entity.param.AppParam;

/**
 * <h1> 基于JSON文件的 应用级参数, 加载参数文件 </h1>
 */
class TieAppParamJsonFile extends TieAppParam {

    public TieAppParamJsonFile() {
        this(TieAppContextHelper.getSysParams().getString("tie.app_param.filename", "tie-app_param.json"));
    }

    public TieAppParamJsonFile(String resourceLocation) {
        Map<String, Object> map = TieResourceUtils.readMap(resourceLocation);
        loadParams(map);
    }

    /**
     * This does nothing, so the parameters stay as the constructor read them whatever argument is
     * passed.
     */
    @Override
    public void load(AppParam appParam) {

    }
}
