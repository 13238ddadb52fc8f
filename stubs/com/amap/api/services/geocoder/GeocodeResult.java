// Stand-in for the map search SDK's GeocodeResult (com.amap.api.services, not served by any registry).
// The app starts no forward geocoding, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
