/* Stand-in for the Facebook SDK 3.x token cache type (com.facebook.TokenCachingStrategy); Session keeps its own cache. */
package com.facebook;

public abstract class TokenCachingStrategy {
}
