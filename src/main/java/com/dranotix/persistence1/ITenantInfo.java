package com.dranotix.persistence1;

import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

/**
 * A tenant as persistence1 sees it: its ID and the properties that describe its database
 * (database.type, database.name, ...). Implementations are used as map keys, so they compare by
 * value.
 */
public interface ITenantInfo {

    Integer getID();

    /** True for the primary (T0) tenant. */
    boolean isT0();

    SelectiveEncryptionProperties getProperties();
}
