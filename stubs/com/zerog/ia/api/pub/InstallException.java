// Stand-in for the installer host's API: the error an action throws.
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
}
