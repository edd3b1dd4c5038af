// Stand-in for Fyber's InneractiveErrorCode (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here).
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL }
