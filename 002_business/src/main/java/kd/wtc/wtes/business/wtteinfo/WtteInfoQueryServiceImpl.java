/*
 * Sends the id list to queryAllWtteInfoByFileBoId on the wtc/wtte IwtteInfoService through
 * WTCServiceHelper, then casts the returned object to the declared map type.
 */
package kd.wtc.wtes.business.wtteinfo;

import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;

public class WtteInfoQueryServiceImpl implements WtteInfoQueryService
{
    @Override
    public Map<Long, Map<String, Object>> queryAllWtteInfoByAttFileBoId(List<Long> attFileBoIds){

        return (Map<Long, Map<String, Object>>) WTCServiceHelper.invokeBizService("wtc", "wtte", "IwtteInfoService","queryAllWtteInfoByFileBoId",new Object[] {attFileBoIds});
    }
}
