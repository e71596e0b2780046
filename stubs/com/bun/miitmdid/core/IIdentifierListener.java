/*
 * Stand-in for the device-id SDK (com.bun.miitmdid): the listener that InitSdk answers.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
