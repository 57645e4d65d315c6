package cn.seldenor.elhcsfc.client.apublic.model.entity;

//CK 拼车端收到推送消息后：弹框
/*TCP推送消息：
  {
      type: 14,
      time: Unix时间戳,10位整型数字,
      plat_id: 推送平台,
      content: {
          contect_type: 4
          content_body: {
              ck_real_name: 乘客名字,
              ck_stroke_id: CK拼车单ID
          }
      }
  }*/

public class Type_14Bean {

}
