/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt.
 */
package com.facebook.ads;

public class AdError {
}
