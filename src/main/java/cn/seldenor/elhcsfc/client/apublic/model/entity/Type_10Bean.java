package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
TCP推送消息触发的事件：现在给司机发布出发
 改变司机实时状态 + 改变后发送广播:
 {
     status:1(现在出发)
     order_id:12(订单ID)
 }

 TCP推送消息：
 {
     type: 10,10表示现在开始,0表示取消订单
     time: Unix时间戳,10位整型数字,
     plat_id: 推送平台,(1-后台管理平台, 2-城市经理平台, 3-城市代理平台, 4-连锁加盟平台, 5-连锁加盟门店, 6-网约车调度平台, 7-校园专线运营平台, 8-校园专线调度平台, 9-优约平台运营平台, 10-客运业务平台, 11-货运业务平台, 12-其他业务平台, 13-客运业务调度平台, 14-货运业务调度平台)
     content: {
         content_type: 内容体类型(1-文字, 2-链接, 3-图片, 4-语音, 5-视频)
         content_body: 内容体内容
     }
 }
 */

public class Type_10Bean {

}
