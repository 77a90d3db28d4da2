/*
 * Holds one configuration bundle: a country, three mapping ids and a list of BizDataSource rows.
 * buildBizDataSourceList fills the list from form entry rows. The two getDataSource overloads then
 * scan that list in order and return the first row whose business type code matches, the longer
 * one also matching the extra attribute id; both return null when nothing matches.
 */
package kd.wtc.wtes.business.model;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ConfigMix {
	/**
	 * 国家
	 */
	private String country;
	/**
	 * 时间项目映射
	 */
	private Long tbpcrelcnf;
	/**
	 * 考勤状态映射
	 */
	private Long attstsmap;
	/**
	 * 考勤项目映射
	 */
	private Long attitemmap;

	/**
	 * 业务数据来源
	 */
	private List<BizDataSource> bizDataSourceList;

	public Long getTbpcrelcnf() {
		return tbpcrelcnf;
	}

	public void setTbpcrelcnf(Long tbpcrelcnf) {
		this.tbpcrelcnf = tbpcrelcnf;
	}

	public Long getAttstsmap() {
		return attstsmap;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAttstsmap(Long attstsmap) {
		this.attstsmap = attstsmap;
	}

	public Long getAttitemmap() {
		return attitemmap;
	}

	public void setAttitemmap(Long attitemmap) {
		this.attitemmap = attitemmap;
	}

	public List<BizDataSource> getBizDataSourceList() {
		return bizDataSourceList;
	}

	public void setBizDataSourceList(List<BizDataSource> bizDataSourceList) {
		this.bizDataSourceList = bizDataSourceList;
	}

	/**
	 * Each entry row must carry a biztype object, whose number becomes the row's business type
	 * code. The data source name is looked up by datasource id in dataSourceMap and is passed on
	 * as null when the map has no such key. The previous list is replaced, not appended to.
	 */
	public void buildBizDataSourceList(DynamicObjectCollection entryentity, Map<Long, String> dataSourceMap) {
		List<BizDataSource> bizDataSources = Lists.newArrayList();
		for(DynamicObject dynamicObject : entryentity){
			DynamicObject biztype = dynamicObject.getDynamicObject("biztype");
			Long exAttrId = dynamicObject.getLong("exattr.id");
			Long datasourceId = dynamicObject.getLong("datasource.id");
			BizDataSource bizDataSource = new BizDataSource(biztype.getString("number"), exAttrId, datasourceId,dataSourceMap.get(datasourceId));
			bizDataSources.add(bizDataSource);
		}
		setBizDataSourceList(bizDataSources);
	}

	/**
	 * Objects.equals lets a null exattr match a row whose extra attribute is also null. The list
	 * must be built or set before this call, since it is iterated directly.
	 */
	public BizDataSource getDataSource(BizTypeEnum biztype, Long exattr){
		for(BizDataSource bizDataSource : bizDataSourceList){
			if(bizDataSource.getBiztype().equals(biztype.code) && Objects.equals(bizDataSource.getExattr(), exattr)){
				return bizDataSource;
			}
		}
		return null;
	}

	/**
	 * Ignores the extra attribute, so when several rows share a type code the earliest one in
	 * entry order wins.
	 */
	public BizDataSource getDataSource(BizTypeEnum biztype){
		for(BizDataSource bizDataSource : bizDataSourceList){
			if(bizDataSource.getBiztype().equals(biztype.code)){
				return bizDataSource;
			}
		}
		return null;
	}
}
