// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls.
package com.baidu.location;

/**
 * Only the address flag is kept; the SDK's options have many more setters.
 */
public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
