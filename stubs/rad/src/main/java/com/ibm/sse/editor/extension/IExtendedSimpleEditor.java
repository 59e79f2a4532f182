// Stand-in for the RAD page designer (a host program, not rebuilt): an editor that drop actions can work on.
package com.ibm.sse.editor.extension;

public interface IExtendedSimpleEditor {
}
