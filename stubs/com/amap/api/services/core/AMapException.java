// Stand-in for the map search SDK's AMapException (com.amap.api.services, not served by any registry).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
