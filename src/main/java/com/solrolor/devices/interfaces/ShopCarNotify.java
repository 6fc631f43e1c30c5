/*
 * One-method, no-argument callback interface that implementers fill through onShopCarNull.
 */
package com.solrolor.devices.interfaces;

public interface ShopCarNotify {

	void onShopCarNull();
}
