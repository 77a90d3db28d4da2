package kd.wtc.wtes.business.core.chain;

/**
 * 数据节点ID服务
 */
public interface TieIdService {

    /**
     * @return 一个新ID
     */
    long genLongId();

    /**
     * @param count 个数
     * @return count个新ID
     */
    long[] genLongIds(int count);
}
