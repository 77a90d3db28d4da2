/*
 * Mutable holder that ties a business type and an exception-attribute data source to a data source
 * id and a query condition string. The constructor sets all four fields, and each can later be
 * replaced through its setter.
 */
package kd.wtc.wtes.business.model;

public class BizDataSource {

    private String biztype;//业务类型

    private Long exattr;//异常属性上配置的数据源

    private Long datasourceId;//数据源标识

    private String coditionStr;//查询条件

    /**
     * The buildDatasourceId argument is stored as datasourceId; boxed and String arguments are
     * kept as given, including null.
     */
    public BizDataSource(String biztype, Long exattr, Long buildDatasourceId, String coditionStr) {
        this.biztype = biztype;
        this.exattr = exattr;
        this.datasourceId = buildDatasourceId;
        this.coditionStr = coditionStr;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public Long getExattr() {
        return exattr;
    }

    public void setExattr(Long exattr) {
        this.exattr = exattr;
    }

    public Long getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(Long datasourceId) {
        this.datasourceId = datasourceId;
    }

    public String getCoditionStr() {
        return coditionStr;
    }

    public void setCoditionStr(String coditionStr) {
        this.coditionStr = coditionStr;
    }
}
