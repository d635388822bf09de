/* Stand-in for the youku channel SDK's result data (see act.YKPlatform). */
package com.youku.gamesdk.data;

public class Bean {
}
