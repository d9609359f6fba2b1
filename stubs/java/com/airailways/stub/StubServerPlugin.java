// Stands in for the host's start-up of the back end: a Robolectric lifecycle plugin (registered in
// src/test/resources/META-INF/services) that starts the stub server and points the app at it before
// each test's Application is created, so ServerConfig reads the stub's URL whatever the test order.
package com.airailways.stub;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class StubServerPlugin implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		StubServer.start();
	}
}
