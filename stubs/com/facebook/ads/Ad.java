// Stand-in for the Facebook Audience Network SDK's Ad: the type every ad passes to its listener.
package com.facebook.ads;

public interface Ad {
}
