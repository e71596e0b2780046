/*
 * Stand-in for the device-id SDK (com.bun.miitmdid), which asks the phone maker's id service for
 * the OAID. That service is part of the device and is not rebuilt here.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
