package com.evnetec.ultrasshservice.util;

import java.security.Security;

import org.conscrypt.Conscrypt;

/** Puts Conscrypt first among the security providers, so the tunnel's TLS uses it. */
public class SkProtect
{
  public static void CharlieProtect()
  {
    if (Security.getProvider("Conscrypt") == null) {
      Security.insertProviderAt(Conscrypt.newProvider(), 1);
    }
  }
}
