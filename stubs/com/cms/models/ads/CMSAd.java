// Stand-in for the ad CMS's native ad model (the CMS is an ad service and is not rebuilt here).
// The stand-in CMS never has an ad, so this type carries nothing.
package com.cms.models.ads;

public class CMSAd {
}
