// Stand-in for Fyber's ImpressionData (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here).
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
}
