// Stand-in for the RAD page designer (a host program, not rebuilt): a request of the design view to a command provider.
package com.ibm.etools.webedit.extension;

public class Request {
    private final int type;

    /** A request of the type (1: resize). */
    public Request(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
