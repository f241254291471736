/*
 * Uninstall-time custom action that empties the folder named by $FOLDER_TO_REMOVE$ but keeps any
 * top-level entry named exactly jre or uninstalls. Each other entry is emptied by deleteDirectory
 * and then deleted. The folder itself is deleted only if nothing was kept. Install-time methods do
 * nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoveFolder extends CustomCodeAction {
	/**
	 * Deletes everything beneath a directory depth-first but leaves the directory itself, so
	 * callers delete it afterwards; a plain file passed in is left untouched.
	 */
	private static void deleteDirectory(File path) {
		if(path.isDirectory()) {
			File[] children = path.listFiles();
			for (int i = 0; i < children.length; i++) {
				deleteDirectory(children[i]);
				children[i].delete();
			}
		}
		else {
			return;
		}
	}

	public void uninstall(UninstallerProxy unip) throws InstallException {
		IASys.out.println("***** ENTERING REMOVE FOLDER *****");
		String folder = unip.substitute("$FOLDER_TO_REMOVE$");
		File path = new File(folder);
		boolean jreFound = false;
		if (path.exists()) {
			File[] dirContents = path.listFiles();
			for (File f : dirContents) {
				String lastE = f.getName();
				/* Keep the jre and uninstalls folders */
				String pattern = "^(jre|uninstalls)$";
				Pattern ignorePtrn = Pattern.compile(pattern);
				Matcher matcher = ignorePtrn.matcher(lastE);
				boolean ignore = matcher.find();
				if (ignore)
				  jreFound = true;
				else {
				  IASys.out.println("DELETING FOLDER: " + f);
				  deleteDirectory(f);
				  f.delete();
				}
			}
		}
		if (!jreFound) {
		  IASys.out.println("DELETING PATH: " + path);
		  try {
			path.delete();
		  } catch (Throwable ex) {
			IASys.out.println(ex.getMessage());
		  }
		}
		IASys.out.println("***** LEAVING REMOVE FOLDER *****");
    }

	public void install(InstallerProxy ip) throws InstallException {}
	public String getInstallStatusMessage() { return ""; }
	public String getUninstallStatusMessage() { return ""; }
}
