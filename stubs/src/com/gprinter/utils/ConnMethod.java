// Stand-in for the gprinter SDK (com.gprinter.utils): ways to reach a printer.
package com.gprinter.utils;

public enum ConnMethod {
    BLUETOOTH
}
