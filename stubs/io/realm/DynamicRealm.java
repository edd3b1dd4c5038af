// Stand-in for Realm (not served here): the untyped view of a file that a migration is handed.
package io.realm;

public class DynamicRealm {
}
