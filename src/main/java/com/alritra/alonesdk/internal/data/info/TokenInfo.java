/*
 * Serializable token with a type and an auto flag; the only constructor needs all three.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class TokenInfo implements Serializable {
    public String token;
    public String type;
    public boolean auto;

    public TokenInfo(String token, String type, boolean auto) {
        this.token = token;
        this.type = type;
        this.auto = auto;
    }
}
