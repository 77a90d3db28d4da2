/*
 * Parameters taken from the app config helper's params map, loaded once at construction.
 */
package kd.wtc.wtes.business.support;

/**
 * <h1> 静态参数 </h1>
 *
 */
public class TieStaticParam extends TieMapParam {

     public TieStaticParam() {
         loadParams(TieAppConfigHelper.getParams());
    }
}
