package com.DorvaZo.sdk;

/**
 * Type of DorvaZoGlobal.ms_c_HttpClient; nothing calls a member of it.
 */
public class DorvaZoHttpClient {
}
