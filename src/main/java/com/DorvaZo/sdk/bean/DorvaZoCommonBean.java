package com.DorvaZo.sdk.bean;

/**
 * Parameter type of the platform SDK's calls; the engine's values ride on it.
 */
public class DorvaZoCommonBean {
}
