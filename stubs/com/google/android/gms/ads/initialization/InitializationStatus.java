// Stand-in for the mobile ads SDK's initialization status, which is not rebuilt here: it carries
// nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
