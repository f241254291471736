/*
 * Tests the uninstall step of CommonInstallerCount by handing it an UninstallerProxy built from a
 * map of installer variables, then checking the product list files on disk. The test expects the
 * product named at the front of the extractor file name (Foo for Foo2019_linux64.bin) to be
 * dropped from installed-<common>_<platform>.txt, with the VERSION header kept. When the last
 * product goes on Windows, the test expects the list and the common folder to be deleted.
 */
import com.zerog.ia.api.pub.UninstallerProxy;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonInstallerCountTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call builds a new map and proxy, so calls share nothing but the files under tmp.
	 */
	private void uninstall(String home, String common, String extractor) throws Exception {
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("USER_INSTALL_DIR", home);
		vars.put("COMMON_INSTALLER", common);
		vars.put("EXTRACTOR_EXECUTABLE", extractor);
		vars.put("HW_IA_DEBUG", "ON");
		new CommonInstallerCount().uninstall(new UninstallerProxy(vars));
	}

	@Test
	public void dropsProductFromLinuxList() throws Exception {
		File updates = new File(tmp.getRoot(), "altair/updates");
		updates.mkdirs();
		File list = new File(updates, "installed-acc_linux64.txt");
		// The Linux list sits under <home>/altair/updates.
		Files.write(list.toPath(), Arrays.asList("VERSION:14.0", "Foo", "Bar"));
		uninstall(tmp.getRoot().getPath(), "acc", "/media/Foo2019_linux64.bin");
		assertEquals(Arrays.asList("VERSION:14.0", "Bar"), Files.readAllLines(list.toPath()));

		// There is no list for python, and the uninstall must not create one.
		uninstall(tmp.getRoot().getPath(), "python", "/media/Foo2019_linux64.bin");
		assertFalse(new File(updates, "installed-python_linux64.txt").exists());
	}

	@Test
	public void lastWindowsProductRemovesListAndCommonFolder() throws Exception {
		// The JDK's process launcher reads os.name once and refuses a Windows name on Linux
		new ProcessBuilder("true").start().waitFor();
		// The finally block restores os.name, so later tests in the same JVM do not see Windows.
		String osName = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			// Backslashes are no separators here, so each path is one file name in tmp
			String home = new File(tmp.getRoot(), "home").getPath();
			File list = new File(home + "\\updates\\installed-acc_win64.txt");
			// Foo is the only product, so removing it empties the list.
			Files.write(list.toPath(), Arrays.asList("VERSION:14.0", "Foo"));
			File common = new File(home + "\\common");
			common.mkdir();
			uninstall(home, "acc", "C:\\media\\Foo2019_win64.exe");
			assertFalse(list.exists());
			assertFalse(common.exists());
		} finally {
			System.setProperty("os.name", osName);
		}
	}
}
