/*
 * Resolves the ConfigMix for a nationality. It loads the wtbd_confcombin record matching the
 * country, or else the system preset record, and copies its country number, map ids and entry rows
 * into a ConfigMix. A data-source map read from wtbd_dasoconf is attached to the copied rows.
 */
package kd.wtc.wtes.business.service;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.model.ConfigMix;

public class ConfigMixServiceImpl implements IConfigMixService {

    private static Log LOGGER = LogFactory.getLog(ConfigMixServiceImpl.class);

    private static final HRBaseServiceHelper SERVICE_HELPER_DASO = new HRBaseServiceHelper("wtbd_dasoconf");

    @Override
    public ConfigMix queryByCountry(LocalDate fromDate, LocalDate toDate, Long nationalityId) {
        // 查询国别对应的配置组合
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_confcombin");
        // All four filters must match at once: the country id, status C, enable 1 and the
        // current-version flag.
        DynamicObject dynamicObject = serviceHelper.loadDynamicObject(new QFilter[]{new QFilter("countryid.fbasedataid_id", "=", nationalityId),
                new QFilter("status", "=", "C"), new QFilter("enable", "=", "1"), new QFilter("iscurrentversion", "=", Boolean.TRUE)});
        // The fallback filters only on issyspreset, not on status, enable or current version.
        if (Objects.isNull(dynamicObject)) {
            // 查询平台预置的默认配置组合
            dynamicObject = serviceHelper.loadDynamicObject(new QFilter[]{new QFilter("issyspreset", "=", Boolean.TRUE)});
        }

        return transForm2Dto(dynamicObject);
    }

    private ConfigMix transForm2Dto(DynamicObject dynamicObject) {
        ConfigMix configMix = new ConfigMix();
        // When neither lookup returns a record, an empty ConfigMix is returned with none of its
        // setters called, instead of null.
        if (dynamicObject != null) {
            configMix.setCountry(dynamicObject.getString("countryid.number"));
            configMix.setAttitemmap(dynamicObject.getLong("attitemmap.id"));
            configMix.setAttstsmap(dynamicObject.getLong("attstsmap.id"));
            configMix.setTbpcrelcnf(dynamicObject.getLong("tbpcrelcnf.id"));
            configMix.buildBizDataSourceList(dynamicObject.getDynamicObjectCollection("entryentity"),
                    getDataSourceMap());
        }
        return configMix;
    }

    private Map<Long, String> getDataSourceMap() {
        // Queried again on each conversion. It maps the id of each status C, enabled data source
        // to its conditions string for buildBizDataSourceList.
        DynamicObject[] dynamicObjects = SERVICE_HELPER_DASO.query("id,conditions", new QFilter[]{
                new QFilter("status", "=", "C"), new QFilter("enable", "=", "1")
        });
        Map<Long, String> dataSourceMap = Maps.newHashMapWithExpectedSize(16);
        for (DynamicObject dynamicObject : dynamicObjects) {
            dataSourceMap.put(dynamicObject.getLong("id"), dynamicObject.getString("conditions"));
        }
        return dataSourceMap;
    }
}
