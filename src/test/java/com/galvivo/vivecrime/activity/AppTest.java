package com.galvivo.vivecrime.activity;

import android.content.Context;

import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.galvivo.vivecrime.util.ControlPanelManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.AppStart;
import standin.StandInServer;

/**
 * The app on the stand-in server, whose sample data a test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String ACCEPTED_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
	final Context context = RuntimeEnvironment.getApplication();
	StandInServer server;

	/** The sample data with each pair (text, replacement) replaced, at the address the app uses. */
	void serve(String... edits) throws Exception {
		Path data = Files.createTempDirectory(Paths.get("target"), "data");
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), data.resolve(file.getName()));
		}
		for (String name : new String[] {"panel.json", "soundcloud.json"}) {
			Files.writeString(data.resolve(name), edit(Files.readString(data.resolve(name)), edits));
		}
		server = new StandInServer(data.toFile(), AppStart.port());
		server.start();
	}

	/** Stores the sample panel, edited, as SplashActivity does after the id check. */
	void storePanel(String... edits) throws Exception {
		String json = edit(Files.readString(Paths.get("stubs/server/data/panel.json")), edits);
		ControlPanelJson panel = new Gson().fromJson(json, ControlPanelJson.class);
		panel.setSoundCloudId(ACCEPTED_ID);
		ControlPanelManager.updateControlPanel(context, panel);
	}

	private static String edit(String text, String... edits) {
		for (int i = 0; i < edits.length; i += 2) {
			text = text.replace(edits[i], edits[i + 1]);
		}
		return text;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}
}
