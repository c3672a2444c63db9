/*
 * Callback interface that passes a chosen count as an int.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

public interface OnConfirmListener {
	void sendCount(int count);
}
