package com.ralnerio.meiriyiwen.adutils;

import com.igexin.sdk.PushService;

/**
 * DemoPushService为后台消息接收服务.
 */

public class DemoPushService extends PushService {

}
