// Stand-in for the installer host's API: the install step's proxy, which the actions do not use.
package com.zerog.ia.api.pub;

public class InstallerProxy {
}
