package com.DorvaZo.sdk;

/**
 * Type of DorvaZoGlobal.ms_c_Animated; nothing calls a member of it.
 */
public class DorvaZoAnimated {
}
