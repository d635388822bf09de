/* Stand-in for the yiyou channel SDK's paid order (see manager.YiYouPaySdkManager); the channel code reads nothing of it. */
package com.yiyou.paysdk.bean;

public class Order_dto {
}
