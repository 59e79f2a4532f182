// Stand-in for the enterprise SDK: one property of an object.
package com.dranetor.sdk.properties;

/** A property's value (a nested {@link IProperties} for property bags). */
public interface IProperty {
    Object getValue();
}
