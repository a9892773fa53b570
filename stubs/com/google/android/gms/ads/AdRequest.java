// Stand-in for Google Mobile Ads, which is not served here: an ad request that asks no server.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public Builder addTestDevice(String inDevice)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
