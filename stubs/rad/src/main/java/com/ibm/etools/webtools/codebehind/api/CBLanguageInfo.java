// Stand-in for the RAD page designer (a host program, not rebuilt): the code-behind language of a page ("java", or "none" for a
// page without page code).
package com.ibm.etools.webtools.codebehind.api;

public class CBLanguageInfo {
    /** The language's id: "java" or "none". */
    public String language;

    public CBLanguageInfo(String language) {
        this.language = language;
    }
}
