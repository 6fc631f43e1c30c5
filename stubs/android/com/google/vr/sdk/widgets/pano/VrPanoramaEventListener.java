// Stand-in for the Google VR SDK's VrPanoramaEventListener: told when a panorama image is shown or fails.
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }
}
