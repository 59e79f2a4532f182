// Stand-in for the RAD page designer (a host program, not rebuilt): a data binding being dropped on a tag: the tag's
// attribute to bind and the value reference (e.g. "bean.property") it gets.
package com.ibm.etools.jsf.databind.commands.builder;

public class BindingContext {
    private final String targetAttribute;
    private final String valueReference;

    public BindingContext(String targetAttribute, String valueReference) {
        this.targetAttribute = targetAttribute;
        this.valueReference = valueReference;
    }

    public String getTargetAttribute() {
        return targetAttribute;
    }

    /** The reference bound, without #{ }. */
    public String getValueReference() {
        return valueReference;
    }
}
