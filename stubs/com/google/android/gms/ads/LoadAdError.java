// Stand-in for Google's mobile ads SDK, which no registry here serves: a load error, only as a type.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
