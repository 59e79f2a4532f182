/*
 * Typesafe enumeration of JSP tag kinds: unknown, directive and user-defined tag. The private
 * constructor limits instances to the three constants, so callers compare them by identity.
 */
package com.torvevia.integration.report.viewer;

public class JspTagType {
  private static final int _jspTagTypeUnknown = 0;
  private static final int _jspTagTypeDirective = 1;
  private static final int _jspTagTypeUserDefTag = 2;
  public static final JspTagType jspTagTypeUnknown = new JspTagType(_jspTagTypeUnknown);
  public static final JspTagType jspTagTypeDirective = new JspTagType(_jspTagTypeDirective);
  public static final JspTagType jspTagTypeUserDefTag = new JspTagType(_jspTagTypeUserDefTag);


  private int _value;

  private JspTagType(int value) {
    _value = value;
  }
}
