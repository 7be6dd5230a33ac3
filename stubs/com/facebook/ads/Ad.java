// Stand-in for the ad service's SDK (no ad server can be reached here): an ad.
package com.facebook.ads;

public interface Ad {
}
