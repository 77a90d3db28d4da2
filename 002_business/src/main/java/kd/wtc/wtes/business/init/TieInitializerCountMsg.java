/*
 * Loads every audited calculation-message config and builds a map from each referenced attendance
 * item id to the message contents that apply to it. The request's people and dates are not used,
 * so the result is the same for any request. It is returned under "COUNT_MSG_CONTENT".
 */
package kd.wtc.wtes.business.init;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.DataStatus;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;

/**
 * 初始化计算提示语配置
 * 每个考勤项引用的提示语包可能不同，这里初始化出考勤项与提示语的关系
 */
public class TieInitializerCountMsg implements TieParamInitializer {
    
    @Override
    public InitParamResult init(InitParamRequest initRequest) throws TieParamInitException {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_countmsgconf");
        // Only records whose status equals the audited code are loaded. No other condition is
        // applied.
        QFilter qFilter = new QFilter("status", "=", DataStatus.AUDIT.getCode());
        DynamicObject[] dynamicObjects = helper.loadDynamicObjectArray(new QFilter[]{qFilter});

        Map<Long, List<String> > map = Maps.newHashMapWithExpectedSize(16);
        for (DynamicObject dynamicObject : dynamicObjects) {
            DynamicObjectCollection attItemList = dynamicObject.getDynamicObjectCollection("attitem");
            // The message content is read once per config and added for every item that config
            // references.
            String content = dynamicObject.getString("msg.content");
            for (DynamicObject attItem : attItemList) {
                // The item id is read as a string and parsed. A non-numeric value throws
                // NumberFormatException and aborts init.
                long attItemId = Long.parseLong(attItem.getString("fbasedataid_id"));
                // An item referenced by several configs collects every content in load order, and
                // duplicates are kept. For example, configs A and B both citing item 7 give item 7
                // the list [A's content, B's content].
                List<String> contentList = map.get(attItemId);
                if (null != contentList) {
                    contentList.add(content);
                } else {
                    List<String> list = Lists.newArrayListWithExpectedSize(16);
                    list.add(content);
                    map.put(attItemId, list);
                }
            }
        }
        return InitParamResult.success(map);
    }
    
    @Override
    public String category() {
        return "COUNT_MSG_CONTENT";
    }
}
