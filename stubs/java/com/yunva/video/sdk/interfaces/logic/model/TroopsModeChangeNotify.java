// Stand-in for the Yunva voice SDK (not served by any registry): the notice that a room's mic
// mode changed.
package com.yunva.video.sdk.interfaces.logic.model;

public class TroopsModeChangeNotify {
	private final int modeType;
	private final boolean leader;

	public TroopsModeChangeNotify(int modeType, boolean leader) {
		this.modeType = modeType;
		this.leader = leader;
	}

	public int getModeType() {
		return modeType;
	}

	public boolean isLeader() {
		return leader;
	}
}
