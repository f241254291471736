// Stand-in for the installer host's API: the host's console.
package com.zerog.ia.api.pub;

import java.io.PrintStream;

public class IASys {
	public static final PrintStream out = System.out;
}
