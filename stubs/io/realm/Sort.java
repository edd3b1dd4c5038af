// Stand-in for Realm (not served here): the order of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
