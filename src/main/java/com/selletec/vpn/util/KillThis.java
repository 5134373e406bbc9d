package com.selletec.vpn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Ends every process whose command line runs the given binary. */
public class KillThis
{
  public static void killProcess(File binary) throws IOException
  {
    String path = binary.getCanonicalPath();
    File[] procs = new File("/proc").listFiles();
    if (procs == null) {
      return;
    }
    for (File proc : procs) {
      if (!proc.getName().matches("\\d+")) {
        continue;
      }
      try {
        String cmdline = ConfigUtil.read(new FileInputStream(new File(proc, "cmdline")));
        if (cmdline.contains(path)) {
          Runtime.getRuntime().exec(new String[] { "kill", "-9", proc.getName() }).waitFor();
        }
      } catch (IOException | InterruptedException e) {
        // the process ended meanwhile, or is not ours
      }
    }
  }
}
