// Stand-in for Google's mobile ads SDK, which no registry here serves: an ad error, only as a type.
package com.google.android.gms.ads;

public class AdError {
}
