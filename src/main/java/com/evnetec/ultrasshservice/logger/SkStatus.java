/*
 * A process-wide status hub: updateStateString records the latest state, appends the message to an
 * in-memory log, and calls every listener on the caller's thread, which is TunnelService's worker
 * thread for most updates.
 */
package com.evnetec.ultrasshservice.logger;

import android.content.Intent;

import com.selletec.StringPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tunnel's state and log, and the listeners that follow them. */
public class SkStatus
{
  public static final String SSH_INICIANDO = "SSH_INICIANDO";
  public static final String SSH_CONECTADO = StringPool.sEx();
  public static final String SSH_PARANDO = "SSH_PARANDO";
  public static final String SSH_DESCONECTADO = "SSH_DESCONECTADO";

  public interface StateListener
  {
    void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);
  }

  /**
   * Copy-on-write lists let listeners add or remove themselves during a callback without breaking
   * the loop in progress.
   */
  private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<StateListener>();
  private static final List<String> logs = new CopyOnWriteArrayList<String>();
  /**
   * Starts as disconnected, so isTunnelActive is false until the first update.
   */
  private static volatile String lastState = SSH_DESCONECTADO;

  public static boolean isTunnelActive()
  {
    return !SSH_DESCONECTADO.equals(lastState);
  }

  public static String getLastState()
  {
    return lastState;
  }

  public static void updateStateString(String state, String message, int localizedResId, ConnectionStatus level)
  {
    // The state is set before the listeners run, so a listener that calls getLastState sees the
    // new state.
    lastState = state;
    logInfo(message);
    for (StateListener listener : stateListeners) {
      listener.updateState(state, message, localizedResId, level, null);
    }
  }

  public static void addStateListener(StateListener listener)
  {
    // A listener registered twice, such as DrawerLog after several onResume calls, is still called
    // once per update.
    if (!stateListeners.contains(listener)) {
      stateListeners.add(listener);
    }
  }

  public static void removeStateListener(StateListener listener)
  {
    stateListeners.remove(listener);
  }

  public static void logInfo(String message)
  {
    logs.add(message);
  }

  public static List<String> getLogs()
  {
    // Returns the live list itself, so readers see lines added later.
    return logs;
  }
}
