package com.dranotix.stubs.ccj;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * STAND-IN for the proprietary "CCJ" security provider of FIPS mode, which can't be had. It
 * registers under the name CCJ and hands every algorithm, the BCFKS keystore among them, on to
 * the Bouncy Castle provider.
 */
public final class CCJProvider extends Provider {
	private static final long serialVersionUID = 1L;

	private final Provider delegate = new BouncyCastleProvider();

	public CCJProvider() {
		super("CCJ", "1.0", "Stand-in CCJ provider handing on to Bouncy Castle");
	}

	@Override
	public synchronized Service getService(String type, String algorithm) {
		return delegate.getService(type, algorithm);
	}
}
