package cn.norlerio.duomidou.service;

import cn.norlerio.duomidou.base.BaseService;

/**
 * 应用启动时开启的后台服务：推送长连接即BaseService的行为
 */
public class MyService extends BaseService {
}
