// Stand-in for Umeng share's SHARE_MEDIA: the platforms a share or sign-in can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SMS("短信");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The name shown on the share panel. */
    public String getLabel() {
        return label;
    }
}
