// Stand-in for the installer host's uninstall step: creates the named action and calls its uninstall.
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;
import java.util.Map;

public class Uninstaller {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: Uninstaller <ActionClass> [NAME=value ...]");
			System.exit(2);
		}
		Map<String, String> variables = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		CustomCodeAction action = (CustomCodeAction) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		action.uninstall(new UninstallerProxy(variables));
	}
}
