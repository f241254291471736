/*
 * Tests RemoveFolder's uninstall, with the folder given in FOLDER_TO_REMOVE. The tests expect the
 * jre and uninstalls subtrees to be kept and everything else deleted. When neither subtree exists,
 * the folder itself must be deleted too.
 */
import com.zerog.ia.api.pub.UninstallerProxy;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoveFolderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders and an empty file, then returns that file.
	 */
	private File make(String path) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	private void uninstall(File folder) throws Exception {
		new RemoveFolder().uninstall(new UninstallerProxy(Collections.singletonMap("FOLDER_TO_REMOVE", folder.getPath())));
	}

	@Test
	public void keepsJreAndUninstalls() throws Exception {
		File java = make("app/jre/bin/java");
		File jar = make("app/uninstalls/u.jar");
		File other = make("app/hw/bin/x");
		File readme = make("app/readme.txt");
		uninstall(new File(tmp.getRoot(), "app"));
		assertTrue(java.exists());
		assertTrue(jar.exists());
		// Checks that all of app/hw is gone, not just its bin folder.
		assertFalse(other.getParentFile().getParentFile().exists());
		assertFalse(readme.exists());
	}

	@Test
	public void removesFolderHoldingNeither() throws Exception {
		make("app/hw/bin/x");
		make("app/readme.txt");
		uninstall(new File(tmp.getRoot(), "app"));
		// Here app holds nothing that must be kept, so app itself is deleted as well.
		assertFalse(new File(tmp.getRoot(), "app").exists());
	}
}
