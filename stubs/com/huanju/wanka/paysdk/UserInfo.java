/* Stand-in for the mha channel SDK's signed-in user (see PaySdkProxy); the channel code reads nothing of it. */
package com.huanju.wanka.paysdk;

public class UserInfo {
}
