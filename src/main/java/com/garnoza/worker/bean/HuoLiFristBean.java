package com.garnoza.worker.bean;

/**
 * 活力值分类：与服务类目同样的 {id, name} 列表
 */
public class HuoLiFristBean extends FenLeiBean {
}
