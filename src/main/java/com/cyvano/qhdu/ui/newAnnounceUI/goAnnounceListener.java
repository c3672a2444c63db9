/*
 * Declares one callback, toAnnounce, which takes a single boolean flag.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

public interface goAnnounceListener {
	public void toAnnounce(boolean isMyWin);
}
