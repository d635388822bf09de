/* Stand-in for the meitu channel SDK's payment answer (see base/WdGameSDK); the channel code reads nothing of it. */
package com.weedong.gamesdk.bean;

public class OrderInfo {
}
