// Stand-in for the enterprise SDK: a list returned by the SDK.
package com.dranetor.sdk.properties;

import java.util.List;

/** A list of SDK objects. */
public interface ISDKList extends List<Object> {
}
