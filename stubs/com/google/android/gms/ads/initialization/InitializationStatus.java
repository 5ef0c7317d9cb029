// Stand-in for Google's mobile ads SDK, which no registry here serves: only as a type.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
