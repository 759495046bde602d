package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's personalisation switches.
 */
public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    boolean isCanPersonalRecommend();

    boolean isCanUseImsi();

    boolean isCanUseApplist();
}
