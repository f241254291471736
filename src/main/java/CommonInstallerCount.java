/*
 * Uninstall-time custom action that retires a shared component once its list of installed products
 * allows it. uninstall resolves installer variables, derives the product name and the path of the
 * component's installed list, and passes them to UpdateInstalledTxtFile. On Windows, a returned
 * version selects the component's uninstaller, which RunUnInstaller runs silently and waits for.
 * The list file is then deleted, and the common folder is removed if it is empty. Install-time
 * methods do nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonInstallerCount extends CustomCodeAction {

	/**
	 * Returns a version only when the file exists and exactly one line is left after the product
	 * is removed, and the file is then not rewritten; otherwise it rewrites the remaining lines
	 * with retStr endings and returns empty.
	 */
	private static String UpdateInstalledTxtFile(String platform, String product, String retStr, String updateF) {
		File updateFile = new File(updateF);
		ArrayList<String> list = new ArrayList<String>();
		String version = "";

		if (updateFile.exists()) {
			/* Drop this product from the installed list; if only one line is left, return its version */
			String line = "";
			try (BufferedReader updateReader = new BufferedReader(new FileReader(updateF))) {
				while((line = updateReader.readLine()) != null) {
					list.add(line);
					// The last VERSION: line wins; the text after the first colon is kept, and a
					// two-part value containing .0 keeps only its first part, so VERSION:2019.0
					// gives 2019.
					if (line.indexOf("VERSION:") > -1) {
						version = line.split(":")[1];
						if (version.indexOf(".0") > -1) {
							String[] vStr = version.split("\\.");
							if (vStr.length == 2)
								version = vStr[0];
						}
					}
				}
				if (list.contains(product))
					list.remove(product);
			} catch (Throwable ex) {
				IASys.out.println(ex.getMessage());
			}
			// Example: lines VERSION:2019.0 and hw with product hw leave one line, so 2019 comes
			// back.
			if (list.size() == 1)
			  return version;
			else {
				FileWriter updateWriter = null;
				try {
					updateWriter = new FileWriter(updateF);
					for (String lItem : list)
						updateWriter.write(lItem + retStr);
					updateWriter.close();
				} catch (Throwable ex) {
					IASys.out.println(ex.getMessage());
				}
			}
		}
		return "";
	}

	private static String RunUnInstaller(String uninstallExe, int iaDebug, String platform) throws InterruptedException {
		String command = "";
		// Matches a single backslash at the start of the path.
		String pattern = "^\\\\";
		
		/* Paths starting with a backslash get no opening quote */
		Pattern compiled = Pattern.compile(pattern);
		Matcher matcher = compiled.matcher(uninstallExe);
		boolean mounted = matcher.find();

		if (mounted)
		  command = uninstallExe + '"' + " -i silent";
		else
		  command = '"' + uninstallExe + '"' + " -i silent";
		if (iaDebug > -1)
		  IASys.out.println("UNINSTALLER COMMAND: " + command);
		// Blocks until the uninstaller exits; an IOException from launching returns its message,
		// and success returns null.
		try {
		  Process process = Runtime.getRuntime().exec(command);	      	      
		  process.waitFor();
		  process.getOutputStream().close();		  
		} catch (IOException e) {
		  return e.getMessage();
		}
		return null;
	}

    public void uninstall(UninstallerProxy uip) throws InstallException {
		String iaDebugString = uip.substitute("$HW_IA_DEBUG$");
		// Any value containing ON gives a non-negative index, which every later debug check tests.
		int iaDebug = iaDebugString.indexOf("ON");
		if (iaDebug > -1)
			IASys.out.println("***** ENTERING CHECK COMMON INSTALLER COUNT *****");
		String userInstallDir = uip.substitute("$USER_INSTALL_DIR$");
		if (iaDebug > -1)
			IASys.out.println("USER INSTALL DIR: " + userInstallDir);
		String commonFiles = uip.substitute("$COMMON_INSTALLER$");
		if (iaDebug > -1)
			IASys.out.println("COMMON INSTALLER: " + commonFiles);
		String extractorExecutable = uip.substitute("$EXTRACTOR_EXECUTABLE$");
		if (iaDebug > -1)
			IASys.out.println("EXTRACTOR EXECUTABLE: " + extractorExecutable);
		String OS = System.getProperty("os.name").toLowerCase();
		if (iaDebug > -1)
			IASys.out.println("OPERATING SYSTEM: " + OS);
		String pathDel = "/";
		String pathSplit = "/";
		String altairHome = userInstallDir + pathDel + "altair";
		String platform = "linux";
		String retStr = "\n";

		// Windows gets backslash separators (escaped for the split regex), CRLF line endings and
		// the install directory itself as home.
		if (OS.indexOf("win") > -1) {
			pathDel = "\\";
			pathSplit = "\\\\";
			altairHome = userInstallDir;
			platform = "win";
			retStr = "\r\n";
		}

		/* Product name is the installer file name up to the first digit */
		String[] eeAry = extractorExecutable.split(pathSplit);
		String eeInstaller = eeAry[eeAry.length - 1];
		// The product is the executable's file name up to its first digit, e.g.
		// hwsolvers2019_win64.exe gives hwsolvers.
		String product = eeInstaller.split("\\d")[0];
		String updateF = altairHome + pathDel + "updates" + pathDel + "installed-" + commonFiles + "_" + platform + "64.txt";		
		String version = UpdateInstalledTxtFile(platform, product, retStr, updateF);
		if (iaDebug > -1) {
			IASys.out.println("PLATFORM: " + platform);
			IASys.out.println("UPDATES FILE: " + updateF);
			IASys.out.println("VERSION: " + version);
		}
		File txtF = new File(updateF);
		if ((platform.indexOf("win") > -1) && (version != "")) {
			String uninstallsDir = altairHome + pathDel + "uninstalls";
			String uninstallProduct = "";
			if (commonFiles.equals("acc"))
			  uninstallProduct = "ComputeConsole";
			else if (commonFiles.equals("python"))
			  uninstallProduct = "ActiveStatePython";		  
			// With acc and version 2019 this is
			// uninstalls\Uninstall_ComputeConsole2019\Uninstall_ComputeConsole2019.exe under home;
			// other component names leave the product part empty.
			String uninstallExe = uninstallsDir + pathDel + "Uninstall_" + uninstallProduct + version + pathDel + "Uninstall_" + uninstallProduct + version + ".exe";
			String status = "";
			try {
			  status = RunUnInstaller(uninstallExe, iaDebug, platform);
			} catch (InterruptedException e) {
			  IASys.out.println(status);
			  e.printStackTrace();
			}
		  txtF.delete();
		  String commonDir = altairHome + pathDel + "common";
		  File cDir = new File(commonDir);
		  File[] commonList = cDir.listFiles();
		  // listFiles returns null when the folder is missing, so the folder is removed only if it
		  // exists and is empty.
		  if (commonList != null && commonList.length == 0)
			cDir.delete();
	  }
    }

	public void install(InstallerProxy ip) throws InstallException {}
	public String getInstallStatusMessage() { return ""; }
	public String getUninstallStatusMessage() { return ""; }

}
