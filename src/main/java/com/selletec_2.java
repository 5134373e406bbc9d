package com;

/**
 * Where the app reaches its servers: the stand-in server (stubs/java/standin/StandInServer)
 * on this machine, and the password of the AES-encrypted config it serves.
 */
public final class selletec_2 {

    public static final String app_updater = "http://localhost:18080/app";
    public static final String admin_updater = "http://localhost:18080/admin";
    public static final String config_updater = "http://localhost:18080/config";
    public static final String cf_pass = "cf_pass";

    private selletec_2() {
    }
}
