/* Stand-in for the yiyou channel SDK's user (see manager.YiYouPaySdkManager); the channel code reads nothing of it. */
package com.yiyou.paysdk.bean;

public class User_dto {
}
