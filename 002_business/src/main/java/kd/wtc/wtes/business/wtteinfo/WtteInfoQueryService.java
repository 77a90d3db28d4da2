/*
 * Declares one query that maps each given Long id to a map of named values.
 */
package kd.wtc.wtes.business.wtteinfo;

import java.util.List;
import java.util.Map;

public interface WtteInfoQueryService {

    Map<Long, Map<String, Object>> queryAllWtteInfoByAttFileBoId(List<Long> attFileBoIds);
}
