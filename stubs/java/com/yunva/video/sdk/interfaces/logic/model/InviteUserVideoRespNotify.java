// Stand-in for the Yunva voice SDK (not served by any registry): a notice YaYaVoiceImpl only logs.
package com.yunva.video.sdk.interfaces.logic.model;

public class InviteUserVideoRespNotify {
}
