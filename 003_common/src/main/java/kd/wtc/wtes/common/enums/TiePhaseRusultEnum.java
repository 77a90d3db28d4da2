/*
 * Names the two ways a phase result can be applied, merge (code "0") or overwrite (code "1"), plus
 * an UNKNOWN fallback. Each constant carries a localized label.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 阶段结果的处理方式：合并或覆盖
 */
public enum TiePhaseRusultEnum {
	ADDALL("0", new MultiLangEnumBridge("合并" ,"TiePhaseRusultEnum_0", "wtc-wtes-common")),//合并
	OVERROAD("1", new MultiLangEnumBridge("覆盖" ,"TiePhaseRusultEnum_1", "wtc-wtes-common")),//覆盖
	UNKNOWN("X", new MultiLangEnumBridge("未知" ,"TiePhaseRusultEnum_2", "wtc-wtes-common")), //未知
	;

	public final String code;

	private MultiLangEnumBridge name;

	TiePhaseRusultEnum(String code, MultiLangEnumBridge name)
	{
		this.code = code;
		this.name = name;
	}

	public String getName() {
		return name.loadKDString();
	}

	public String getCode()
	{
		return code;
	}

	/**
	 * Checks each constant's code in order. Null or an unlisted code such as "2" returns UNKNOWN.
	 */
	public static TiePhaseRusultEnum from(String code) {
		TiePhaseRusultEnum[] statusEnumArr = values();
		for (TiePhaseRusultEnum statusEnum : statusEnumArr) {
			if (statusEnum.code.equals(code)) {
				return statusEnum;
			}
		}
		return UNKNOWN;
	}
}
