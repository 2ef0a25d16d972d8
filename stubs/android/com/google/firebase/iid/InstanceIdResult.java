// Stand-in for Firebase Instance ID (not served by the registry): the device's instance id and push token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
