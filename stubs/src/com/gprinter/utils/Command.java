// Stand-in for the gprinter SDK (com.gprinter.utils): printer command languages.
package com.gprinter.utils;

public enum Command {
    ESC,
    TSC
}
