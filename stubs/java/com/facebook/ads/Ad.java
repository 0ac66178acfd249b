// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (an AAR): the type of every ad.
package com.facebook.ads;

public interface Ad {
}
