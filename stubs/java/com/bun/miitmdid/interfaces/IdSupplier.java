/*
 * Stand-in for the MSA OAID SDK's id holder (com.bun.miitmdid.interfaces.IdSupplier), which no
 * registry serves: the device's id.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
