package kd.wtc.wtes.business.core;

/**
 * 可被终止的对象
 */
public interface TieTerminable {

    /**
     * 请求终止
     */
    void terminate();
}
