/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a plain type. */
package com.facebook.ads;

public interface Ad {
}
