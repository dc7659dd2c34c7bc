// Stand-in for the Audience Network SDK's Ad type, which no registry here serves; no ad ever loads.
package com.facebook.ads;

public interface Ad {
}
