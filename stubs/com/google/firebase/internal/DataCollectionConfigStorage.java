// Stand-in for firebase-common's DataCollectionConfigStorage (AAR-only): whether data collection is on by default.
package com.google.firebase.internal;

public final class DataCollectionConfigStorage {
    public boolean dataCollectionDefaultEnabled;
}
