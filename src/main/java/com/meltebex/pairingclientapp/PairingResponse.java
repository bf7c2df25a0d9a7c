/*
 * Holds a Pairing result: return code, plus session key and id.
 */
package com.meltebex.pairingclientapp;

public class PairingResponse {
    public PairingLibEnums return_code;
    public String session_key;
    public int session_id;
}
